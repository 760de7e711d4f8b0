package unnamed;

public final class StablefordScoring2 extends ScoringRules {
    public StablefordScoring2(final int ruleIndex) {
        this.name = "British Stableford";
        this.maxStrokes = 4;
        this.countsHoles = true;
        this.countsBonus = false;
        this.allowsPicks = true;
        this.allowsMarks = true;
        this.allowsConcede = false;
        this.allowsFlags = false;
        this.allowsSkip = false;
        this.allowsRange = true;
        this.allowsSideBets = false;
        this.allowsRepeat = false;
        this.ruleIndex = ruleIndex;
    }

    public final void addBonusStrokes(final int player, final int hole) {
        int best = 0;
        for (int i = 0; i < 5; ++i) {
            if ((this.holeState.isMarkedFirst(i) && this.holeState.isMarkedFirst(player) || (this.holeState.isMarkedSecond(i) && this.holeState.isMarkedSecond(player))) && (this.gameState.getFlags(i, hole) & 0x1) == 0x0) {
                int points;
                if ((points = 2 - (this.holeScore(i, hole) - this.gameState.getHoleStrokes(i, hole))) < 0) {
                    points = 0;
                }
                if (points > best) {
                    best = points;
                }
            }
        }
        this.total += best;
    }

    public final Rating getHoleResult(final int player, final int hole) {
        return this.rating(player, hole);
    }

    public final int getHoleScore(final int player, final int hole) {
        return this.scoreOf(player, hole);
    }

    public final boolean canAcceptScore(final int player, final int hole, final StringBuffer sb) {
        return true;
    }
}
