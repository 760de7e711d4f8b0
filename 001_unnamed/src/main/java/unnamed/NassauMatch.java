package unnamed;

public final class NassauMatch extends AggregateScoring {
    public NassauMatch(int index) {
        name = "Nassau, low/high ball";
        playerCount = 4;
        usesHandicap = false;
        usesPress = false;
        usesCarryover = true;
        countsFront = true;
        countsBack = true;
        countsOverall = false;
        isStableford = false;
        countsTotal = true;
        isSkins = false;
        showsPoints = true;
        gameIndex = index;
    }

    public final void scoreHole(int holeIndex, int playerIndex) {
        scoreBall(holeIndex, playerIndex, 1, true);
        scoreBall(holeIndex, playerIndex, 2, false);
    }
}
