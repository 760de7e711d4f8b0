package unnamed;

public final class Greenies extends GameRules {

    public Greenies(int courseIndex) {
        this.gameName = "Greenies";
        this.playerCount = 0;
        this.useHandicap = true;
        this.matchPlay = false;
        this.countsDown = false;
        this.wrapAround = false;
        this.useHalves = false;
        this.showPar = true;
        this.showRunning = false;
        this.showTotals = true;
        this.perHoleSummary = true;
        this.summaryOnly = false;
        this.courseIndex = courseIndex;
    }

    public final void scoreHole(int holeIndex, int courseIndex) {
        if (scores.getPar(holeIndex, courseIndex) != 3) return;
        if (!holeState.isConceded()) {
            applyRule(holeIndex, courseIndex, 4);
            return;
        }
        int winnerIndex = -1;
        for (int j = 0; j < 5; j++) {
            if (holeState.isMarked(j) && (scores.getFlags(j, courseIndex) & 4) != 0) winnerIndex = j;
        }
        if (winnerIndex != -1) {
            if (scores.getStrokes(winnerIndex, courseIndex) <= scores.getPar(winnerIndex, courseIndex)) {
                if (holeIndex == winnerIndex) total += 1 + carried;
                carried = 0;
                return;
            }
            if (holeIndex != winnerIndex) total++;
        }
        if (holeState.isSkipped()) carried++;
    }

    public final Rating createHoleScore(int holeIndex, int courseIndex) {
        return buildPlayerRating(holeIndex, courseIndex);
    }

    public final int getHoleValue(int holeIndex, int courseIndex) {
        return computeHoleValue(holeIndex, courseIndex);
    }

    public final boolean isValidEntry(int holeIndex, int courseIndex, StringBuffer stringBuffer) {
        return true;
    }
}
