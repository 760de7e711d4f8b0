package unnamed;

/**
 * Scoring for Nassau Game.
 */
public final class NassauGame extends AggregateScoring {
    /**
     * Constructor.
     *
     * @param index
     */
    public NassauGame(final int index) {
        this.name = "Nassau, low total";
        this.playerCount = 4;
        this.showZero = false;
        this.lowerWins = false;
        this.teamGame = true;
        this.hasHandicaps = true;
        this.hasPresses = true;
        this.hasCarryovers = false;
        this.hasTiebreaker = false;
        this.playersEditable = true;
        this.hasParToWin = false;
        this.hasSplitWagers = true;
        this.index = index;
    }

    /**
     * Scores the hole through the four-argument overload with 0 and true.
     *
     * @param player
     * @param hole
     */
    public final void scoreHole(final int player, final int hole) {
        // Mode 0 of the aggregate overload, with true; NassauScoring pairs this mode with the
        // low-ball mode 1.
        this.scoreHole(player, hole, 0, true);
    }
}
