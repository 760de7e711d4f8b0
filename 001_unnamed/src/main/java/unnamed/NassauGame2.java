package unnamed;

public class NassauGame2 extends GameRules {
   public NassauGame2(int mode) {
      this.name = "Nassau";
      this.groupSize = 2;
      this.usesTieBreak = false;
      this.usesBonus = false;
      this.perHole = false;
      this.countsFront = true;
      this.countsBack = true;
      this.countsTotal = false;
      this.allowsPress = false;
      this.showsSummary = true;
      this.usesHandicap = false;
      this.usesPar = true;
      this.mode = mode;
   }

   public NassauGame2() {
   }

   public void scoreHole(int player, int hole) {
      int start = this.state.getStart();
      int turn = (start + 9) % 18;
      int newPoints;
      // each nine starts a new match
      if(hole == start || hole == turn) {
         this.points = 0;
      }

      ScoreRanking ranking = new ScoreRanking(this, this.state, hole, 0);
      if(ranking.bestCount == 1) {
         newPoints = this.points;
         if(ranking.getScore(player) == ranking.bestScore) {
            ++newPoints;
         } else {
            --newPoints;
         }

         this.points = newPoints;
      }
   }

   public final Rating roundTotal(int player, int hole) {
      int[] results = new int[3];
      this.tallyHole(player, results);
      return new Rating(results[0] + results[1] + results[2], 1);
   }

   public final int computeValue(int player, int hole) {
      int[] results = new int[3];
      this.tallyHole(player, results);
      long value = (long)results[2] * ((long)this.state.getPar() * 100L + (long)this.state.getScore());
      short[] extraFlags = this.state.getExtraFlags();
      // separate stakes for front and back nine when flag bit 0 is set
      if((extraFlags[0] & 1) != 0) {
         short[] holeScores = this.state.getHoleScores();
         value += (long)results[0] * ((long)holeScores[0] * 100L + (long)holeScores[1]);
         value += (long)results[1] * ((long)holeScores[2] * 100L + (long)holeScores[3]);
      } else {
         value += (long)results[0] * ((long)this.state.getPar() * 100L + (long)this.state.getScore());
         value += (long)results[1] * ((long)this.state.getPar() * 100L + (long)this.state.getScore());
      }

      return (int)value;
   }

   public final boolean isTurnDone(int player, int hole, StringBuffer message) {
      if(player == 0 && (hole == this.course.getTurnStart() || hole == (this.course.getTurnStart() + 9) % 18) && this.course.getStatusAt(0, hole) == 0) {
         if(this.state.getStart() == this.course.getTurnStart()) {
            this.state.clearFlag(4);
         } else {
            this.state.setFlag(4);
         }
      }

      return true;
   }

   public final void tallyHole(int player, int[] results) {
      if(this.state.getStart() != this.course.getTurnStart()) {
         this.points = 0;
         int hole = this.state.getStart() - 1;

         do {
            if(++hole > 17) {
               hole = 0;
            }

            this.scoreHole(player, hole);
         } while(hole != this.state.getEnd());

         results[0] = pointsValue(this.points);
         results[1] = 0;
         results[2] = 0;
      } else {
         int hole = this.state.getStart();
         this.points = 0;

         int count;
         for(count = 0; count < 9; ++count) {
            this.scoreHole(player, hole);
            ++hole;
            if(hole > 17) {
               hole = 0;
            }
         }

         int frontPoints = this.points;
         this.points = 0;

         while(count < 18) {
            this.scoreHole(player, hole);
            ++hole;
            ++count;
            if(hole > 17) {
               hole = 0;
            }
         }

         int backPoints = this.points;
         byte frontIndex = 0;
         int value = pointsValue(frontPoints);
         results[frontIndex] = value;
         int backIndex = 1;
         value = pointsValue(backPoints);
         results[backIndex] = value;
         value = pointsValue(frontPoints + backPoints);
         results[2] = value;
      }

   }
}
