package unnamed;

public final class ScoreRecord2 {
   public int index;
   public long timestamp;
   public String label;
   public int count;

   public ScoreRecord2(int index, long timestamp, String label, int count) {
      this.index = index;
      this.timestamp = timestamp;
      this.label = label;
      this.count = count;
   }
}
