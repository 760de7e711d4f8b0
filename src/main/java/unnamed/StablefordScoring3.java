package unnamed;

public final class StablefordScoring3 extends GameRules {

	public StablefordScoring3(int v) {
		name = "British Stableford";
		playerCount = 0;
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
		this.index = v;
	}

	/**
	 * Add this hole's points onto the current score.
	 *
	 * @param p Player.
	 * @param h Hole number.
	 */
	public final void scoreHole(int p, int h) {
		if ((store.getFlags(p, h) & 0x01) == 0) {
			int points = 2 - (strokeValue(p, h) - store.getPar(p, h));
			if (points < 0) {
				points = 0;
			}
			total += points;
		}
	}

	/**
	 * Rating shown in this cell.
	 *
	 * @param p Player.
	 * @param h Hole number.
	 * @return Hole rating.
	 * */
	public final Rating getResult(int p, int h) {
		return winsRating(p, h);
	}

	/**
	 * Score shown in this cell.
	 *
	 * @param p Player.
	 * @param h Hole number.
	 * @return Cell score.
	 * */
	public final int getValue(int p, int h) {
		return moneyValue(p, h);
	}

	public final boolean check(int p, int h, StringBuffer data) {
		return true;
	}

} // END StablefordScoring3
