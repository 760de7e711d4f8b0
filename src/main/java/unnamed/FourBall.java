/*
 * Four Ball rules for a four-player team game with handicaps, carryovers and a tiebreaker, and no
 * presses, par-to-win or split wagers. Each hole is scored through the inherited updateScore with
 * a third argument of 0, and each result comes from the inherited winsRating.
 */
package unnamed;

public final class FourBall extends ScoreUpdater {

    public FourBall(int index) {
        this.name = "Four Ball";
        this.playerCount = 4;
        this.showZero = false;
        this.lowerWins = false;
        this.teamGame = true;
        this.hasHandicaps = true;
        this.hasPresses = false;
        this.hasCarryovers = true;
        this.hasTiebreaker = true;
        this.playersEditable = true;
        this.hasParToWin = false;
        this.hasSplitWagers = false;
        this.index = index;
    }

    public final void scoreHole(int player, int hole) {
        updateScore(player, hole, 0);
    }

    public final Rating getResult(int player, int hole) {
        return winsRating(player, hole);
    }
}
