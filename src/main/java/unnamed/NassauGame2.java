/*
 * Scores a two-player Nassau match with front-nine, back-nine and overall results, and turns them
 * into money. tallyNines replays scoreHole hole by hole. The shared total field is the running
 * match tally, and it is reset at the start and turn holes; each nine is then reduced to its sign.
 * getResult and getValue both call tallyNines, so each call rebuilds total from zero. When the
 * holeState start differs from the store's start hole, only one segment from start to end is
 * tallied.
 */
package unnamed;

public class NassauGame2 extends GameRules {
   public NassauGame2(int index) {
      this.name = "Nassau";
      this.playerCount = 2;
      this.showZero = false;
      this.lowerWins = false;
      this.teamGame = false;
      this.hasHandicaps = true;
      this.hasPresses = true;
      this.hasCarryovers = false;
      this.hasTiebreaker = false;
      this.playersEditable = true;
      this.hasParToWin = false;
      this.hasSplitWagers = true;
      this.index = index;
   }

   public NassauGame2() {
   }

   public void scoreHole(int player, int hole) {
      int start = this.holeState.getStart();
      // The turn is nine holes after the start, wrapping within 0 to 17; a start at hole 12 gives
      // turn 3.
      int turn = (start + 9) % 18;
      int newPoints;
      // each nine starts a new match
      if(hole == start || hole == turn) {
         this.total = 0;
      }

      ScoreRanking ranking = new ScoreRanking(this, this.holeState, hole, 0);
      // Unless exactly one player holds the best score, total is left unchanged, so halved holes
      // do not move the match.
      if(ranking.bestCount == 1) {
         newPoints = this.total;
         if(ranking.getScore(player) == ranking.bestScore) {
            ++newPoints;
         } else {
            --newPoints;
         }

         this.total = newPoints;
      }
   }

   public final Rating getResult(int player, int hole) {
      int[] results = new int[3];
      this.tallyNines(player, results);
      // The rating is the sum of three signs, so it ranges from -3 to 3. Example: front +2 and
      // back -1 give signs 1 and -1, overall +1 gives 1, and the total is 1.
      return new Rating(results[0] + results[1] + results[2], 1);
   }

   public final int getValue(int player, int hole) {
      int[] results = new int[3];
      this.tallyNines(player, results);
      // Stakes are whole units plus cents, combined into cents. A wager of 5 and 50 makes 550, so
      // an overall win adds 550.
      long value = (long)results[2] * ((long)this.holeState.getWagerWhole() * 100L + (long)this.holeState.getWagerCents());
      short[] options = this.holeState.getOptions();
      // separate stakes for front and back nine when flag bit 0 is set
      if((options[0] & 1) != 0) {
         short[] holeScores = this.holeState.getHoleScores();
         value += (long)results[0] * ((long)holeScores[0] * 100L + (long)holeScores[1]);
         value += (long)results[1] * ((long)holeScores[2] * 100L + (long)holeScores[3]);
      } else {
         value += (long)results[0] * ((long)this.holeState.getWagerWhole() * 100L + (long)this.holeState.getWagerCents());
         value += (long)results[1] * ((long)this.holeState.getWagerWhole() * 100L + (long)this.holeState.getWagerCents());
      }

      // The long total is narrowed to int here, so amounts outside the int range wrap.
      return (int)value;
   }

   public final boolean check(int phase, int hole, StringBuffer message) {
      // Only in phase 0, on the start or turn hole, and while player 0 has no score there: flag 4
      // is cleared if the match starts at the store's start hole and set otherwise.
      if(phase == 0 && (hole == this.store.getStartHole() || hole == (this.store.getStartHole() + 9) % 18) && this.store.getScore(0, hole) == 0) {
         if(this.holeState.getStart() == this.store.getStartHole()) {
            this.holeState.clearFlag(4);
         } else {
            this.holeState.setFlag(4);
         }
      }

      return true;
   }

   public final void tallyNines(int player, int[] results) {
      // A match that starts elsewhere is tallied as one segment, walking forward from start to end
      // with wraparound, and is reported only in results[0].
      if(this.holeState.getStart() != this.store.getStartHole()) {
         this.total = 0;
         // Starting one hole early lets the pre-increment land on start first; a start of 0 begins
         // at -1 and moves to 0.
         int hole = this.holeState.getStart() - 1;

         do {
            if(++hole > 17) {
               hole = 0;
            }

            this.scoreHole(player, hole);
         } while(hole != this.holeState.getEnd());

         results[0] = sign(this.total);
         results[1] = 0;
         results[2] = 0;
      } else {
         int hole = this.holeState.getStart();
         this.total = 0;

         int count;
         for(count = 0; count < 9; ++count) {
            this.scoreHole(player, hole);
            ++hole;
            if(hole > 17) {
               hole = 0;
            }
         }

         // After nine holes from start, with wraparound, the front tally is captured and total is
         // reset for the back nine.
         int frontPoints = this.total;
         this.total = 0;

         while(count < 18) {
            this.scoreHole(player, hole);
            ++hole;
            ++count;
            if(hole > 17) {
               hole = 0;
            }
         }

         int backPoints = this.total;
         results[0] = sign(frontPoints);
         results[1] = sign(backPoints);
         results[2] = sign(frontPoints + backPoints);
      }

   }
}
