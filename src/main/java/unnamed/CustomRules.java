/*
 * Rule set named Custom that presets no players and turns off every optional feature except zero
 * display and player editing. Scoring reads three-bit per-player fields from the hole state, the
 * rating method follows hole-state flags, and every check passes.
 */
package unnamed;

public final class CustomRules extends GameRules {
	public CustomRules(int index) {
		this.name = "Custom";
		this.playerCount = 0;
		this.showZero = true;
		this.lowerWins = false;
		this.teamGame = false;
		this.hasHandicaps = false;
		this.hasPresses = false;
		this.hasCarryovers = false;
		this.hasTiebreaker = false;
		this.playersEditable = true;
		this.hasParToWin = false;
		this.hasSplitWagers = false;
		this.index = index;
	}

	public final void scoreHole(int player, int hole) {
		// For player 2 the shift is 6, so bits 6 to 8 of the hole's entry, a value from 0 to 7,
		// are added to total.
		final short[] holePoints = this.holeState.getHoleScores();
		// Each entry packs 3-bit values; take the one at the given position
		this.total += (holePoints[hole] >> player * 3 & 0x7);
	}

	public final Rating getResult(int player, int hole) {
		Rating rating;
		// Flag 256 is tested first, so when both flags are set the wins rating is used.
		if (this.holeState.hasFlag(256)) {
			rating = this.winsRating(player, hole);
		}
		else if (this.holeState.hasFlag(512)) {
			rating = this.diffRating(player, hole);
		}
		else {
			rating = this.pairRating(player, hole);
		}
		return rating;
	}

	public final int getValue(final int player, final int hole) {
		return this.moneyValue(player, hole);
	}

	public final boolean check(final int phase, final int hole, final StringBuffer message) {
		return true;
	}
}
