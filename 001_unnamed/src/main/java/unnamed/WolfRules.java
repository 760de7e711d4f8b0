package unnamed;

/**
 * Rules for the Wolf game.
 */
public final class WolfRules extends GameRules {	
	public WolfRules(int ruleId) {
		this.name = "Wolf";
		this.playerCount = 4;
		this.allowsTies = true;
		this.lowestWins = false;
		this.teamGame = false;
		this.roundTotals = true;
		this.perHoleValues = false;
		this.matchesOnly = true;
		this.requiresGross = false;
		this.showsPutts = false;
		this.showsSides = false;
		this.showsBonus = false;

		this.ruleId = ruleId;
	}
	
	/**
	 * Score wolf holes.
	 */
	public final void scoreHole(int player, int hole) {
		//
		// Get hole data.
		//
		short[] holeScores = this.round.getHoleScores();
		short[] holeInfo = this.round.getHoleInfos();

		//
		// Find the lowest score for others, and for the wolf and partner.
		//
		int partnerId = 0;
		int lowScoreTeam = 0;
		int lowScoreOthers = 100;
		int lowScoreWolf = 100;
		
		int wolfId = holeScores[hole] & 0xff;
		int wolfPartnerId = holeScores[hole] >> 8;
		
		for (int i = 0; i < 5; i++) {
			if (this.round.isPlayerActive(i)) {
				int score = this.playerScore(i, hole);
				if (i == wolfPartnerId || i == wolfId) {
					if (score < lowScoreWolf) {
						lowScoreWolf = score;
					}
				} else if (score < lowScoreOthers) {
					lowScoreOthers = score;
				}
			}
		}

		//
		// A tie scores no points; the hole value may carry over instead.
		//
		if (lowScoreWolf == lowScoreOthers && (wolfPartnerId <= 15 || holeInfo[0] == 0)) {
			if (this.round.canCarry()) {
				this.carryOver += wolfPartnerId >= 15 ? 2 : 1;
			}
			return;
		}
	
		//
		// Get the hole value and clear carry over.
		//
		int winHoleValue;
		int loseHoleValue;
		if (wolfPartnerId >= 15) {
			winHoleValue = 6 + 3 * this.carryOver;
			loseHoleValue = 2 + this.carryOver;
		} else {
			winHoleValue = 1 + this.carryOver;
			loseHoleValue = 1 + this.carryOver;
		}
		this.carryOver = 0;
			
		//
		// Add the points.
		//
		boolean wolfWon = lowScoreWolf < lowScoreOthers;
		if (player == wolfId || player == wolfPartnerId) {
			this.pointsTotal += wolfWon ? winHoleValue : -winHoleValue;
		} else {
			this.pointsTotal -= wolfWon ? loseHoleValue : -loseHoleValue;
		}
	}

	public final Rating evaluateHole(int player, int hole) {
		return baseEvaluation(player, hole);
	}
	
	public final int holeValue(int player, int hole) {
		return baseHoleValue(player, hole);
	}
	
	public final boolean describeHole(int player, int hole, StringBuffer info) {
		//
		// Get the scores data.
		//
		short[] holeScores = this.round.getHoleScores();
		
		//
		// Only the first player sets up the wolf holes.
		//
		if (player == 0) {
			//
			// Calculate the decision hole and the two holes after it.
			//
			int decisionHole = (this.gameState.getCurrentHole() + 15) % 18;
			int nextHole = (decisionHole + 1) % 18;
			int nextNextHole = (nextHole + 1) % 18;
			
			//
			// Is this the hole after a wolf decision hole?
			//
			if (hole == nextHole) {
				//
				// Pick the player with the lowest rating as wolf.
				//
				int minValue = 1000;
				int wolfId = 0;
				for (int pid = 0; pid < 5; ++pid) {
					if (this.round.isPlayerActive(pid)) {
						Rating evaluation = evaluateHole(pid, hole);
						if (evaluation.value < minValue) {
							minValue = evaluation.value;
							wolfId = pid;
						}
					}
				}

				//
				// Does the wolf have strokes on the decision hole?
				//
				if (this.gameState.getStrokes(wolfId, decisionHole) != 0) {
					holeScores[nextHole] = holeScores[nextNextHole] = (short)(0xf00 | wolfId);
				}

				this.gameState.commitHole();
			}
		}
		
		return true;
	}
}
