package unnamed;

public final class SandiesScoring extends GameRules {

	public SandiesScoring(int v) {
		name = "Sandies";
		playerCount = 0;
		showZero = true;
		lowerWins = false;
		teamGame = false;
		hasHandicaps = false;
		hasPresses = false;
		hasCarryovers = false;
		active = false;
		hideSummary = true;
		hasParToWin = false;
		hasCustomStats = false;
		this.index = v;
	}

	/**
	 * Count a sandy for this hole when the flags mark one and the strokes are at or below par.
	 *
	 * @param p Player.
	 * @param h Hole number.
	 */
	public final void scoreHole(int p, int h) {
		short flags;
		if ((((flags = store.getFlags(p, h)) & 224) == 160) && (store.getScore(p, h) <= store.getPar(p, h))) {
			++total;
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
		return pairRating(p, h);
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

} // END SandiesScoring
