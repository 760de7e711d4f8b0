package unnamed;

public final class EaglesRules extends GameRules {
    public EaglesRules(int p) {
        name = "Eagles";

        playerCount = 0;
        showZero = hideSummary = true;
        lowerWins = false;
        teamGame = false;
        hasHandicaps = true;
        hasPresses = hasCarryovers = active = false;
        hasParToWin = false;
        hasCustomStats = false;

        index = p;
    }

    public final void scoreHole(int h, int p) {
        int strokes = strokeValue(h, p);
        int par = this.store.getPar(h, p);
        if (strokes - par < -1)
            total++;
    }
    
    public final Rating getResult(int h, int p) {
    	return pairRating(h, p);
    }

    public final int getValue(int h, int p) {
    	return moneyValue(h, p);
    }
    
    public final boolean check(int h, int p, StringBuffer buffer) {
    	return true;
    }
}
