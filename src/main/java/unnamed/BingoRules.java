/*
 * Scores a points game with no handicaps, teams, presses or split wagers. Each marked player earns
 * points from three flag bits stored per player and hole, and the result and money value come from
 * the base-class helpers. Before a hole is accepted, check makes sure in phase 1 that each flag
 * was given to exactly one marked player.
 */
package unnamed;

public final class BingoRules extends GameRules {
    public BingoRules(int index) {
        name = "Bingo-bango-bongo";

        playerCount = 0;
        showZero = playersEditable = true;
        lowerWins = false;
        teamGame = false;
        hasHandicaps = false;
        hasPresses = hasCarryovers = hasTiebreaker = false;
        hasParToWin = false;
        hasSplitWagers = false;

        this.index = index;
    }

    /**
     * total is inherited and is only added to here, so it builds up over every hole scored for
     * this player; the flags come from the store for that player and hole.
     */
    public final void scoreHole(int player, int hole) {
        // One point for each of the three flags set on a marked hole.
        if (holeState.isMarked(player)) {
            short flags = this.store.getFlags(player, hole);

            if ((flags & 8) != 0)
                total++;
            if ((flags & 0x80) != 0)
                total++;
            if ((flags & 0x10) != 0)
                total++;
        }
    }

    public final Rating getResult(int player, int hole) {
        return pairRating(player, hole);
    }

    public final int getValue(int player, int hole) {
        return moneyValue(player, hole);
    }

    /**
     * Phase 1 counts, over the marked player slots 0 to 4, how many players have bits 8, 0x80 and
     * 0x10 set. Every other phase passes at once.
     */
    public final boolean check(int phase, int hole, StringBuffer message) {
        if (phase == 1) {
            int aces = 0;
            int coups = 0;
            int greenies = 0;

            for (int i = 0; i < 5; ++i) {
                if (holeState.isMarked(i)) {
                    short flags = this.store.getFlags(i, hole);

                    if ((flags & 8) != 0)
                        aces++;
                    if ((flags & 0x80) != 0)
                        coups++;
                    if ((flags & 0x10) != 0)
                        greenies++;
                }
            }

            // Each of the three bits must belong to exactly one player. If two players have bit 8,
            // then aces is 2, the check fails, and the counts 2, 1, 1 are passed to the message
            // format in that order.
            if (aces != 1 || coups != 1 || greenies != 1) {
                Integer[] counts = new Integer[3];
                counts[0] = new Integer(aces);
                counts[1] = new Integer(coups);
                counts[2] = new Integer(greenies);

                message.append(LocalizedStrings.format(
                        LocalizedStrings.pointsMismatch, counts));
                return false;
            }
        }
        return true;

    }
}
