package unnamed;

public final class Vegas extends GameRules {

    public Vegas(int courseIndex) {
        this.name = "Vegas";
        this.playerCount = 4;
        this.showZero = true;
        this.lowerWins = false;
        this.teamGame = true;
        this.hasHandicaps = true;
        this.hasPresses = false;
        this.hasCarryovers = false;
        this.active = false;
        this.hideSummary = true;
        this.hasParToWin = false;
        this.hasCustomStats = false;
        this.index = courseIndex;
    }

    public final void scoreHole(int holeIndex, int courseIndex) {
        int[] team1Buf = new int[2];
        int[] team2Buf = new int[2];
        int margin = teamScores(holeIndex, courseIndex, team1Buf, team2Buf);
        int min1 = Math.min(team1Buf[0], team1Buf[1]);
        int max1 = Math.max(team1Buf[0], team1Buf[1]);
        int min2 = Math.min(team2Buf[0], team2Buf[1]);
        int max2 = Math.max(team2Buf[0], team2Buf[1]);
        boolean leader1 = false;
        boolean leader2 = false;
        short[] extraFlags = holeState.getExtraFlags();
        if (extraFlags[0] != 0) {
            for (int j = 0; j < 5; j++) {
                if (holeState.isMarked(j) && store.getScore(j, courseIndex) - store.getPar(j, courseIndex) < 0) {
                    if (holeState.isMarkedFirst(j)) {
                        leader1 = true;
                    } else if (holeState.isMarkedSecond(j)) {
                        leader2 = true;
                    }
                }
            }
        }
        boolean swap = extraFlags[0] == 1;
        int team1Score = ((max1 < 10 && (!swap || !leader2 || leader1))
                ? (min1 * 10 + max1) : (max1 * 10 + min1));
        int team2Score = ((max2 < 10 && (!swap || !leader1 || leader2))
                ? (min2 * 10 + max2) : (max2 * 10 + min2));
        int diff = team2Score - team1Score;
        if (extraFlags[0] == 2 && leader1 != leader2) diff *= 2;
        total += margin * diff;
    }

    public final Rating getResult(int holeIndex, int courseIndex) {
        return sumRating(holeIndex, courseIndex);
    }

    public final int getValue(int holeIndex, int courseIndex) {
        return moneyValue(holeIndex, courseIndex);
    }

    public final boolean check(int holeIndex, int courseIndex, StringBuffer stringBuffer) {
        return true;
    }
}
