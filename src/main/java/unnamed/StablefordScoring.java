/*
 * Stableford-style points for each player. A hole's net score relative to par is shifted and
 * clamped into an index into the six-entry POINTS table, and the points found there are added to
 * the total.
 */
package unnamed;

public final class StablefordScoring extends GameRules
{
  public static final int[] POINTS = { 8, 5, 2, 0, -1, -3 };  
  
  public StablefordScoring(int index)
  {
    name = "Stableford";
    playerCount = 0;
    showZero = true;
    lowerWins = false;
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
  
  public final void scoreHole(int player, int hole)
  {
    int points = netScore(player, hole) - store.getPar(player, hole);
    // Shift into the table's index range and clamp
    points += 3;
    if (points < 0)
      points = 0;
    else if (points > 5)
      points = 5;
    total += POINTS[points];
  }
  
  public final Rating getResult(int player, int hole)
  {
    return winsRating(player, hole);
  }
  
  public final int getValue(int player, int hole)
  {
    return moneyValue(player, hole);
  }
  
  public final boolean check(int phase, int hole, StringBuffer message)
  {
    return true;
  }
};
