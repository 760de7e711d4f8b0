package unnamed;

public final class BingoRules extends GameRules {
    public BingoRules(int p) {
        name = "Bingo-bango-bongo";

        mode = 0;
        countsFront = countsAll = true;
        countsBack = false;
        allowNegative = false;
        useBonus = false;
        useCarry = useTies = useMatch = false;
        halved = false;
        strokePlay = false;

        player = p;
    }

    public final void tallyCell(int h, int p) {
        // One point for each of the three flags set on a marked hole.
        if (holeState.isMarked(h)) {
            short flags = this.scores.getFlags(h, p);

            if ((flags & 8) != 0)
                penalties++;
            if ((flags & 0x80) != 0)
                penalties++;
            if ((flags & 0x10) != 0)
                penalties++;
        }
    }

    public final Rating cellAt(int h, int p) {
        return getRating(h, p);
    }

    public final int scoreAt(int h, int p) {
        return getScore(h, p);
    }

    public final boolean appendDetail(int h, int p, StringBuffer buffer) {
        if (h == 1) {
            int aces = 0;
            int coups = 0;
            int greenies = 0;

            for (int i = 0; i < 5; ++i) {
                if (holeState.isMarked(i)) {
                    short flags = this.scores.getFlags(i, p);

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
