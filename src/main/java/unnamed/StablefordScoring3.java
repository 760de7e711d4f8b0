package unnamed;

public final class StablefordScoring3 extends GameRules {

	public StablefordScoring3(int index) {
		name = "British Stableford";
		playerCount = 0;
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

	/**
	 * Add this hole's points onto the current score.
	 *
	 * @param player Player.
	 * @param hole Hole number.
	 */
	public final void scoreHole(int player, int hole) {
		// A hole with flag bit 0x1 set adds nothing.
		if ((store.getFlags(player, hole) & 0x01) == 0) {
			// Net par gives 2, each stroke under adds 1, and each stroke over takes 1, floored at
			// 0. Net 5 on a par 4 gives 1; net 7 gives 0.
			int points = 2 - (netScore(player, hole) - store.getPar(player, hole));
			if (points < 0) {
				points = 0;
			}
			total += points;
		}
	}

	/**
	 * Rating shown in this cell.
	 *
	 * @param player Player.
	 * @param hole Hole number.
	 * @return Hole rating.
	 * */
	public final Rating getResult(int player, int hole) {
		return winsRating(player, hole);
	}

	/**
	 * Score shown in this cell.
	 *
	 * @param player Player.
	 * @param hole Hole number.
	 * @return Cell score.
	 * */
	public final int getValue(int player, int hole) {
		return moneyValue(player, hole);
	}

	public final boolean check(int phase, int hole, StringBuffer message) {
		return true;
	}

} // END StablefordScoring3
