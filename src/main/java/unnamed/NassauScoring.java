package unnamed;

public final class NassauScoring extends AggregateScoring 
{
  public NassauScoring(int n)
  {
    name = "Nassau, low ball/total";
    playerCount = 4;
    showZero = false; 
    lowerWins = false;
    teamGame = true;
    hasHandicaps = true; 
    hasPresses = true;  
    hasCarryovers = false;
    active = false;
    hideSummary = true;
    hasParToWin = false;
    hasCustomStats = true;
    index = n;
  }

  public final void scoreHole(int n, int n2)
  {
    scoreHole(n, n2, 1, true);
    scoreHole(n, n2, 0, false);
  }
};
