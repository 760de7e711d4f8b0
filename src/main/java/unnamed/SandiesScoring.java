package unnamed;

public final class SandiesScoring extends GameRules {

	public SandiesScoring(int index) {
		name = "Sandies";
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

	/**
	 * Count a sandy for this hole when the flags mark one and the strokes are at or below par.
	 *
	 * @param player Player.
	 * @param hole Hole number.
	 */
	public final void scoreHole(int player, int hole) {
		// Same test as the team rule: flag bits 5 to 7 must equal 160 (mask 224), and the strokes
		// must not exceed this player's own par.
		if (((store.getFlags(player, hole) & 224) == 160) && (store.getScore(player, hole) <= store.getPar(player, hole))) {
			// Nothing here resets total, so it keeps growing as holes are scored.
			++total;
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
		return pairRating(player, hole);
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

} // END SandiesScoring
