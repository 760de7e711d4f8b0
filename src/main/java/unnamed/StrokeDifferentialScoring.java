package unnamed;

public final class StrokeDifferentialScoring extends GameRules {

	public StrokeDifferentialScoring(int partner) {
        name = "Stroke, differential";
		playerCount = 0;
		showZero = true;
		lowerWins = true;
		teamGame = false;

        hasHandicaps = true;
		hasPresses = false;
		hasCarryovers = false;
		active = false;
		hideSummary = true;
		
        hasParToWin = false;
        hasCustomStats = false;
        this.index = partner;
	}
	
	/**
	 * Adds this hole's value to the running total.
	 */
	public final void scoreHole(int position, int holeIndex) {
		total += strokeValue(position, holeIndex);
	}
	
	public final Rating getResult(int position, int holeIndex) {
		return diffRating(position, holeIndex);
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
