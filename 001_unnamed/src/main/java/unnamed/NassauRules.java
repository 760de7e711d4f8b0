package unnamed;

/**
 * Rules for the Nassau game.
 */
public final class NassauRules extends AggregateScoring {
	public NassauRules(int ruleId) {
		this.name = "Nassau, high ball";
		this.playerCount = 4;
		this.allowsTies = false;
		this.lowestWins = false;
		this.teamGame = true;
		this.roundTotals = true;
		this.perHoleValues = true;
		this.matchesOnly = false;
		this.requiresGross = false;
		this.showsPutts = true;
		this.showsSides = false;
		this.showsBonus = true;

		this.ruleId = ruleId;
	}
	
	/**
	 * Score the hole with the aggregate scoring.
	 */
	public final void scoreHole(int player, int hole) {
		this.scoreHole(player, hole, 2, true);
	}
}
