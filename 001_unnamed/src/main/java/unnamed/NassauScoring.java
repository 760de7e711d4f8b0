package unnamed;

public final class NassauScoring extends AggregateScoring 
{
  public NassauScoring(int n)
  {
    name = "Nassau, low ball/total";
    type = 4;
    individual = false; 
    lowerWins = false;
    teamGame = true;
    usesHandicap = true; 
    matchPlay = true;  
    carryOver = false;
    autoPress = false;
    showTotals = true;
    rotatingTeams = false;
    usesMoney = true;
    index = n;
  }

  public final void scoreHole(int n, int n2)
  {
    scoreHole(n, n2, 1, true);
    scoreHole(n, n2, 0, false);
  }
};
