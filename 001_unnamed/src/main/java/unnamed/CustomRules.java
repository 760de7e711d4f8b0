package unnamed;

public final class CustomRules extends GameRules {
	public CustomRules(int v) {
		this.name = "Custom";
		this.typeId = 0;
		this.scoreStrokes = true;
		this.scorePoints = false;
		this.teamPlay = false;
		this.matchPlay = false;
		this.netScoring = false;
		this.handicapped = false;
		this.carryOver = false;
		this.customScoring = true;
		this.pressBets = false;
		this.bonusPoints = false;
		this.variant = v;
	}

	public final void addScore(int hole, int holeNumber) {
		final short[] par = this.scorecard.getStrokeTable();
		// Each entry packs 3-bit values; take the one at the given position
		this.total += (par[holeNumber] >> hole * 3 & 0x7);
	}

	public final Rating createBall(int n, int n2) {
		Rating rating;
		if (this.scorecard.isTeamGame()) {
			rating = this.teamRating(n, n2);
		}
		else if (this.scorecard.isMatchGame()) {
			rating = this.matchRating(n, n2);
		}
		else {
			rating = this.strokeRating(n, n2);
		}
		return rating;
	}

	public final int getScore(final int n, final int n2) {
		return this.computeScore(n, n2);
	}

	public final boolean isValid(final int n, final int n2, final StringBuffer sb) {
		return true;
	}
}
