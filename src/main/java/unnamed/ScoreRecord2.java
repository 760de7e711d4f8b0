package unnamed;

public final class ScoreRecord2 {
   public int index;
   public long timestamp;
   public String label;
   public int count;

   public ScoreRecord2(int roundId, long timestamp, String courseName, int totalStrokes) {
      this.index = roundId;
      this.timestamp = timestamp;
      this.label = courseName;
      this.count = totalStrokes;
   }
}
