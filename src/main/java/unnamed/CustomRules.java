package unnamed;

public final class CustomRules extends GameRules {
	public CustomRules(int v) {
		this.name = "Custom";
		this.playerCount = 0;
		this.showZero = true;
		this.lowerWins = false;
		this.teamGame = false;
		this.hasHandicaps = false;
		this.hasPresses = false;
		this.hasCarryovers = false;
		this.active = false;
		this.hideSummary = true;
		this.hasParToWin = false;
		this.hasCustomStats = false;
		this.index = v;
	}

	public final void scoreHole(int hole, int holeNumber) {
		final short[] par = this.holeState.getHoleScores();
		// Each entry packs 3-bit values; take the one at the given position
		this.total += (par[holeNumber] >> hole * 3 & 0x7);
	}

	public final Rating getResult(int n, int n2) {
		Rating rating;
		if (this.holeState.hasFlag(256)) {
			rating = this.winsRating(n, n2);
		}
		else if (this.holeState.hasFlag(512)) {
			rating = this.diffRating(n, n2);
		}
		else {
			rating = this.pairRating(n, n2);
		}
		return rating;
	}

	public final int getValue(final int n, final int n2) {
		return this.moneyValue(n, n2);
	}

	public final boolean check(final int n, final int n2, final StringBuffer sb) {
		return true;
	}
}
