package unnamed;

/**
 * Rules for the Wolf game.
 */
public final class WolfRules extends GameRules {	
	public WolfRules(int index) {
		this.name = "Wolf";
		this.playerCount = 4;
		this.showZero = true;
		this.lowerWins = false;
		this.teamGame = false;
		this.hasHandicaps = true;
		this.hasPresses = false;
		this.hasCarryovers = true;
		this.hasTiebreaker = false;
		this.playersEditable = false;
		this.hasParToWin = false;
		this.hasSplitWagers = false;

		this.index = index;
	}
	
	/**
	 * Score wolf holes.
	 */
	public final void scoreHole(int player, int hole) {
		//
		// Get hole data.
		//
		short[] holeScores = this.holeState.getHoleScores();
		short[] options = this.holeState.getOptions();

		//
		// Find the lowest score for others, and for the wolf and partner.
		//
		int lowScoreOthers = 100;
		int lowScoreWolf = 100;
		
		// The low byte holds the wolf's id and the bits above it hold the partner's. A partner of
		// 15 or more, as written by check, matches no player slot.
		int wolfId = holeScores[hole] & 0xff;
		int wolfPartnerId = holeScores[hole] >> 8;
		
		for (int i = 0; i < 5; i++) {
			if (this.holeState.isMarked(i)) {
				int score = this.netScore(i, hole);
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
		if (lowScoreWolf == lowScoreOthers && (wolfPartnerId < 15 || options[0] == 0)) {
			if (this.holeState.carriesOver()) {
				// A tie carries 2 on a partnerless hole and 1 otherwise, only if the hole carries
				// over.
				this.carry += wolfPartnerId >= 15 ? 2 : 1;
			}
			return;
		}
	
		//
		// Get the hole value and clear carry over.
		//
		int winHoleValue;
		int loseHoleValue;
		// Each hole is zero-sum. Partnerless, the wolf wins 6 + 3c against three others at 2 + c
		// each. With a partner, every player moves 1 + c.
		if (wolfPartnerId >= 15) {
			winHoleValue = 6 + 3 * this.carry;
			loseHoleValue = 2 + this.carry;
		} else {
			winHoleValue = 1 + this.carry;
			loseHoleValue = 1 + this.carry;
		}
		this.carry = 0;
			
		//
		// Add the points.
		//
		boolean wolfWon = lowScoreWolf < lowScoreOthers;
		if (player == wolfId || player == wolfPartnerId) {
			this.total += wolfWon ? winHoleValue : -winHoleValue;
		} else {
			this.total -= wolfWon ? loseHoleValue : -loseHoleValue;
		}
	}

	public final Rating getResult(int player, int hole) {
		return sumRating(player, hole);
	}
	
	public final int getValue(int player, int hole) {
		return moneyValue(player, hole);
	}
	
	public final boolean check(int phase, int hole, StringBuffer message) {
		//
		// Get the scores data.
		//
		short[] holeScores = this.holeState.getHoleScores();
		
		//
		// Only phase 0 sets up the wolf holes.
		//
		if (phase == 0) {
			//
			// Calculate the decision hole and the two holes after it.
			//
			int decisionHole = (this.store.getStartHole() + 15) % 18;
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
				for (int i = 0; i < 5; ++i) {
					if (this.holeState.isMarked(i)) {
						Rating evaluation = getResult(i, hole);
						if (evaluation.value < minValue) {
							minValue = evaluation.value;
							wolfId = i;
						}
					}
				}

				//
				// Does the wolf have strokes on the decision hole?
				//
				if (this.store.getScore(wolfId, decisionHole) != 0) {
					// Both following holes get the wolf with partner 15, and the change is
					// persisted.
					holeScores[nextHole] = holeScores[nextNextHole] = (short)(0xf00 | wolfId);
				}

				this.store.persist();
			}
		}
		
		return true;
	}
}
