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
        this.holes = 4;
        this.frontOnly = false;
        this.countsTies = false;
        this.useHandicap = true;
        this.allowPress = true;
        this.strokePlay = true;
        this.hasBonus = false;
        this.matchPlay = false;
        this.netScoring = true;
        this.skinsEnabled = false;
        this.carryover = true;
        this.playerCount = playerCount;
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
