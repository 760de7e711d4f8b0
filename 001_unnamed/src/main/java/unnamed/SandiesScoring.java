package unnamed;

public final class SandiesScoring extends GameRules {

	public SandiesScoring(int v) {
		name = "Sandies";
		scoreLimit = 0;
		showsTotal = true;
		lowerIsBetter = false;
		usesGross = false;
		usesPoints = false;
		hasBonus = false;
		hasCap = false;
		isMatchPlay = false;
		supportsTies = true;
		hasSandies = false;
		isCumulative = false;
		this.variant = v;
	}

	/**
	 * Count a sandy for this hole when the flags mark one and the strokes are at or below par.
	 *
	 * @param p Player.
	 * @param h Hole number.
	 */
	public final void tallyHole(int p, int h) {
		short flags;
		if ((((flags = holeData.getFlags(p, h)) & 224) == 160) && (holeData.getStrokes(p, h) <= holeData.getPar(p, h))) {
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
	public final Rating getCell(int p, int h) {
		return getRating(p, h);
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

} // END SandiesScoring
