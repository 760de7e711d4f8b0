package unnamed;

public final class BirdiesScoring extends GameRules {

	public BirdiesScoring(int holeRange) {
		name = "Birdies";
		gameKind = 4;
		grossScores = true;
		teamGame = false;
		netScores = true;
		perHole = true;
		matchPlay = false;
		carryOver = false;
		lowTotal = false;
		showPoints = true;
		partners = false;
		presses = false;

		this.holeRange = holeRange;
	}

	public final void scoreHole(int group, int holeNum) {
		int pts = 0;
		int bonus = 0;

		for (int i = 0; i < 5; i++) {
			if (players.isMarked(i)) {
				int movement = getScore(i, holeNum) - course.getPar(i, holeNum);

				if (movement < 0) { // Under par
					if (players.isMarkedFirst(i)) {
						pts++;
					}
					if (players.isMarkedSecond(i)) {
						bonus++;
					}
				}
			}
		}

		updateScore(group, pts, bonus);
	}

	public final Rating rowFor(int group, int holeNum) {
		return pointsRating(group, holeNum);
	}

	public final int totalFor(int group, int holeNum) {
		return pointsTotal(group, holeNum);
	}

	public final boolean accepts(int groupNum, int holeNum, StringBuffer buffer) {
		return true;
	}

}
