package unnamed;

public final class SandiesRule extends GameRules {
	public SandiesRule(int ruleIndex) {
		name = "Sandies";
		playerCount = 4;
		showZero = true;
		lowerWins = false;
		teamGame = true;
		hasHandicaps = true;
		hasPresses = false;
		hasCarryovers = false;
		active = false;
		hideSummary = true;
		hasParToWin = false;
		hasCustomStats = false;
		index = ruleIndex;
	}

	public final void scoreHole(int currentRow, int currentCol) {
		int scramblePlayerCount = 0, birthdayPlayerCount = 0;
		for (int i = 0; i < 5; i++) {
			short status;
			if (holeState.isMarked(i)
					&& (((status = store.getFlags(i, currentCol)) & 0xe0) == 160)
					&& (store.getScore(i, currentCol) <= store.getPar(i,
							currentCol))) {
				if (holeState.isMarkedFirst(i)) {
					scramblePlayerCount++;
				}
				if (holeState.isMarkedSecond(i)) {
					birthdayPlayerCount++;
				}
			}
		}
		addTeamCounts(currentRow, scramblePlayerCount, birthdayPlayerCount);
	}

	public final int getValue(int currentRow, int currentCol) {
		return moneyValue(currentRow, currentCol);
	}

	public final Rating getResult(int currentRow, int currentCol) {
		return sumRating(currentRow, currentCol);
	}

	public final boolean check(int currentRow, int currentCol, StringBuffer reason) {
		return true;
	}
}
