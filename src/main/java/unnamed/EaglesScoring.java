/*
 * Sets up a four-player team game in which higher results win and handicaps apply, with no
 * presses, carryovers or tiebreaker. Each scored hole counts, per team mark, the marked players at
 * least two under par and hands both counts to addTeamCounts.
 */
package unnamed;

public final class EaglesScoring extends GameRules {

	public EaglesScoring(int index) {
        name = "Eagles";
        playerCount = 4;
		showZero = true;
		lowerWins = false;
		teamGame = true;
        hasHandicaps = true;
		hasPresses = false;
		hasCarryovers = false;
		hasTiebreaker = false;
		playersEditable = true;
        hasParToWin = false;
        hasSplitWagers = false;
        this.index = index;
	}
	
	/**
	 * Counts the marked players who finished the hole two or more under par.
	 */
	public final void scoreHole(int player, int hole) {
		int firstCount = 0;
		int secondCount = 0;
		for (int i = 0; i < 5; i++) {
			// A difference below -1 means two or more under: net 3 on a par 5 gives -2 and counts.
			// A player marked for both teams raises both counts.
			if (holeState.isMarked(i) && netScore(i, hole) - store.getPar(i, hole) < -1) {
				if (holeState.isMarkedFirst(i)) {
					firstCount++;
				}
				if (holeState.isMarkedSecond(i)) {
					secondCount++;
				}
			}
		}
		addTeamCounts(player, firstCount, secondCount);
	}

	public final Rating getResult(int player, int hole) {
		return sumRating(player, hole);
	}
	
	public final int getValue(int player, int hole) {
		return moneyValue(player, hole);
	}
	
	/**
	 * Always allows a score to be entered.
	 */
	public final boolean check(int phase, int hole, StringBuffer message) {
		return true;
	}
}
