package unnamed;

/**
 * Rules for the Chip In game. 
 */
public final class ChipInRules extends GameRules {
	
	public ChipInRules(int ruleId) {
		this.name = "Chip ins";
		this.playerCount = 4;
		this.allowsTies = true;
		this.lowestWins = false;
		this.teamGame = true;
		this.roundTotals = true;
		this.perHoleValues = false;
		this.matchesOnly = false;
		this.requiresGross = false;
		this.showsPutts = true;
		this.showsSides = false;
		this.showsBonus = false;

		this.ruleId = ruleId;
	}

	/**
	 * Score the number of chip ins and chip outs for hole.
	 */
	public final void scoreHole(int player, int hole) {
		int chipIns = 0;
		int chipOuts = 0;
		
		for (int i = 0; i < 5; ++i) {
			if (this.round.isPlayerActive(i) &&
				this.gameState.getStrokes(i, hole) > 0 &&
				this.gameState.getPenalty(i, hole) == 0 &&
				(this.gameState.getFlags(i, hole) & 1) == 0) {
				if (this.round.hasChipIn(i)) {
					chipIns++;
				}
				if (this.round.hasChipOut(i)) {
					chipOuts++;
				}
			}
		}
		this.addChipIns(player, chipIns, chipOuts);
	}
	
	/**
	 * Calculate the rating for a player.
	 */
	public final Rating evaluateHole(int player, int hole) {
		return baseEvaluation(player, hole);
	}
	
	public final int holeValue(int player, int hole) {
		return baseHoleValue(player, hole);
	}
	
	public final boolean describeHole(int player, int hole, StringBuffer info) {
		return true;
	}
}
