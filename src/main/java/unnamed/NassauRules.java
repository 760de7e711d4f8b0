/*
 * Sets up the Nassau high ball team game with presses and split wagers. Each hole is scored by the
 * aggregate scoring of the base class, which also supplies the rating and value.
 */
package unnamed;

/**
 * Rules for the Nassau game.
 */
public final class NassauRules extends AggregateScoring {
	public NassauRules(int index) {
		this.name = "Nassau, high ball";
		this.playerCount = 4;
		this.showZero = false;
		this.lowerWins = false;
		this.teamGame = true;
		this.hasHandicaps = true;
		this.hasPresses = true;
		this.hasCarryovers = false;
		this.hasTiebreaker = false;
		this.playersEditable = true;
		this.hasParToWin = false;
		this.hasSplitWagers = true;

		this.index = index;
	}
	
	/**
	 * Score the hole with the aggregate scoring.
	 */
	public final void scoreHole(int player, int hole) {
		this.scoreHole(player, hole, 2, true);
	}
}
