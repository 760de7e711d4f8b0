/*
 * Stroke-play rule set: individual play, lower wins, handicaps on, and no presses, carryovers or
 * tiebreaker. Each scored hole adds the player's net score to the inherited running total. Results
 * and values come from base-class helpers, and check always passes.
 */
package unnamed;

public final class StrokePlayRules extends GameRules {
   public StrokePlayRules(int index) {
      super.name = "Stroke";
      super.playerCount = 0;
      super.showZero = true;
      super.lowerWins = true;
      super.teamGame = false;
      super.hasHandicaps = true;
      super.hasPresses = false;
      super.hasCarryovers = false;
      super.hasTiebreaker = false;
      super.playersEditable = true;
      super.hasParToWin = false;
      super.hasSplitWagers = false;
      super.index = index;
   }

   public final void scoreHole(int player, int hole) {
      super.total += this.netScore(player, hole);
   }

   public final Rating getResult(int player, int hole) {
      return this.winsRating(player, hole);
   }

   public final int getValue(int player, int hole) {
      return this.moneyValue(player, hole);
   }

   public final boolean check(int phase, int hole, StringBuffer message) {
      return true;
   }
}
