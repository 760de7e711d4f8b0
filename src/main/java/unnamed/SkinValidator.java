package unnamed;

public final class SkinValidator extends ScoreBase {

	public SkinValidator (int onHole) {
		name = "Skins validate";
		playerCount = 0;
		showZero = false;
		lowerWins = false;
		teamGame = false;
		hasHandicaps = true;
		hasPresses = false;
		hasCarryovers = true;
		active = true;
		hideSummary = true;
		hasParToWin = true;
		hasCustomStats = false;
		index = onHole;
	}

	public final void scoreHole (int seqNum, int itemNum) {
		recordHole (seqNum, itemNum, true);
	}
}
