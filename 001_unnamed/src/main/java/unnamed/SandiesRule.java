package unnamed;

public final class SandiesRule extends GameRules {
	public SandiesRule(int ruleIndex) {
		name = "Sandies";
		category = 4;
		listed = true;
		strokeBased = false;
		teamBased = true;
		pointsBased = true;
		betting = false;
		cumulative = false;
		handicapped = false;
		perHole = true;
		matchPlay = false;
		netScoring = false;
		index = ruleIndex;
	}

	public final void scoreCell(int currentRow, int currentCol) {
		int scramblePlayerCount = 0, birthdayPlayerCount = 0;
		for (int i = 0; i < 5; i++) {
			short status;
			if (players.isPlaying(i)
					&& (((status = scorecard.getStatus(i, currentCol)) & 0xe0) == 160)
					&& (scorecard.getStrokes(i, currentCol) <= scorecard.getPar(i,
							currentCol))) {
				if (players.isInTeamA(i)) {
					scramblePlayerCount++;
				}
				if (players.isInTeamB(i)) {
					birthdayPlayerCount++;
				}
			}
		}
		updateScore(currentRow, scramblePlayerCount, birthdayPlayerCount);
	}

	public final int getValue(int currentRow, int currentCol) {
		return computeValue(currentRow, currentCol);
	}

	public final Rating createCell(int currentRow, int currentCol) {
		return teamRating(currentRow, currentCol);
	}

	public final boolean isEnabled(int currentRow, int currentCol, StringBuffer reason) {
		return true;
	}
}
