package unnamed;

public final class FourBall extends ScoreUpdater {

    public FourBall(int courseIndex) {
        this.name = "Four Ball";
        this.playerCount = 4;
        this.showZero = false;
        this.lowerWins = false;
        this.teamGame = true;
        this.hasHandicaps = true;
        this.hasPresses = false;
        this.hasCarryovers = true;
        this.active = true;
        this.hideSummary = true;
        this.hasParToWin = false;
        this.hasCustomStats = false;
        this.index = courseIndex;
    }

    public final void scoreHole(int holeIndex, int courseIndex) {
        updateScore(holeIndex, courseIndex, 0);
    }

    public final Rating getResult(int holeIndex, int courseIndex) {
        return winsRating(holeIndex, courseIndex);
    }
}
