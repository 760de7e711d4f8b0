/*
 * Ranks the players on one hole by net score. It counts the marked players, finds the lowest net
 * score strictly above a threshold, and counts how many players have exactly that score.
 */
package unnamed;

public final class ScoreRanking {
   public int bestScore;
   public int bestCount;
   public int validCount;
   // 100 marks a player who does not take part
   private int[] scores = new int[5];

   public ScoreRanking(GameRules rules, HoleState holeState, int hole, int threshold) {
      this.validCount = 0;
      // If no marked score qualifies, bestScore stays 100. That value also matches unmarked
      // players in the count below.
      this.bestScore = 100;

      for(int player = 0; player < 5; ++player) {
         if(holeState.isMarked(player)) {
            ++this.validCount;
            int score = rules.netScore(player, hole);
            this.scores[player] = score;
            // Example: with threshold 0, a net score of 0 or below can never become the best.
            if(score < this.bestScore && score > threshold) {
               this.bestScore = score;
            }
         } else {
            this.scores[player] = 100;
         }
      }

      this.bestCount = 0;

      for(int player = 0; player < 5; ++player) {
         if(this.scores[player] == this.bestScore) {
            ++this.bestCount;
         }
      }

   }

   public final int getScore(int player) {
      return this.scores[player];
   }
}
