/*
 * Scores the three-player wolf game. Each hole's packed value names the wolf and a partner code,
 * and the code decides which side gets a seeded score of par plus one. The lowest net scores of
 * the wolf side and the other side are compared, and a tie can add to the carry. The hole values
 * grow with the carry.
 */
package unnamed;

/**
 * Rules for the Wolf 3some game.
 */
public final class WolfThreesomeRules extends GameRules {
	public WolfThreesomeRules(int index) {
		this.name = "Wolf 3some";
		this.playerCount = 3;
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
		
		// The low byte holds the wolf's player slot and the high bits hold the partner code. The
		// codes 14, and 15 or more, select the special scorings below.
		int wolfId = holeScores[hole] & 0xff;
		int wolfPartnerId = holeScores[hole] >> 8;
		
		// The seeded side's low score is never worse than par plus one. Example: with par 4, that
		// side has 5 even if its players score more.
		int wolfScore = this.store.getPar(wolfId, hole) + 1;
		if (wolfPartnerId == 14) {
			lowScoreWolf = wolfScore;
		} else {
			lowScoreOthers = wolfScore;
		}
		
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
				this.carry += wolfPartnerId >= 15 ? 2 : 1;
			}
			return;
		}
	
		//
		// Get the hole value and clear carry over. 
		//
		int winHoleValue;
		int loseHoleValue;
		// Example: with carry 1 and partner code 15, the win value is 6 and the lose value is 3.
		// If the wolf side wins, it gains 6 and each other player loses 3. If it loses, the signs
		// flip.
		if (wolfPartnerId >= 15) {
			winHoleValue = 4 + 2 * this.carry;
			loseHoleValue = 2 + this.carry;
		} else if (wolfPartnerId == 14) {
			winHoleValue = 2 + 2 * this.carry;
			loseHoleValue = 1 + this.carry;
		} else {
			winHoleValue = 1 + this.carry;
			loseHoleValue = 2 + 2 * this.carry;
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
	
	/**
	 * This game needs no setup in any phase.
	 */
	public final boolean check(int phase, int hole, StringBuffer message) {
		return true;
	}
}
