/*
 * Plain value holder for a stored round: its id, its timestamp, a label filled from the
 * course-name argument, and a stroke total.
 */
package unnamed;

public final class ScoreRecord2 {
   public int recordId;
   public long timestamp;
   public String label;
   public int totalStrokes;

   public ScoreRecord2(int recordId, long timestamp, String courseName, int totalStrokes) {
      this.recordId = recordId;
      this.timestamp = timestamp;
      this.label = courseName;
      this.totalStrokes = totalStrokes;
   }
}
