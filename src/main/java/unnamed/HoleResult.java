/*
 * Stores each marked player's accumulated hole value in five slots. It finds the best value in the
 * rules' lowerWins direction and counts the marked players who tie at that best against all the
 * others.
 */
package unnamed;

public final class HoleResult
{
  private int[] values;
  public int bestCount, otherCount, bestValue;

  public HoleResult(GameRules rules, HoleState state, int hole)
  {
    values = new int[5];
    // Starting from the opposite extreme lets the first marked value become the best.
    bestValue = rules.lowerWins ? Short.MAX_VALUE : Short.MIN_VALUE;
    int i;
    for (i = 0; i < 5; i++)
    {
      if (state.isMarked(i))
      {
        int value = rules.accumulate(i, hole);
        values[i] = value;
        if (rules.lowerWins ? value < bestValue : value > bestValue)
          bestValue = value;
      }
    }
    bestCount = otherCount = 0;
    for (i = 0; i < 5; i++)
    {
      if (state.isMarked(i))
      {
        if (values[i] == bestValue)
          bestCount++;
        else
          otherCount++;
      }
    }
  }

  public final int get(int player)
  {
    return values[player];
  }
};
