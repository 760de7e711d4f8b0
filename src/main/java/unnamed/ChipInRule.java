package unnamed;

public final class ChipInRule extends GameRules {
	public ChipInRule(int ruleIndex) {
		name = "Chip ins";
		playerCount = 0;
		showZero = true;
		lowerWins = false;
		teamGame = false;
		hasHandicaps = false;
		hasPresses = false;
		hasCarryovers = false;
		active = false;
		hideSummary = true;
		hasParToWin = false;
		hasCustomStats = false;
		index = ruleIndex;
	}

	public final void scoreHole(int currentRow, int currentCol) {
		// flag bit 1 marks a picked-up ball
		if (store.getScore(currentRow, currentCol) > 0
				&& store.getPutts(currentRow, currentCol) == 0
				&& (store.getFlags(currentRow, currentCol) & 1) == 0) {
			total++;
		}
	}

	public final Rating getResult(int currentRow, int currentCol) {
		return pairRating(currentRow, currentCol);
	}

	public final int getValue(int currentRow, int currentCol) {
		return moneyValue(currentRow, currentCol);
	}

	public final boolean check(int currentRow, int currentCol, StringBuffer reason) {
	    return true;
	}
}
