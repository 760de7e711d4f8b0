/*
 * Nassau team scoring for four players with presses and split wagers. Each hole goes to
 * AggregateScoring's four-argument scoreHole twice, first with 1, true and then with 0, false.
 */
package unnamed;

public final class NassauScoring extends AggregateScoring 
{
  public NassauScoring(int index)
  {
    name = "Nassau, low ball/total";
    playerCount = 4;
    showZero = false; 
    lowerWins = false;
    teamGame = true;
    hasHandicaps = true; 
    hasPresses = true;  
    hasCarryovers = false;
    hasTiebreaker = false;
    playersEditable = true;
    hasParToWin = false;
    hasSplitWagers = true;
    this.index = index;
  }

  public final void scoreHole(int player, int hole)
  {
    scoreHole(player, hole, 1, true);
    scoreHole(player, hole, 0, false);
  }
};
