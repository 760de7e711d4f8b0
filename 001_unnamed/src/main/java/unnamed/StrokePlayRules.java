package unnamed;

public final class StrokePlayRules extends GameRules {
   public StrokePlayRules(int variant) {
      super.name = "Stroke";
      super.teamSize = 0;
      super.ruleA = true;
      super.ruleB = true;
      super.ruleC = false;
      super.ruleD = true;
      super.ruleE = false;
      super.ruleF = false;
      super.ruleG = false;
      super.ruleH = true;
      super.ruleI = false;
      super.ruleJ = false;
      super.variant = variant;
   }

   public final void addHoleScore(int player, int hole) {
      super.total += this.strokeValue(player, hole);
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
