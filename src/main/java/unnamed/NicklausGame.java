package unnamed;

/**
 * Nicklauses game.
 */
public final class NicklausGame extends GameRules {
    public NicklausGame(int index) {
        name = "Nicklauses";
        playerCount = 0;
        showZero = true;
        lowerWins = false;
        teamGame = false;
        hasHandicaps = false;
        hasPresses = false;
        hasCarryovers = false;
        active = false;
        hideSummary = true;
        hasParToWin = false;
        hasCustomStats = false;
        this.index = index;
    }

    public final void scoreHole(int hole, int position) {
        if (store.getPar(hole, position) > 3) {
            countFlag(hole, position, 2);
        }
    }

    public final Rating getResult(int hole, int position) {
        return pairRating(hole, position);
    }

    public final int getValue(int hole, int position) {
        return moneyValue(hole, position);
    }

    public final boolean check(int hole, int position, StringBuffer failureReason) {
        if (hole == 1) {
            int pots = 0;
            for (int the_pos = 0; the_pos < 5; ++the_pos) {
                if (holeState.isMarked(the_pos)) {
                    int flags;
                    if (((flags = store.getFlags(the_pos, position)) & 2) != 0) {
                        ++pots;
                    }
                }
            }
            if (pots > 1) {
                failureReason.append(LocalizedStrings.getString(LocalizedStrings.oneLongestDrive));
                return false;
            }
        }
        return true;
    }
}
