package unnamed;

public final class TwelvesScoring extends GameRules {

	public TwelvesScoring(int index) {
		name = "Twelves";
		playerCount = 4;
		showZero = true;
		lowerWins = false;
		teamGame = false;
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
		ScoreRanking stage;

		stage = new ScoreRanking(this, holeState, holeNum, 0);

		switch (stage.bestCount) {
			case 4:
				total += 3;
				break;

			case 3:
				if (stage.getScore(group) == stage.bestScore) {
					total += 4;
				}
				break;

			case 2:
				if (stage.getScore(group) == stage.bestScore) {
					total += 5;
				}
				else {
					stage = new ScoreRanking(this, holeState, holeNum, stage.bestScore);

					if (stage.bestCount == 2) {
						total++;
					}
					else {
						if (stage.getScore(group) == stage.bestScore) {
							total += 2;
						}
					}
				}
				break;

			case 1:
				if (stage.getScore(group) == stage.bestScore) {
					total += 6;
				}
				else {
					stage = new ScoreRanking(this, holeState, holeNum, stage.bestScore);

					switch (stage.bestCount) {
						case 3:
							total += 2;
							break;

						case 2:
							if (stage.getScore(group) == stage.bestScore) {
								total += 3;
							}
							break;

						case 1:
							if (stage.getScore(group) == stage.bestScore) {
								total += 4;
							}
							else {
								stage = new ScoreRanking(this, holeState, holeNum, stage.bestScore);

								if (stage.bestCount == 2) {
									total++;
								}
								else {
									if (stage.getScore(group) == stage.bestScore) {
										total += 2;
									}
								}
							}
							break;
					}
				}
				break;
		}
	}

	public final Rating getResult(int group, int holeNum) {
		return pairRating(group, holeNum);
	}

	public final int getValue(int group, int holeNum) {
		return moneyValue(group, holeNum);
	}

	public final boolean check(int groupNum, int holeNum, StringBuffer buffer) {
		return true;
	}

}
