package unnamed;

/**
 * Rules for the Wolf 3some game.
 */
public final class WolfThreesomeRules extends GameRules {
	public WolfThreesomeRules(int ruleId) {
		this.name = "Wolf 3some";
		this.playerCount = 3;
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
		
		int wolfScore = this.gameState.getScore(wolfId, hole) + 1;
		if (wolfPartnerId == 14) {
			lowScoreWolf = wolfScore;
		} else {
			lowScoreOthers = wolfScore;
		}
		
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
		if (lowScoreWolf == lowScoreOthers && (wolfPartnerId < 15 || holeInfo[0] == 0)) {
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
			winHoleValue = 4 + 2 * this.carryOver;
			loseHoleValue = 2 + this.carryOver;
		} else if (wolfPartnerId == 14) {
			winHoleValue = 2 + 2 * this.carryOver;
			loseHoleValue = 1 + this.carryOver;
		} else {
			winHoleValue = 1 + this.carryOver;
			loseHoleValue = 2 + 2 * this.carryOver;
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
		return true;
	}
}
