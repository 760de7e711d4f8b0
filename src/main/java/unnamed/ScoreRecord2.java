package unnamed;

public final class ScoreRecord2 {
   public int roundId;
   public long timestamp;
   public String label;
   public int totalStrokes;

   public ScoreRecord2(int roundId, long timestamp, String courseName, int totalStrokes) {
      this.roundId = roundId;
      this.timestamp = timestamp;
      this.label = courseName;
      this.totalStrokes = totalStrokes;
   }
}
