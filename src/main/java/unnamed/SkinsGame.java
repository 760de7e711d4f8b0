/*
 * Sets up a four-player team skins game with handicaps, carryovers and a tiebreaker, and scores
 * each hole by calling the inherited updateScore with a final argument of 0.
 */
package unnamed;

public final class SkinsGame extends ScoreUpdater {
   public SkinsGame(int index) {
      this.name = "Skins, low ball";
      this.playerCount = 4;
      this.showZero = false;
      this.lowerWins = false;
      this.teamGame = true;
      this.hasHandicaps = true;
      this.hasPresses = false;
      this.hasCarryovers = true;
      this.hasTiebreaker = true;
      this.playersEditable = true;
      this.hasParToWin = false;
      this.hasSplitWagers = false;
      this.index = index;
   }

   public final void scoreHole(int player, int hole) {
      this.updateScore(player, hole, 0);
   }
}
