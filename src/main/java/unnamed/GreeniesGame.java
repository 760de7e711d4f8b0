/*
 * Sets up a four-player team game named Greenies that has carryovers but no handicaps or presses.
 * It scores by counting flag 4 on par-3 holes only, and turns the inherited sum and money helpers
 * into the result and value.
 */
package unnamed;

public final class GreeniesGame extends GameRules {
   public GreeniesGame(int index) {
      this.name = "Greenies";
      this.playerCount = 4;
      this.showZero = true;
      this.lowerWins = false;
      this.teamGame = true;
      this.hasHandicaps = false;
      this.hasPresses = false;
      this.hasCarryovers = true;
      this.hasTiebreaker = false;
      this.playersEditable = true;
      this.hasParToWin = false;
      this.hasSplitWagers = false;
      this.index = index;
   }

   /**
    * A hole whose par is not 3 adds nothing, so only par 3s feed the inherited sum and money
    * values.
    */
   public final void scoreHole(int player, int hole) {
      if(this.store.getPar(player, hole) == 3) {
         this.countFlag(player, hole, 4);
      }

   }

   public final Rating getResult(int player, int hole) {
      return this.sumRating(player, hole);
   }

   public final int getValue(int player, int hole) {
      return this.moneyValue(player, hole);
   }

   /**
    * Accepts every phase and hole and leaves message untouched.
    */
   public final boolean check(int phase, int hole, StringBuffer message) {
      return true;
   }
}
