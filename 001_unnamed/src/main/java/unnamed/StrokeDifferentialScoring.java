package unnamed;

public final class StrokeDifferentialScoring extends ScoringRules {

	public StrokeDifferentialScoring(int partner) {
        name = "Stroke, differential";
		type = 0;
		ranked = true;
		countsPoints = true;
		countsEagles = false;

        perHole = true;
		bestBall = false;
		matchPlay = false;
		wholeRound = false;
		showTotals = true;
		
        hideResults = false;
        tiebreak = false;
        this.ruleIndex = partner;
	}
	
	/**
	 * Adds this hole's value to the running total.
	 */
	public final void accumulateScore(int position, int holeIndex) {
		runningTotal += holeValue(position, holeIndex);
	}
	
	public final Rating createResult(int position, int holeIndex) {
		return buildRating(position, holeIndex);
	}
	
	public final int computeTotal(int holeIndex, int position) {
		return sumOf(holeIndex, position);
	}
	
	/**
	 * Always allows a score to be entered.
	 */
	public final boolean allowsEntry(int position, int holeIndex, StringBuffer errorMessage) {
		return true;
	}

}
