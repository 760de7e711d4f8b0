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
		this.hasTiebreaker = false;
		this.playersEditable = true;
		this.hasParToWin = false;
		this.hasSplitWagers = false;

		this.index = index;
	}
	
	/**
	 * Sum scores as points.
	 */
	public final void scoreHole(int player, int hole) {
		//
		// Reset total on the start hole and nine holes later.
		//
		byte start = this.holeState.getStart();
		// The turn is nine holes after the start, wrapping past 17: start 12 gives turn 3.
		// Resetting there keeps total as the running sum of the current nine only.
		int turn = (start + 9) % 18;
		if (hole == start || hole == turn) {
			this.total = 0;
		}
		
		this.total += this.netScore(player, hole);
	}
	
	/**
	 * Calculate the current game rating.
	 */
	public final Rating getResult(int player, int hole) {
		//
		// Get round score totals.
		//
		Rating rating = new Rating();
		// Each sum covers the whole round from the start hole, whatever hole is passed in.
		int players = 0;
		// Minimums begin at the largest short value so the first marked player's sums replace
		// them.
		int minBack = 32767;
		int minFront = 32767;
		int minTotal = 32767;
		int[] backScore = new int[5];
		int[] frontScore = new int[5];
		int[] totalScore = new int[5];

		for (int i = 0; i < 5; ++i) {
			if (this.holeState.isMarked(i)) {
				++players;
				frontScore[i] = 0;
				backScore[i] = 0;
				
				//
				// Calculate score for front nine.
				//
				int h = holeState.getStart();
				int count;
				// count carries into the back-nine loop, so holes wrap the same way: start 10
				// gives a front of 10 to 17 and 0, and a back of 1 to 9.
				for (count = 0; count < 9; ++count) {
					frontScore[i] += this.netScore(i, h);
					++h;
					if (h > 17) {
						h = 0;
					}
				}
				
				//
				// Calculate score for back nine.
				//
				for (; count < 18; ++count) {
					backScore[i] += this.netScore(i, h);
					++h;
					if (h > 17) {
						h = 0;
					}
				}
				
				//
				// Find min points for this player.
				//
				if (frontScore[i] < minFront) {
					minFront = frontScore[i];
				}
				if (backScore[i] < minBack) {
					minBack = backScore[i];
				}
				
				//
				// Calculates total score for this player.
				//
				totalScore[i] = backScore[i] + frontScore[i];
				if (totalScore[i] < minTotal) {
					minTotal = totalScore[i];
				}
			}
		}
		
		//
		// Count the players who did not reach each minimum.
		//
		int frontLosers = 0;
		int backLosers = 0;
		int totalLosers = 0;
		for (int i = 0; i < 5; ++i) {
			if (this.holeState.isMarked(i)) {
				if (frontScore[i] != minFront) {
					++frontLosers;
				}
				if (backScore[i] != minBack) {
					++backLosers;
				}
				if (totalScore[i] != minTotal) {
					++totalLosers;
				}
			}
		}
		
		//
		// Add the side values.
		//
		rating.divisor = players <= 2 ? 1 : (players - 1) * (players - 2);
		rating.value = 0;
		rating.value = backScore[player] == minBack ?
				rating.value + (rating.divisor * backLosers) / (players - backLosers) :
				rating.value - rating.divisor;
		rating.value = frontScore[player] == minFront ?
				rating.value + (rating.divisor * frontLosers) / (players - frontLosers) :
				rating.value - rating.divisor;
		rating.value = totalScore[player] == minTotal ?
				rating.value + (rating.divisor * totalLosers) / (players - totalLosers) :
				rating.value - rating.divisor;
		
		return rating;
	}
	
		public final int getValue(int player, int hole) {
			return moneyValue(player, hole);
		}

	/**
	 * No extra data.
	 */
	public final boolean check(int phase, int hole, StringBuffer message) {
		return true;
	}
}
