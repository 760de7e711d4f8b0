package unnamed;

public final class MatchPlayGame extends ScoreBase {
    public MatchPlayGame(int index) {
        super(index);
        name = "Match";
        playerCount = 0;
        showZero = false;
        lowerWins = false;
        teamGame = false;
        hasHandicaps = true;
        hasPresses = false;
        hasCarryovers = true;
        active = true;
        hideSummary = true;
        hasParToWin = true;
        hasCustomStats = false;
        this.index = index;
    }

    public final void scoreHole(int hole, int position) {
        recordHole(hole, position, false);
    }

    public final Rating getResult(int hole, int position) {
        return winsRating(hole, position);
    }
}
