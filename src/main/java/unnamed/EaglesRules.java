/*
 * Scores a handicapped individual game: a player earns one point on each hole finished at least
 * two strokes under par on net score. Results and money values come from the base-class helpers,
 * and check accepts every hole.
 */
package unnamed;

public final class EaglesRules extends GameRules {
    public EaglesRules(int index) {
        name = "Eagles";

        playerCount = 0;
        showZero = playersEditable = true;
        lowerWins = false;
        teamGame = false;
        hasHandicaps = true;
        hasPresses = hasCarryovers = hasTiebreaker = false;
        hasParToWin = false;
        hasSplitWagers = false;

        this.index = index;
    }

    public final void scoreHole(int player, int hole) {
        int strokes = netScore(player, hole);
        int par = this.store.getPar(player, hole);
        // Only a difference below -1 scores: par 5 with net 3 gives -2 and adds a point, while net
        // 4 gives -1 and does not.
        if (strokes - par < -1)
            total++;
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
