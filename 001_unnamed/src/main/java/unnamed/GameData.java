package unnamed;

public final class GameData {
   public int playerCount = 0;
   public long timestamp = 0L;
   public boolean finished = false;
   public boolean modified = false;
   public String title = "";
   public String subtitle = "";
   public String location = "";
   public String courseName = "";
   public String comment = "";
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
      this.players[player].score = score;
   }

   public final int getPlayerScore(int player) {
      return this.players[player].score;
   }

   public final void setMark(int player, int hole, int value) {
      this.players[player].setMark(hole, value);
   }

   public final int getMark(int player, int hole) {
      return this.players[player].getMark(hole);
   }

   public final void setOtherMark(int player, int hole, int value) {
      this.players[player].setOtherMark(hole, value);
   }

   public final int getOtherMark(int player, int hole) {
      return this.players[player].getOtherMark(hole);
   }

   public final void setStatusMark(int player, int hole, int value) {
      this.players[player].setStatusMark(hole, value);
   }

   public final int getStatusMark(int player, int hole) {
      return this.players[player].getStatusMark(hole);
   }

   public final void setExtraMark(int player, int hole, int value) {
      this.players[player].setExtraMark(hole, value);
   }

   public final int getExtraMark(int player, int hole) {
      return this.players[player].getExtraMark(hole);
   }

   public final void setFlagMark(int player, int hole, int value) {
      this.players[player].setFlagMark(hole, value);
   }

   public final int getFlagMark(int player, int hole) {
      return this.players[player].getFlagMark(hole);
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
