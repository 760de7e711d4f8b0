/*
 * Sets up a four-player team game with handicaps and scores it hole by hole. Each hole counts, for
 * each side, the marked players who holed out with no putts, and the base rules' sum and money
 * helpers then give the rating and value.
 */
package unnamed;

/**
 * Rules for the Chip In game. 
 */
public final class ChipInRules extends GameRules {
	
	public ChipInRules(int index) {
		this.name = "Chip ins";
		this.playerCount = 4;
		this.showZero = true;
		this.lowerWins = false;
		this.teamGame = true;
		this.hasHandicaps = true;
		this.hasPresses = false;
		this.hasCarryovers = false;
		this.hasTiebreaker = false;
		this.playersEditable = true;
		this.hasParToWin = false;
		this.hasSplitWagers = false;

		this.index = index;
	}

	/**
	 * Score the number of chip ins and chip outs for hole.
	 */
	public final void scoreHole(int player, int hole) {
		int firstCount = 0;
		int secondCount = 0;
		
		for (int i = 0; i < 5; ++i) {
			// A player counts only with a positive score, zero putts and bit 1 of the hole flags
			// clear. Each side is tested separately, so a player marked in both sides adds to both
			// counts.
			if (this.holeState.isMarked(i) &&
				this.store.getScore(i, hole) > 0 &&
				this.store.getPutts(i, hole) == 0 &&
				(this.store.getFlags(i, hole) & 1) == 0) {
				if (this.holeState.isMarkedFirst(i)) {
					firstCount++;
				}
				if (this.holeState.isMarkedSecond(i)) {
					secondCount++;
				}
			}
		}
		this.addTeamCounts(player, firstCount, secondCount);
	}
	
	/**
	 * Calculate the rating for a player.
	 */
	public final Rating getResult(int player, int hole) {
		return sumRating(player, hole);
	}
	
	public final int getValue(int player, int hole) {
		return moneyValue(player, hole);
	}
	
	/**
	 * No phase needs extra setup or data, so this always returns true.
	 */
	public final boolean check(int phase, int hole, StringBuffer message) {
		return true;
	}
}
