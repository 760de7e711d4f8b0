package unnamed;

public final class ChipInRule extends GameRules {
	public ChipInRule(int ruleIndex) {
		name = "Chip ins";
		category = 0;
		listed = true;
		strokeBased = false;
		teamBased = false;
		pointsBased = false;
		betting = false;
		cumulative = false;
		handicapped = false;
		perHole = true;
		matchPlay = false;
		netScoring = false;
		index = ruleIndex;
	}

	public final void scoreCell(int currentRow, int currentCol) {
		// flag bit 1 marks a picked-up ball
		if (scorecard.getStrokes(currentRow, currentCol) > 0
				&& scorecard.getPutts(currentRow, currentCol) == 0
				&& (scorecard.getFlags(currentRow, currentCol) & 1) == 0) {
			total++;
		}
	}

	public final Rating createCell(int currentRow, int currentCol) {
		return countRating(currentRow, currentCol);
	}

	public final int getValue(int currentRow, int currentCol) {
		return computeValue(currentRow, currentCol);
	}

	public final boolean isEnabled(int currentRow, int currentCol, StringBuffer reason) {
	    return true;
	}
}
