/*
 * Sets up a skins variant with handicaps, carryovers, tiebreaker and par-to-win; each hole is
 * scored through recordHole with the flag true.
 */
package unnamed;

public final class SkinValidator extends ScoreBase {

	public SkinValidator (int index) {
		name = "Skins validate";
		playerCount = 0;
		showZero = false;
		lowerWins = false;
		teamGame = false;
		hasHandicaps = true;
		hasPresses = false;
		hasCarryovers = true;
		hasTiebreaker = true;
		playersEditable = true;
		hasParToWin = true;
		hasSplitWagers = false;
		this.index = index;
	}

	public final void scoreHole (int player, int hole) {
		recordHole (player, hole, true);
	}
}
