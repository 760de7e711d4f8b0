package unnamed;

public final class SkinsLowTotal extends ScoreUpdater {

	public SkinsLowTotal(int holeRange) {
		name = "Skins, low total";
		gameKind = 4;
		grossScores = false;
		teamGame = false;
		netScores = true;
		perHole = true;
		matchPlay = false;
		carryOver = true;
		lowTotal = true;
		showPoints = true;
		partners = false;
		presses = false;

		this.holeRange = holeRange;
	}

	public final void scoreHole(int group, int holeNum) {
		updateScore(group, holeNum, 1);
	}

}
