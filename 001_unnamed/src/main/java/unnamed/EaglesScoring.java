package unnamed;

public final class EaglesScoring extends ScoringRules {

	public EaglesScoring(int i) {
        name = "Eagles";
        type = 4;
		ranked = true;
		countsPoints = false;
		countsEagles = true;
        perHole = true;
		bestBall = false;
		matchPlay = false;
		wholeRound = false;
		showTotals = true;
        hideResults = false;
        tiebreak = false;
        ruleIndex = i;
	}
	
	/**
	 * Counts the marked players who finished the hole two or more under par.
	 */
	public final void accumulateScore(int position, int holeIndex) {
		int firstCount = 0;
		int secondCount = 0;
		for (int player = 0; player < 5; player++) {
			if (hole.isMarked(player) && holeValue(player, holeIndex) - scores.parFor(player, holeIndex) < -1) {
				if (hole.isMarkedFirst(player)) {
					firstCount++;
				}
				if (hole.isMarkedSecond(player)) {
					secondCount++;
				}
			}
		}
		addCounts(position, firstCount, secondCount);
	}

	public final Rating createResult(int position, int holeIndex) {
		return buildRatingFor(position, holeIndex);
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
