package unnamed;

public final class TwelvesScoring extends GameRules {

	public TwelvesScoring(int holeRange) {
		name = "Twelves";
		gameKind = 4;
		grossScores = true;
		teamGame = false;
		netScores = false;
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
		ScoreRanking stage;

		stage = new ScoreRanking(this, players, holeNum, 0);

		switch (stage.bestCount) {
			case 4:
				points += 3;
				break;

			case 3:
				if (stage.getScore(group) == stage.bestScore) {
					points += 4;
				}
				break;

			case 2:
				if (stage.getScore(group) == stage.bestScore) {
					points += 5;
				}
				else {
					stage = new ScoreRanking(this, players, holeNum, stage.bestScore);

					if (stage.bestCount == 2) {
						points++;
					}
					else {
						if (stage.getScore(group) == stage.bestScore) {
							points += 2;
						}
					}
				}
				break;

			case 1:
				if (stage.getScore(group) == stage.bestScore) {
					points += 6;
				}
				else {
					stage = new ScoreRanking(this, players, holeNum, stage.bestScore);

					switch (stage.bestCount) {
						case 3:
							points += 2;
							break;

						case 2:
							if (stage.getScore(group) == stage.bestScore) {
								points += 3;
							}
							break;

						case 1:
							if (stage.getScore(group) == stage.bestScore) {
								points += 4;
							}
							else {
								stage = new ScoreRanking(this, players, holeNum, stage.bestScore);

								if (stage.bestCount == 2) {
									points++;
								}
								else {
									if (stage.getScore(group) == stage.bestScore) {
										points += 2;
									}
								}
							}
							break;
					}
				}
				break;
		}
	}

	public final Rating rowFor(int group, int holeNum) {
		return rankRating(group, holeNum);
	}

	public final int totalFor(int group, int holeNum) {
		return pointsTotal(group, holeNum);
	}

	public final boolean accepts(int groupNum, int holeNum, StringBuffer buffer) {
		return true;
	}

}
