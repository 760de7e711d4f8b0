/*
 * Sets up an individual stroke game with no fixed player count, where lower totals win and
 * handicaps apply; results come from diffRating and values from moneyValue.
 */
package unnamed;

public final class StrokeDifferentialScoring extends GameRules {

	public StrokeDifferentialScoring(int index) {
        name = "Stroke, differential";
		playerCount = 0;
		showZero = true;
		lowerWins = true;
		teamGame = false;

        hasHandicaps = true;
		hasPresses = false;
		hasCarryovers = false;
		hasTiebreaker = false;
		playersEditable = true;
		
        hasParToWin = false;
        hasSplitWagers = false;
        this.index = index;
	}
	
	/**
	 * Adds this hole's value to the running total.
	 */
	public final void scoreHole(int player, int hole) {
		// Net scores of 4 then 5 leave total at 9.
		total += netScore(player, hole);
	}
	
	public final Rating getResult(int player, int hole) {
		return diffRating(player, hole);
	}
	
	public final int getValue(int player, int hole) {
		return moneyValue(player, hole);
	}
	
	/**
	 * Always allows a score to be entered.
	 */
	public final boolean check(int phase, int hole, StringBuffer message) {
		return true;
	}

}
