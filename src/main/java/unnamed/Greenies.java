package unnamed;

public final class Greenies extends GameRules {

    public Greenies(int courseIndex) {
        this.name = "Greenies";
        this.playerCount = 0;
        this.showZero = true;
        this.lowerWins = false;
        this.teamGame = false;
        this.hasHandicaps = false;
        this.hasPresses = false;
        this.hasCarryovers = true;
        this.active = false;
        this.hideSummary = true;
        this.hasParToWin = true;
        this.hasCustomStats = false;
        this.index = courseIndex;
    }

    public final void scoreHole(int holeIndex, int courseIndex) {
        if (store.getPar(holeIndex, courseIndex) != 3) return;
        if (!holeState.isConceded()) {
            countFlag(holeIndex, courseIndex, 4);
            return;
        }
        int winnerIndex = -1;
        for (int j = 0; j < 5; j++) {
            if (holeState.isMarked(j) && (store.getFlags(j, courseIndex) & 4) != 0) winnerIndex = j;
        }
        if (winnerIndex != -1) {
            if (store.getScore(winnerIndex, courseIndex) <= store.getPar(winnerIndex, courseIndex)) {
                if (holeIndex == winnerIndex) total += 1 + carry;
                carry = 0;
                return;
            }
            if (holeIndex != winnerIndex) total++;
        }
        if (holeState.isSkipped()) carry++;
    }

    public final Rating getResult(int holeIndex, int courseIndex) {
        return pairRating(holeIndex, courseIndex);
    }

    public final int getValue(int holeIndex, int courseIndex) {
        return moneyValue(holeIndex, courseIndex);
    }

    public final boolean check(int holeIndex, int courseIndex, StringBuffer stringBuffer) {
        return true;
    }
}
