package unnamed;

/**
 * Nicklauses game.
 */
public final class NicklausGame extends GameRules {
    public NicklausGame(int gameType) {
        name = "Nicklauses";
        scoringMode = 0;
        awardsPoints = true;
        usesCarryOver = false;
        usesTeams = false;
        usesHandicaps = false;
        lowBallScoring = false;
        showsMatchStatus = false;
        holeByHole = false;
        showsTotals = true;
        allowsPresses = false;
        splitsNines = false;
        this.gameType = gameType;
    }

    public final void scoreHole(int hole, int position) {
        if (scores.getScore(hole, position) > 3) {
            awardHole(hole, position, 2);
        }
    }

    public final Rating getResult(int hole, int position) {
        return getHoleRating(hole, position);
    }

    public final int countAt(int hole, int position) {
        return getHoleCount(hole, position);
    }

    public final boolean checkTieBreak(int hole, int position, StringBuffer failureReason) {
        if (hole == 1) {
            int pots = 0;
            for (int the_pos = 0; the_pos < 5; ++the_pos) {
                if (roster.isActive(the_pos)) {
                    int flags;
                    if (((flags = scores.getFlags(the_pos, position)) & 2) != 0) {
                        ++pots;
                    }
                }
            }
            if (pots > 1) {
                failureReason.append(Texts.get(Texts.duplicateFlagError));
                return false;
            }
        }
        return true;
    }
}
