/*
 * Scores a four-player team rule hole by hole. scoreHole counts the marked players whose flag bits
 * masked by 0xe0 equal 160 and whose score is at or under par, splits that count by the first and
 * second team marks, and passes both counts to addTeamCounts.
 */
package unnamed;

public final class SandiesRule extends GameRules {
	public SandiesRule(int index) {
		name = "Sandies";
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
		int firstCount = 0, secondCount = 0;
		// A player marked for both sides adds to both counts.
		for (int i = 0; i < 5; i++) {
			if (holeState.isMarked(i)
					&& ((store.getFlags(i, hole) & 0xe0) == 160)
					&& (store.getScore(i, hole) <= store.getPar(i,
							hole))) {
				if (holeState.isMarkedFirst(i)) {
					firstCount++;
				}
				if (holeState.isMarkedSecond(i)) {
					secondCount++;
				}
			}
		}
		addTeamCounts(player, firstCount, secondCount);
	}

	public final int getValue(int player, int hole) {
		return moneyValue(player, hole);
	}

	public final Rating getResult(int player, int hole) {
		return sumRating(player, hole);
	}

	public final boolean check(int phase, int hole, StringBuffer message) {
		return true;
	}
}
