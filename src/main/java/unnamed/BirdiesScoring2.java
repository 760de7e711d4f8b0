package unnamed;

public final class BirdiesScoring2 extends GameRules
{
  public BirdiesScoring2(int n)
  {
    name = "Birdies";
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
    int point = strokeValue(n, n2) - store.getPar(n, n2);
    if (point < 0)
      total++;
  }
  
  public final Rating getResult(int n, int n2)
  {
    return pairRating(n, n2);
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
