/*
 * Nicklauses side game: scoreHole passes the value 2 to countFlag only on holes with par above 3.
 * getResult and getValue delegate to pairRating and moneyValue. check rejects a hole in phase 1
 * when more than one marked player has that bit set.
 */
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
        hasTiebreaker = false;
        playersEditable = true;
        hasParToWin = false;
        hasSplitWagers = false;
        this.index = index;
    }

    public final void scoreHole(int player, int hole) {
        // On par 3 holes, and any par of 3 or less, nothing is recorded for the player.
        if (store.getPar(player, hole) > 3) {
            countFlag(player, hole, 2);
        }
    }

    public final Rating getResult(int player, int hole) {
        return pairRating(player, hole);
    }

    public final int getValue(int player, int hole) {
        return moneyValue(player, hole);
    }

    /**
     * Only phase 1 is validated; every other phase passes. On failure the localized message is
     * appended to the caller's buffer and false is returned.
     */
    public final boolean check(int phase, int hole, StringBuffer message) {
        if (phase == 1) {
            int pots = 0;
            // Scans player slots 0 to 4 and skips any slot that holdState does not mark. For
            // example, if two marked players both have bit 2 set on this hole, pots becomes 2 and
            // the hole is rejected.
            for (int i = 0; i < 5; ++i) {
                if (holeState.isMarked(i)) {
                    if ((store.getFlags(i, hole) & 2) != 0) {
                        ++pots;
                    }
                }
            }
            if (pots > 1) {
                message.append(LocalizedStrings.getString(LocalizedStrings.oneLongestDrive));
                return false;
            }
        }
        return true;
    }
}
