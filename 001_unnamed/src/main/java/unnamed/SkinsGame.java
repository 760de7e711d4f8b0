package unnamed;

public final class SkinsGame extends ScoreUpdater {
   public SkinsGame(int mode) {
      this.name = "Skins, low ball";
      this.groupSize = 4;
      this.usesTieBreak = false;
      this.usesBonus = false;
      this.perHole = true;
      this.countsFront = true;
      this.countsBack = false;
      this.countsTotal = true;
      this.allowsPress = true;
      this.showsSummary = true;
      this.usesHandicap = false;
      this.usesPar = false;
      this.mode = mode;
   }

   public final void scoreHole(int player, int hole) {
      this.updateScore(player, hole, 0);
   }
}
