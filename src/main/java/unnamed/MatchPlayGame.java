/*
 * Match play game: the constructor sets fixed rule flags on the inherited fields. scoreHole
 * records each hole through recordHole with false, and getResult rates a player's hole through
 * winsRating.
 */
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
        hasTiebreaker = true;
        playersEditable = true;
        hasParToWin = true;
        hasSplitWagers = false;
        this.index = index;
    }

    public final void scoreHole(int player, int hole) {
        recordHole(player, hole, false);
    }

    public final Rating getResult(int player, int hole) {
        return winsRating(player, hole);
    }
}
