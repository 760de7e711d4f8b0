/*
 * Scores a four-player individual game by ranking the hole and adding points to total for the
 * given player. The points depend on how many players share the best score, and the rest are
 * placed by re-ranking below that score. With four ranked players, every branch's amounts add up
 * to twelve per hole, for example 3 each for a four-way tie or 4 each for a three-way tie.
 */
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
		hasTiebreaker = false;
		playersEditable = true;
		hasParToWin = false;
		hasSplitWagers = false;

		this.index = index;
	}

	public final void scoreHole(int player, int hole) {
		ScoreRanking ranking;

		ranking = new ScoreRanking(this, holeState, hole, 0);

		switch (ranking.bestCount) {
			case 4:
				total += 3;
				break;

			case 3:
				if (ranking.getScore(player) == ranking.bestScore) {
					total += 4;
				}
				break;

			case 2:
				if (ranking.getScore(player) == ranking.bestScore) {
					total += 5;
				}
				else {
					// The re-rank passes bestScore so the two remaining players are compared: a
					// tie gives each 1 point, otherwise the better one gets 2 and the other
					// nothing.
					ranking = new ScoreRanking(this, holeState, hole, ranking.bestScore);

					if (ranking.bestCount == 2) {
						total++;
					}
					else {
						if (ranking.getScore(player) == ranking.bestScore) {
							total += 2;
						}
					}
				}
				break;

			case 1:
				if (ranking.getScore(player) == ranking.bestScore) {
					total += 6;
				}
				else {
					// Example: net scores 3, 4, 4, 5 give the 3 six points. After re-ranking, the
					// two 4s tie and get 3 each, and the 5 gets nothing.
					ranking = new ScoreRanking(this, holeState, hole, ranking.bestScore);

					switch (ranking.bestCount) {
						case 3:
							total += 2;
							break;

						case 2:
							if (ranking.getScore(player) == ranking.bestScore) {
								total += 3;
							}
							break;

						case 1:
							if (ranking.getScore(player) == ranking.bestScore) {
								total += 4;
							}
							else {
								ranking = new ScoreRanking(this, holeState, hole, ranking.bestScore);

								if (ranking.bestCount == 2) {
									total++;
								}
								else {
									if (ranking.getScore(player) == ranking.bestScore) {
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

	public final Rating getResult(int player, int hole) {
		return pairRating(player, hole);
	}

	public final int getValue(int player, int hole) {
		return moneyValue(player, hole);
	}

	public final boolean check(int phase, int hole, StringBuffer message) {
		return true;
	}

}
