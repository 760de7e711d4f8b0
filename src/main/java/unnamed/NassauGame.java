package unnamed;

/**
 * Scoring for Nassau Game.
 */
public final class NassauGame extends AggregateScoring {
    /**
     * Constructor.
     *
     * @param playerCount
     */
    public NassauGame(final int playerCount) {
        this.name = "Nassau, low total";
        this.playerCount = 4;
        this.showZero = false;
        this.lowerWins = false;
        this.teamGame = true;
        this.hasHandicaps = true;
        this.hasPresses = true;
        this.hasCarryovers = false;
        this.active = false;
        this.hideSummary = true;
        this.hasParToWin = false;
        this.hasCustomStats = true;
        this.index = playerCount;
    }

    /**
     * Scores the hole through the four-argument overload with 0 and true.
     *
     * @param playerIndex
     * @param holeIndex
     */
    public final void scoreHole(final int playerIndex, final int holeIndex) {
        this.scoreHole(playerIndex, holeIndex, 0, true);
    }
}
