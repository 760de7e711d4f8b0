/*
 * Scores a four-player team game where lower net scores win and handicaps apply. For each player
 * and hole, scoreHole adds the better of two net scores to the inherited running total: the
 * player's own and that of one partner. A partner is a player who shares the same first or second
 * mark on the hole state. Results and money values come from base-class helpers, and check accepts
 * every phase.
 */
package unnamed;

public final class BetterBallRules extends GameRules {
   public BetterBallRules(int index) {
      super.name = "Better Ball";
      super.playerCount = 4;
      super.showZero = true;
      super.lowerWins = true;
      super.teamGame = true;
      super.hasHandicaps = true;
      super.hasPresses = false;
      super.hasCarryovers = false;
      super.hasTiebreaker = false;
      super.playersEditable = true;
      super.hasParToWin = false;
      super.hasSplitWagers = false;
      super.index = index;
   }

   // Counts the lower score of the player and the first partner on the same side
   public final void scoreHole(int player, int hole) {
      int best = this.netScore(player, hole);

      // Scans all five player slots. A partner must be a different player who carries the same
      // first-side mark, or the same second-side mark, as this player.
      for(int partner = 0; partner < 5; ++partner) {
         if(partner != player && (this.holeState.isMarkedFirst(partner) && this.holeState.isMarkedFirst(player) || this.holeState.isMarkedSecond(partner) && this.holeState.isMarkedSecond(player))) {
            int partnerScore;
            // Example: own net 5 and partner net 4 adds 4. A tie keeps the player's own score.
            if((partnerScore = this.netScore(partner, hole)) < best) {
               best = partnerScore;
            }
            break;
         }
      }

      // If no partner matches, the player's own net score is added unchanged.
      super.total += best;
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
