package unnamed;

public final class EaglesRules extends GameRules {
    public EaglesRules(int p) {
        name = "Eagles";

        mode = 0;
        countsFront = countsAll = true;
        countsBack = false;
        allowNegative = false;
        useBonus = true;
        useCarry = useTies = useMatch = false;
        halved = false;
        strokePlay = false;

        player = p;
    }

    public final void tallyCell(int h, int p) {
        int strokes = getStrokes(h, p);
        int par = this.scores.getPar(h, p);
        if (strokes - par < -1)
            penalties++;
    }
    
    public final Rating cellAt(int h, int p) {
    	return getRating(h, p);
    }

    public final int scoreAt(int h, int p) {
    	return getScore(h, p);
    }
    
    public final boolean appendDetail(int h, int p, StringBuffer buffer) {
    	return true;
    }
}
