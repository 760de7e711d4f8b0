/*
 * Counts, for one player, the holes played without a putt: scoreHole adds one to total per
 * qualifying hole, and the result and money value come from the shared pairRating and moneyValue
 * helpers of GameRules.
 */
package unnamed;

public final class ChipInRule extends GameRules {
	public ChipInRule(int index) {
		name = "Chip ins";
		playerCount = 0;
		showZero = true;
		lowerWins = false;
		teamGame = false;
		hasHandicaps = false;
		hasPresses = false;
		hasCarryovers = false;
		hasTiebreaker = false;
		playersEditable = true;
		hasParToWin = false;
		hasSplitWagers = false;
		this.index = index;
	}

	public final void scoreHole(int player, int hole) {
		// flag bit 1 marks a picked-up ball
		if (store.getScore(player, hole) > 0
				&& store.getPutts(player, hole) == 0
				&& (store.getFlags(player, hole) & 1) == 0) {
			// Example: score 3, putts 0 and flags 0 counts one; a score of 0, any putt, or flags 1
			// adds nothing.
			total++;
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
