package unnamed;

public final class BirdiesScoring2 extends GameRules
{
  public BirdiesScoring2(int n)
  {
    name = "Birdies";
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
    int point = getStrokes(n, n2) - store.getPar(n, n2);
    if (point < 0)
      tally++;
  }
  
  public final Rating getHoleEntry(int n, int n2)
  {
    return getCountEntry(n, n2);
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
