/*
 * Defines the rules for a four-player team Stableford game with handicaps. For each hole it adds
 * the best points scored by anyone on the scoring player's side, and its other methods use the
 * base class's win rating and money value.
 */
package unnamed;

public final class StablefordScoring2 extends GameRules {
    public StablefordScoring2(final int index) {
        this.name = "British Stableford";
        this.playerCount = 4;
        this.showZero = true;
        this.lowerWins = false;
        this.teamGame = true;
        this.hasHandicaps = true;
        this.hasPresses = false;
        this.hasCarryovers = false;
        this.hasTiebreaker = false;
        this.playersEditable = true;
        this.hasParToWin = false;
        this.hasSplitWagers = false;
        this.index = index;
    }

    public final void scoreHole(final int player, final int hole) {
        int best = 0;
        for (int i = 0; i < 5; ++i) {
            // A slot counts when it shares the first or the second mark with the scoring player
            // and bit 0x1 of its flags for this hole is clear.
            if ((this.holeState.isMarkedFirst(i) && this.holeState.isMarkedFirst(player) || (this.holeState.isMarkedSecond(i) && this.holeState.isMarkedSecond(player))) && (this.store.getFlags(i, hole) & 0x1) == 0x0) {
                int points;
                // Points are 2 minus the net score over par, floored at 0; at par 4, a net 4
                // scores 2, a net 3 scores 3 and a net 7 scores 0.
                if ((points = 2 - (this.netScore(i, hole) - this.store.getPar(i, hole))) < 0) {
                    points = 0;
                }
                if (points > best) {
                    best = points;
                }
            }
        }
        this.total += best;
    }

    public final Rating getResult(final int player, final int hole) {
        return this.winsRating(player, hole);
    }

    public final int getValue(final int player, final int hole) {
        return this.moneyValue(player, hole);
    }

    public final boolean check(final int phase, final int hole, final StringBuffer message) {
        return true;
    }
}
