/*
 * Counts holes played under par: each hole whose net score is below par adds one to the player's
 * total. Results and money values come from the shared base-class helpers.
 */
package unnamed;

public final class BirdiesScoring2 extends GameRules
{
  public BirdiesScoring2(int index)
  {
    name = "Birdies";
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
    int toPar = netScore(player, hole) - store.getPar(player, hole);
    // Any score under par counts once, so net 3 on a par 4 (toPar -1) and an eagle each add
    // exactly 1.
    if (toPar < 0)
      total++;
  }
  
  public final Rating getResult(int player, int hole)
  {
    return pairRating(player, hole);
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
