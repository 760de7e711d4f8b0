package unnamed;

public final class StablefordScoring extends GameRules
{
  public static final int[] POINTS = { 8, 5, 2, 0, -1, -3 };  
  
  public StablefordScoring(int n)
  {
    name = "Stableford";
    type = 0;
    individual = true;
    lowerWins = false;
    teamGame = false;
    usesHandicap = true;
    matchPlay = false;
    carryOver = false;
    autoPress = false;
    showTotals = true;
    rotatingTeams = false;
    usesMoney = false;
    index = n;
  }
  
  public final void scoreHole(int n, int n2)
  {
    int points = getStrokes(n, n2) - store.getPar(n, n2);
    // Shift into the table's index range and clamp
    points += 3;
    if (points < 0)
      points = 0;
    else if (points > 5)
      points = 5;
    tally += POINTS[points];
  }
  
  public final Rating getHoleEntry(int n, int n2)
  {
    return getPointsEntry(n, n2);
  }
  
  public final int getRoundTotal(int n, int n2)
  {
    return getTallyTotal(n, n2);
  }
  
  public final boolean appendSummary(int n, int n2, StringBuffer sb)
  {
    return true;
  }
};
