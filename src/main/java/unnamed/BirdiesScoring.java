/*
 * Scores a four-player team game. For each hole it counts the marked players whose net score beats
 * par, keeping one count for each of the two marks, and passes both counts to addTeamCounts.
 * Results and money come from the inherited sumRating and moneyValue.
 */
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
		hasTiebreaker = false;
		playersEditable = true;
		hasParToWin = false;
		hasSplitWagers = false;

		this.index = index;
	}

	public final void scoreHole(int player, int hole) {
		int firstCount = 0;
		int secondCount = 0;

		// All five player slots are checked, not just player. A slot counts only if it is marked,
		// and one player can add to both counts.
		for (int i = 0; i < 5; i++) {
			if (holeState.isMarked(i)) {
				int toPar = netScore(i, hole) - store.getPar(i, hole);

				if (toPar < 0) { // Under par
					if (holeState.isMarkedFirst(i)) {
						firstCount++;
					}
					if (holeState.isMarkedSecond(i)) {
						secondCount++;
					}
				}
			}
		}

		addTeamCounts(player, firstCount, secondCount);
	}

	public final Rating getResult(int player, int hole) {
		return sumRating(player, hole);
	}

	public final int getValue(int player, int hole) {
		return moneyValue(player, hole);
	}

	public final boolean check(int phase, int hole, StringBuffer message) {
		return true;
	}

}
