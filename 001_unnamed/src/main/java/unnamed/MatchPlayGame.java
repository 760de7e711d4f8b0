package unnamed;

public final class MatchPlayGame extends ScoreBase {
    public MatchPlayGame(int gameType) {
        super(gameType);
        name = "Match";
        scoringMode = 0;
        awardsPoints = false;
        usesCarryOver = false;
        usesTeams = false;
        usesHandicaps = true;
        lowBallScoring = false;
        showsMatchStatus = true;
        holeByHole = true;
        showsTotals = true;
        allowsPresses = true;
        splitsNines = false;
        this.gameType = gameType;
    }

    public final void scoreHole(int hole, int position) {
        recordHole(hole, position, false);
    }

    public final Rating getResult(int hole, int position) {
        return getHoleResult(hole, position);
    }
}
