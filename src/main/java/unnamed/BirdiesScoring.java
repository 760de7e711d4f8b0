package unnamed;

public final class BirdiesScoring extends GameRules {

	public BirdiesScoring(int index) {
		name = "Birdies";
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

		this.index = index;
	}

	public final void scoreHole(int group, int holeNum) {
		int pts = 0;
		int bonus = 0;

		for (int i = 0; i < 5; i++) {
			if (holeState.isMarked(i)) {
				int movement = strokeValue(i, holeNum) - store.getPar(i, holeNum);

				if (movement < 0) { // Under par
					if (holeState.isMarkedFirst(i)) {
						pts++;
					}
					if (holeState.isMarkedSecond(i)) {
						bonus++;
					}
				}
			}
		}

		addTeamCounts(group, pts, bonus);
	}

	public final Rating getResult(int group, int holeNum) {
		return sumRating(group, holeNum);
	}

	public final int getValue(int group, int holeNum) {
		return moneyValue(group, holeNum);
	}

	public final boolean check(int groupNum, int holeNum, StringBuffer buffer) {
		return true;
	}

}
