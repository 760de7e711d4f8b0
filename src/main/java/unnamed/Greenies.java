/*
 * Greenies rules with playerCount 0 and both carryovers and par-to-win enabled, scoring only holes
 * where the player's par is 3. scoreHole adds to the inherited total and carry fields, results
 * come from pairRating and moneyValue, and check accepts every input.
 */
package unnamed;

public final class Greenies extends GameRules {

    public Greenies(int index) {
        this.name = "Greenies";
        this.playerCount = 0;
        this.showZero = true;
        this.lowerWins = false;
        this.teamGame = false;
        this.hasHandicaps = false;
        this.hasPresses = false;
        this.hasCarryovers = true;
        this.hasTiebreaker = false;
        this.playersEditable = true;
        this.hasParToWin = true;
        this.hasSplitWagers = false;
        this.index = index;
    }

    public final void scoreHole(int player, int hole) {
        // A hole whose par for this player is not 3 adds nothing.
        if (store.getPar(player, hole) != 3) return;
        // Without the par-to-win option, the hole is counted from flag bit 4 by the inherited
        // countFlag.
        if (!holeState.needsParToWin()) {
            countFlag(player, hole, 4);
            return;
        }
        // The last marked player among indexes 0 to 4 whose flags for this hole have bit 4 set
        // becomes the winner, and -1 means there is none.
        int winner = -1;
        for (int j = 0; j < 5; j++) {
            if (holeState.isMarked(j) && (store.getFlags(j, hole) & 4) != 0) winner = j;
        }
        if (winner != -1) {
            // A winner at or under par collects 1 plus the accumulated carry, and carry is cleared
            // for every player; for example, with carry 2 the winner's total rises by 3.
            if (store.getScore(winner, hole) <= store.getPar(winner, hole)) {
                if (player == winner) total += 1 + carry;
                carry = 0;
                return;
            }
            // A winner over par gives one point to each other player, and the hole may then carry
            // over.
            if (player != winner) total++;
        }
        if (holeState.carriesOver()) carry++;
    }

    public final Rating getResult(int player, int hole) {
        return pairRating(player, hole);
    }

    public final int getValue(int player, int hole) {
        return moneyValue(player, hole);
    }

    public final boolean check(int phase, int hole, StringBuffer message) {
        return true;
    }
}
