package unnamed;

/**
 * Skins: the single low score of a hole wins it from each other player.
 * Base of the skins and match games.
 */
public class ScoreBase extends GameRules {
    public ScoreBase() {
    }

    public ScoreBase(int index) {
        this.name = "Skins";
        this.playerCount = 0;
        this.showZero = false;
        this.lowerWins = false;
        this.teamGame = false;
        this.hasHandicaps = true;
        this.hasPresses = false;
        this.hasCarryovers = true;
        this.hasTiebreaker = true;
        this.playersEditable = true;
        this.hasParToWin = true;
        this.hasSplitWagers = false;
        this.index = index;
    }

    public void scoreHole(int player, int hole) {
        this.recordHole(player, hole, false);
    }

    public Rating getResult(int player, int hole) {
        return this.sumRating(player, hole);
    }

    public int getValue(int player, int hole) {
        return this.moneyValue(player, hole);
    }

    public boolean check(int phase, int hole, StringBuffer message) {
        return true;
    }

    /**
     * The single low net score wins one and the carried holes from each other
     * player. With par to win it must be par or better; on the last hole a tie
     * goes to the tiebreaker. To validate, the winner must also have the low
     * score, alone or tied, on the next hole.
     */
    protected final void recordHole(int player, int hole, boolean validate) {
        // Ranks the marked players' scores on this hole. bestCount is how many players share the
        // best score.
        ScoreRanking ranking = new ScoreRanking(this, this.holeState, hole, 0);
        int winner = -1;
        if (ranking.bestCount == 1) {
            // Exactly one marked player holds bestScore, so this loop finds that single winner.
            for (int i = 0; i < 5; ++i) {
                if (this.holeState.isMarked(i) && ranking.getScore(i) == ranking.bestScore) {
                    winner = i;
                }
            }
            // The test uses the winner's own par, so each player is held to the par of their own
            // tee.
            if (this.holeState.needsParToWin() && ranking.bestScore > this.store.getPar(winner, hole)) {
                winner = -1;
            }
            if (winner != -1 && validate && hole != this.holeState.getEnd()) {
                // Wraps from hole 17 to hole 0, so a round started mid-card can still validate.
                int next = (hole + 1) % 18;
                ScoreRanking nextRanking = new ScoreRanking(this, this.holeState, next, 0);
                // A score of 0 on the next hole voids the win. A tie for low on that hole still
                // counts.
                if (this.store.getScore(winner, next) == 0 || nextRanking.getScore(winner) != nextRanking.bestScore) {
                    winner = -1;
                }
            }
        } else if (this.isLastHole(hole)) {
            for (int i = 0; i < 5; ++i) {
                if (this.holeState.isMarked(i) && this.holeState.wonTiebreaker(i)) {
                    winner = i;
                }
            }
        }

        if (winner == -1) {
            // Without carryovers, a hole nobody wins is simply dropped.
            if (this.holeState.carriesOver()) {
                ++this.carry;
            }
            return;
        }

        // Example: two carried holes give value 3. With four valid players the winner gains 3 * 3
        // = 9 and each other player loses 3.
        int value = 1 + this.carry;
        this.carry = 0;
        if (player == winner) {
            this.total += value * (ranking.validCount - 1);
        } else {
            this.total -= value;
        }
    }
}
