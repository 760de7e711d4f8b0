package unnamed;

public final class BingoRules extends GameRules {
    public BingoRules(int p) {
        name = "Bingo-bango-bongo";

        playerCount = 0;
        showZero = hideSummary = true;
        lowerWins = false;
        teamGame = false;
        hasHandicaps = false;
        hasPresses = hasCarryovers = active = false;
        hasParToWin = false;
        hasCustomStats = false;

        index = p;
    }

    public final void scoreHole(int h, int p) {
        // One point for each of the three flags set on a marked hole.
        if (holeState.isMarked(h)) {
            short flags = this.store.getFlags(h, p);

            if ((flags & 8) != 0)
                total++;
            if ((flags & 0x80) != 0)
                total++;
            if ((flags & 0x10) != 0)
                total++;
        }
    }

    public final Rating getResult(int h, int p) {
        return pairRating(h, p);
    }

    public final int getValue(int h, int p) {
        return moneyValue(h, p);
    }

    public final boolean check(int h, int p, StringBuffer buffer) {
        if (h == 1) {
            int aces = 0;
            int coups = 0;
            int greenies = 0;

            for (int i = 0; i < 5; ++i) {
                if (holeState.isMarked(i)) {
                    short flags = this.store.getFlags(i, p);

                    if ((flags & 8) != 0)
                        aces++;
                    if ((flags & 0x80) != 0)
                        coups++;
                    if ((flags & 0x10) != 0)
                        greenies++;
                }
            }

            if (aces != 1 || coups != 1 || greenies != 1) {
                Integer[] val = new Integer[3];
                val[0] = new Integer(aces);
                val[1] = new Integer(coups);
                val[2] = new Integer(greenies);

                buffer.append(LocalizedStrings.format(
                        LocalizedStrings.pointsMismatch, val));
                return false;
            }
        }
        return true;

    }
}
