package unnamed;

public final class StablefordScoring extends GameRules
{
  public static final int[] POINTS = { 8, 5, 2, 0, -1, -3 };  
  
  public StablefordScoring(int n)
  {
    name = "Stableford";
    playerCount = 0;
    showZero = true;
    lowerWins = false;
    teamGame = false;
    hasHandicaps = true;
    hasPresses = false;
    hasCarryovers = false;
    active = false;
    hideSummary = true;
    hasParToWin = false;
    hasCustomStats = false;
    index = n;
  }
  
  public final void scoreHole(int n, int n2)
  {
    int points = strokeValue(n, n2) - store.getPar(n, n2);
    // Shift into the table's index range and clamp
    points += 3;
    if (points < 0)
      points = 0;
    else if (points > 5)
      points = 5;
    total += POINTS[points];
  }
  
  public final Rating getResult(int n, int n2)
  {
    return winsRating(n, n2);
  }
  
  public final int getValue(int n, int n2)
  {
    return moneyValue(n, n2);
  }
  
  public final boolean check(int n, int n2, StringBuffer sb)
  {
    return true;
  }
};
