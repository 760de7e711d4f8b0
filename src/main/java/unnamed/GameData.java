/*
 * Holds one game or course record in memory: identity and timing fields, location text, a flags
 * bitmask, eighteen per-hole long values and five HoleInfo entries addressed by tee index. The tee
 * accessors only index tees and pass the call to the matching HoleInfo. So tee must be 0 to 4, and
 * hole and sex ranges are whatever HoleInfo accepts; a bad tee index throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

public final class GameData {
   public int recordId = 0;
   public long timestamp = 0L;
   public boolean finished = false;
   public boolean modified = false;
   public String name = "";
   public String city = "";
   public String state = "";
   public String country = "";
   public String phone = "";
   public int flags = 0;
   public long gpsKey = 0L;
   public long endTime = 0L;
   /**
    * One slot for each hole index 0 to 17, read and written by setHoleValue and getHoleValue with
    * no range check.
    */
   private long[] holeValues = new long[]{0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L};
   public HoleInfo[] tees = new HoleInfo[5];

   /**
    * Fills every tee slot up front so that the tee accessors never dereference a null entry.
    */
   public GameData() {
      for(int index = 0; index < 5; ++index) {
         this.tees[index] = new HoleInfo();
      }

   }

   public final void setTeeName(int tee, String name) {
      this.tees[tee].name = name;
   }

   public final String getTeeName(int tee) {
      return this.tees[tee].name;
   }

   public final void setTeePar(int tee, int par) {
      this.tees[tee].par = par;
   }

   public final int getTeePar(int tee) {
      return this.tees[tee].par;
   }

   public final void setRating(int tee, int sex, int value) {
      this.tees[tee].setRating(sex, value);
   }

   public final int getRating(int tee, int sex) {
      return this.tees[tee].getRating(sex);
   }

   public final void setSlope(int tee, int sex, int value) {
      this.tees[tee].setSlope(sex, value);
   }

   public final int getSlope(int tee, int sex) {
      return this.tees[tee].getSlope(sex);
   }

   public final void setHolePar(int tee, int hole, int value) {
      this.tees[tee].setPar(hole, value);
   }

   public final int getHolePar(int tee, int hole) {
      return this.tees[tee].getPar(hole);
   }

   public final void setHoleLength(int tee, int hole, int value) {
      this.tees[tee].setLength(hole, value);
   }

   public final int getHoleLength(int tee, int hole) {
      return this.tees[tee].getLength(hole);
   }

   public final void setHoleHandicap(int tee, int hole, int value) {
      this.tees[tee].setHandicap(hole, value);
   }

   public final int getHoleHandicap(int tee, int hole) {
      return this.tees[tee].getHandicap(hole);
   }

   public final void setHoleValue(int hole, long value) {
      this.holeValues[hole] = value;
   }

   public final long getHoleValue(int hole) {
      return this.holeValues[hole];
   }

   /**
    * A flag of 0 always gives false. A negative byte is sign-extended before the AND, so it also
    * tests the bits above 7. Example: flags 6 with flag 4 gives 6 & 4 = 4, which is true.
    */
   public final boolean hasFlag(byte flag) {
      return (this.flags & flag) != 0;
   }
}
