package unnamed;

public final class FourBall extends ScoreUpdater {

    public FourBall(int courseIndex) {
        this.gameName = "Four Ball";
        this.playerCount = 4;
        this.useHandicap = false;
        this.matchPlay = false;
        this.countsDown = true;
        this.wrapAround = true;
        this.useHalves = false;
        this.showPar = true;
        this.showRunning = true;
        this.showTotals = true;
        this.perHoleSummary = false;
        this.summaryOnly = false;
        this.courseIndex = courseIndex;
    }

    public final void scoreHole(int holeIndex, int courseIndex) {
        updateScore(holeIndex, courseIndex, 0);
    }

    public final Rating createHoleScore(int holeIndex, int courseIndex) {
        return buildRating(holeIndex, courseIndex);
    }
}
