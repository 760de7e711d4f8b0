package unnamed;

public final class GreeniesGame extends GameRules {
   public GreeniesGame(int mode) {
      this.name = "Greenies";
      this.groupSize = 4;
      this.usesTieBreak = true;
      this.usesBonus = false;
      this.perHole = true;
      this.countsFront = false;
      this.countsBack = false;
      this.countsTotal = true;
      this.allowsPress = false;
      this.showsSummary = true;
      this.usesHandicap = false;
      this.usesPar = false;
      this.mode = mode;
   }

   public final void scoreHole(int player, int hole) {
      if(this.course.getMarkAt(player, hole) == 3) {
         this.setMark(player, hole, 4);
      }

   }

   public final Rating roundTotal(int player, int hole) {
      return this.resultFor(player, hole);
   }

   public final int computeValue(int player, int hole) {
      return this.pointsFor(player, hole);
   }

   public final boolean isTurnDone(int player, int hole, StringBuffer message) {
      return true;
   }
}
