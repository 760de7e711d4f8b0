package unnamed;

public class AggregateScoring extends NassauGame2 {
    public final void scoreHole(final int player, final int hole, final int mode, final boolean resetAtTurn) {
        final int[] scores = new int[2];
        final int[] opponentScores = new int[2];
        final int points = this.teamScores(player, hole, scores, opponentScores);
        if (resetAtTurn) {
            final byte start = this.holeState.getStart();
            final int turn = (start + 9) % 18;
            if (hole == start || hole == turn) {
                this.total = 0;
            }
        }
        int n4 = 0;
        int n5 = 0;
        switch (mode) {
            case 0: {
                n4 = scores[0] + scores[1];
                n5 = opponentScores[0] + opponentScores[1];
                break;
            }
            case 1: {
                n4 = Math.min(scores[0], scores[1]);
                n5 = Math.min(opponentScores[0], opponentScores[1]);
                break;
            }
            case 2: {
                n4 = Math.max(scores[0], scores[1]);
                n5 = Math.max(opponentScores[0], opponentScores[1]);
                break;
            }
        }
        if (n4 < n5) {
            this.total += points;
        }
        else if (n5 < n4) {
            this.total -= points;
        }
    }
}
