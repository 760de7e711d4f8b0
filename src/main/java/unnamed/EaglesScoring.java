package unnamed;

public final class EaglesScoring extends GameRules {

	public EaglesScoring(int i) {
        name = "Eagles";
        playerCount = 4;
		showZero = true;
		lowerWins = false;
		teamGame = true;
        hasHandicaps = true;
		hasPresses = false;
		hasCarryovers = false;
		active = false;
		hideSummary = true;
        hasParToWin = false;
        hasCustomStats = false;
        index = i;
	}
	
	/**
	 * Counts the marked players who finished the hole two or more under par.
	 */
	public final void scoreHole(int position, int holeIndex) {
		int firstCount = 0;
		int secondCount = 0;
		for (int player = 0; player < 5; player++) {
			if (holeState.isMarked(player) && strokeValue(player, holeIndex) - store.getPar(player, holeIndex) < -1) {
				if (holeState.isMarkedFirst(player)) {
					firstCount++;
				}
				if (holeState.isMarkedSecond(player)) {
					secondCount++;
				}
			}
		}
		addTeamCounts(position, firstCount, secondCount);
	}

	public final Rating getResult(int position, int holeIndex) {
		return sumRating(position, holeIndex);
	}
	
	public final int getValue(int holeIndex, int position) {
		return moneyValue(holeIndex, position);
	}
	
	/**
	 * Always allows a score to be entered.
	 */
	public final boolean check(int position, int holeIndex, StringBuffer errorMessage) {
		return true;
	}
}
