package unnamed;

/**
 * Rules for the Out/In/18 game. 
 */
public final class OutInRules extends GameRules {
	public OutInRules(int index) {
		this.name = "Out/In/18";
		this.playerCount = 0;
		this.showZero = true;
		this.lowerWins = true;
		this.teamGame = false;
		this.hasHandicaps = true;
		this.hasPresses = false;
		this.hasCarryovers = false;
		this.active = false;
		this.hideSummary = true;
		this.hasParToWin = false;
		this.hasCustomStats = false;

		this.index = index;
	}
	
	/**
	 * Sum scores as points.
	 */
	public final void scoreHole(int player, int hole) {
		//
		// Reset total on the start hole and nine holes later.
		//
		byte startHole = this.holeState.getStart();
		int ninthHole = (startHole + 9) % 18;
		if (hole == startHole || hole == ninthHole) {
			this.total = 0;
		}
		
		this.total += this.strokeValue(player, hole);
	}
	
	/**
	 * Calculate the current game rating.
	 */
	public final Rating getResult(int player, int hole) {
		//
		// Get round score totals.
		//
		Rating evaluation = new Rating();
		int playerCount = 0;
		int minOut = 32767;
		int minIn = 32767;
		int minOverall = 32767;
		int[] scoreOut = new int[5];
		int[] scoreIn = new int[5];
		int[] scoreTotal = new int[5];

		for (int i = 0; i < 5; ++i) {
			if (this.holeState.isMarked(i)) {
				++playerCount;
				scoreIn[i] = 0;
				scoreOut[i] = 0;
				
				//
				// Calculate score for front nine.
				//
				int holeIx = holeState.getStart();
				int roundHole;
				for (roundHole = 0; roundHole < 9; ++roundHole) {
					scoreIn[i] += this.strokeValue(i, holeIx);
					++holeIx;
					if (holeIx > 17) {
						holeIx = 0;
					}
				}
				
				//
				// Calculate score for back nine.
				//
				for (; roundHole < 18; ++roundHole) {
					scoreOut[i] += this.strokeValue(i, holeIx);
					++holeIx;
					if (holeIx > 17) {
						holeIx = 0;
					}
				}
				
				//
				// Find min points for this player.
				//
				if (scoreIn[i] < minIn) {
					minIn = scoreIn[i];
				}
				if (scoreOut[i] < minOut) {
					minOut = scoreOut[i];
				}
				
				//
				// Calculates total score for this player.
				//
				scoreTotal[i] = scoreOut[i] + scoreIn[i];
				if (scoreTotal[i] < minOverall) {
					minOverall = scoreTotal[i];
				}
			}
		}
		
		//
		// Count the players who did not reach each minimum.
		//
		int inPlayers = 0;
		int outPlayers = 0;
		int overallPlayers = 0;
		for (int i = 0; i < 5; ++i) {
			if (this.holeState.isMarked(i)) {
				if (scoreIn[i] != minIn) {
					++inPlayers;
				}
				if (scoreOut[i] != minOut) {
					++outPlayers;
				}
				if (scoreTotal[i] != minOverall) {
					++overallPlayers;
				}
			}
		}
		
		//
		// Add the side values.
		//
		evaluation.divisor = playerCount <= 2 ? 1 : (playerCount - 1) * (playerCount - 2);
		evaluation.value = 0;
		evaluation.value = scoreOut[player] == minOut ?
				evaluation.value + (evaluation.divisor * outPlayers) / (playerCount - outPlayers) :
				evaluation.value - evaluation.divisor;
		evaluation.value = scoreIn[player] == minIn ?
				evaluation.value + (evaluation.divisor * inPlayers) / (playerCount - inPlayers) :
				evaluation.value - evaluation.divisor;
		evaluation.value = scoreTotal[player] == minOverall ?
				evaluation.value + (evaluation.divisor * overallPlayers) / (playerCount - overallPlayers) :
				evaluation.value - evaluation.divisor;
		
		return evaluation;
	}
	
		public final int getValue(int player, int hole) {
			return moneyValue(player, hole);
		}

	/**
	 * No extra data.
	 */
	public final boolean check(int player, int hole, StringBuffer info) {
		return true;
	}
}
