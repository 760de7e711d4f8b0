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

   public final void setPlayerName(int player, String name) {
      this.players[player].name = name;
   }

   public final String getPlayerName(int player) {
      return this.players[player].name;
   }

   public final void setPlayerScore(int player, int score) {
      this.players[player].par = score;
   }

   public final int getPlayerScore(int player) {
      return this.players[player].par;
   }

   public final void setMark(int player, int hole, int value) {
      this.players[player].setRating(hole, value);
   }

   public final int getMark(int player, int hole) {
      return this.players[player].getRating(hole);
   }

   public final void setOtherMark(int player, int hole, int value) {
      this.players[player].setSlope(hole, value);
   }

   public final int getOtherMark(int player, int hole) {
      return this.players[player].getSlope(hole);
   }

   public final void setStatusMark(int player, int hole, int value) {
      this.players[player].setPar(hole, value);
   }

   public final int getStatusMark(int player, int hole) {
      return this.players[player].getPar(hole);
   }

   public final void setExtraMark(int player, int hole, int value) {
      this.players[player].setLength(hole, value);
   }

   public final int getExtraMark(int player, int hole) {
      return this.players[player].getLength(hole);
   }

   public final void setFlagMark(int player, int hole, int value) {
      this.players[player].setHandicap(hole, value);
   }

   public final int getFlagMark(int player, int hole) {
      return this.players[player].getHandicap(hole);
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
