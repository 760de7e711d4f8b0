package unnamed;

public final class StablefordScoring3 extends GameRules {

	public StablefordScoring3(int v) {
		name = "British Stableford";
		scoreLimit = 0;
		showsTotal = true;
		lowerIsBetter = false;
		usesGross = false;
		usesPoints = true;
		hasBonus = false;
		hasCap = false;
		isMatchPlay = false;
		supportsTies = true;
		hasSandies = false;
		isCumulative = false;
		this.variant = v;
	}

	/**
	 * Add this hole's points onto the current score.
	 *
	 * @param p Player.
	 * @param h Hole number.
	 */
	public final void tallyHole(int p, int h) {
		if ((holeData.getRawFlags(p, h) & 0x01) == 0) {
			int points = 2 - (getGrossScore(p, h) - holeData.getPar(p, h));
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
	public final Rating getCell(int p, int h) {
		return getPointsRating(p, h);
	}

	/**
	 * Score shown in this cell.
	 *
	 * @param p Player.
	 * @param h Hole number.
	 * @return Cell score.
	 * */
	public final int getCellScore(int p, int h) {
		return getScore(p, h);
	}

	public final boolean isCellShown(int p, int h, StringBuffer data) {
		return true;
	}

} // END StablefordScoring3
