package unnamed;

public final class GameData {
   public int playerCount = 0;
   public long timestamp = 0L;
   public boolean finished = false;
   public boolean modified = false;
   public String name = "";
   public String city = "";
   public String state = "";
   public String country = "";
   public String phone = "";
   public int flags = 0;
   public long startTime = 0L;
   public long endTime = 0L;
   private long[] holeValues = new long[]{0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L};
   public HoleInfo[] players = new HoleInfo[5];

   public GameData() {
      for(int index = 0; index < 5; ++index) {
         this.players[index] = new HoleInfo();
      }

   }

   public final void setPlayerName(int tee, String name) {
      this.players[tee].name = name;
   }

   public final String getPlayerName(int tee) {
      return this.players[tee].name;
   }

   public final void setPlayerScore(int tee, int par) {
      this.players[tee].par = par;
   }

   public final int getPlayerScore(int tee) {
      return this.players[tee].par;
   }

   public final void setMark(int tee, int sex, int value) {
      this.players[tee].setRating(sex, value);
   }

   public final int getMark(int tee, int sex) {
      return this.players[tee].getRating(sex);
   }

   public final void setOtherMark(int tee, int sex, int value) {
      this.players[tee].setSlope(sex, value);
   }

   public final int getOtherMark(int tee, int sex) {
      return this.players[tee].getSlope(sex);
   }

   public final void setStatusMark(int tee, int hole, int value) {
      this.players[tee].setPar(hole, value);
   }

   public final int getStatusMark(int tee, int hole) {
      return this.players[tee].getPar(hole);
   }

   public final void setExtraMark(int tee, int hole, int value) {
      this.players[tee].setLength(hole, value);
   }

   public final int getExtraMark(int tee, int hole) {
      return this.players[tee].getLength(hole);
   }

   public final void setFlagMark(int tee, int hole, int value) {
      this.players[tee].setHandicap(hole, value);
   }

   public final int getFlagMark(int tee, int hole) {
      return this.players[tee].getHandicap(hole);
   }

   public final void setHoleValue(int hole, long value) {
      this.holeValues[hole] = value;
   }

   public final long getHoleValue(int hole) {
      return this.holeValues[hole];
   }

   public final boolean hasFlag(byte flag) {
      return (this.flags & flag) != 0;
   }
}
