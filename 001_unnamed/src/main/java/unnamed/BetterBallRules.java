package unnamed;

public final class BetterBallRules extends GameRules {
   public BetterBallRules(int variant) {
      super.name = "Better Ball";
      super.teamSize = 4;
      super.ruleA = true;
      super.ruleB = true;
      super.ruleC = true;
      super.ruleD = true;
      super.ruleE = false;
      super.ruleF = false;
      super.ruleG = false;
      super.ruleH = true;
      super.ruleI = false;
      super.ruleJ = false;
      super.variant = variant;
   }

   // Counts the lower score of the player and the first partner on the same side
   public final void addHoleScore(int player, int hole) {
      int best = this.strokeValue(player, hole);

      for(int partner = 0; partner < 5; ++partner) {
         if(partner != player && (this.holeState.isMarkedFirst(partner) && this.holeState.isMarkedFirst(player) || this.holeState.isMarkedSecond(partner) && this.holeState.isMarkedSecond(player))) {
            int partnerScore;
            if((partnerScore = this.strokeValue(partner, hole)) < best) {
               best = partnerScore;
            }
            break;
         }
      }

      super.total += best;
   }

   public final Rating createShot(int player, int hole) {
      return this.shotRating(player, hole);
   }

   public final int evaluate(int player, int hole) {
      return this.holeResult(player, hole);
   }

   public final boolean isValid(int player, int hole, StringBuffer message) {
      return true;
   }
}
