/*
 * Declares a four-player team game with carryovers and a tiebreaker. Each hole is scored through
 * the inherited updateScore with a fixed argument of 1.
 */
package unnamed;

public final class SkinsLowTotal extends ScoreUpdater {

	public SkinsLowTotal(int index) {
		name = "Skins, low total";
		playerCount = 4;
		showZero = false;
		lowerWins = false;
		teamGame = true;
		hasHandicaps = true;
		hasPresses = false;
		hasCarryovers = true;
		hasTiebreaker = true;
		playersEditable = true;
		hasParToWin = false;
		hasSplitWagers = false;

		this.index = index;
	}

	public final void scoreHole(int player, int hole) {
		updateScore(player, hole, 1);
	}

}
