/*
 * Vegas rules for four players in two teams. Each team's two hole scores form a two-digit number,
 * and the hole is worth the difference between the teams' numbers, signed for the player's side.
 * options[0] selects birdie handling: 1 reverses a team's number when only the other team birdied,
 * and 2 doubles the difference when exactly one team birdied.
 */
package unnamed;

public final class Vegas extends GameRules {

    public Vegas(int index) {
        this.name = "Vegas";
        this.playerCount = 4;
        this.showZero = true;
        this.lowerWins = false;
        this.teamGame = true;
        this.hasHandicaps = true;
        this.hasPresses = false;
        this.hasCarryovers = false;
        this.hasTiebreaker = false;
        this.playersEditable = true;
        this.hasParToWin = false;
        this.hasSplitWagers = false;
        this.index = index;
    }

    public final void scoreHole(int player, int hole) {
        int[] team1Buf = new int[2];
        int[] team2Buf = new int[2];
        // teamScores fills each team's two scores and returns the multiplier applied to the
        // difference for this player's side.
        int side = teamScores(player, hole, team1Buf, team2Buf);
        int min1 = Math.min(team1Buf[0], team1Buf[1]);
        int max1 = Math.max(team1Buf[0], team1Buf[1]);
        int min2 = Math.min(team2Buf[0], team2Buf[1]);
        int max2 = Math.max(team2Buf[0], team2Buf[1]);
        boolean birdie1 = false;
        boolean birdie2 = false;
        short[] options = holeState.getOptions();
        // A nonzero options[0] scans marked players 0 to 4 for a score under par and flags the
        // team each belongs to.
        if (options[0] != 0) {
            for (int j = 0; j < 5; j++) {
                if (holeState.isMarked(j) && store.getScore(j, hole) - store.getPar(j, hole) < 0) {
                    if (holeState.isMarkedFirst(j)) {
                        birdie1 = true;
                    } else if (holeState.isMarkedSecond(j)) {
                        birdie2 = true;
                    }
                }
            }
        }
        boolean swap = options[0] == 1;
        // A team's number puts the lower score first, so 4 and 5 give 45. It becomes 54 when the
        // higher score is 10 or more, or under option 1 when only the other team birdied.
        int team1Score = ((max1 < 10 && (!swap || !birdie2 || birdie1))
                ? (min1 * 10 + max1) : (max1 * 10 + min1));
        int team2Score = ((max2 < 10 && (!swap || !birdie1 || birdie2))
                ? (min2 * 10 + max2) : (max2 * 10 + min2));
        // Team 2's number minus team 1's, so 54 against 45 gives 9; option 2 doubles that to 18
        // when exactly one team birdied.
        int diff = team2Score - team1Score;
        if (options[0] == 2 && birdie1 != birdie2) diff *= 2;
        // The side multiplier turns the difference into this player's gain or loss in total.
        total += side * diff;
    }

    public final Rating getResult(int player, int hole) {
        return sumRating(player, hole);
    }

    public final int getValue(int player, int hole) {
        return moneyValue(player, hole);
    }

    public final boolean check(int phase, int hole, StringBuffer message) {
        return true;
    }
}
