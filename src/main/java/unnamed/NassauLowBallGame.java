/*
 * Team Nassau with low-ball scoring: the constructor sets fixed rule flags on the inherited
 * AggregateScoring fields, and each hole is scored through the inherited four-argument scoreHole.
 */
package unnamed;

/**
 * Nassau game with low-ball scoring.
 */
public final class NassauLowBallGame extends AggregateScoring {
    public NassauLowBallGame(int index) {
        name = "Nassau, low ball";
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

    public final void scoreHole(int player, int hole) {
        // Passes 1 and true to the AggregateScoring overload, so every call for this game uses the
        // same weighting and mode.
        scoreHole(player, hole, 1, true);
    }
}
