package unnamed;

/**
 * Nassau game with low-ball scoring.
 */
public final class NassauLowBallGame extends AggregateScoring {
    public NassauLowBallGame(int gameType) {
        name = "Nassau, low ball";
        scoringMode = 4;
        awardsPoints = false;
        usesCarryOver = false;
        usesTeams = true;
        usesHandicaps = true;
        lowBallScoring = true;
        showsMatchStatus = false;
        holeByHole = false;
        showsTotals = true;
        allowsPresses = false;
        splitsNines = true;
        this.gameType = gameType;
    }

    public final void scoreHole(int hole, int position) {
        aggregateHole(hole, position, 1, true);
    }
}
