/*
 * Scores one hole of a two-side match into a running total. Each side's two scores are compared as
 * a sum, as the lower score or as the higher score. The total then moves by the value teamScores
 * returns, towards whichever side is lower.
 */
package unnamed;

public class AggregateScoring extends NassauGame2 {
    public final void scoreHole(final int player, final int hole, final int mode, final boolean resetAtTurn) {
        final int[] firstSide = new int[2];
        final int[] secondSide = new int[2];
        // teamScores fills both two-element arrays, and the value it returns is what the total
        // moves by.
        final int side = this.teamScores(player, hole, firstSide, secondSide);
        if (resetAtTurn) {
            final byte start = this.holeState.getStart();
            // With resetAtTurn set, the total restarts on the start hole and on the hole nine
            // later, wrapping mod 18; e.g. start 12 gives a turn at hole 3.
            final int turn = (start + 9) % 18;
            if (hole == start || hole == turn) {
                this.total = 0;
            }
        }
        int first = 0;
        int second = 0;
        // An unknown mode leaves both values at 0, so the hole counts as halved.
        switch (mode) {
            case 0: {
                first = firstSide[0] + firstSide[1];
                second = secondSide[0] + secondSide[1];
                break;
            }
            case 1: {
                first = Math.min(firstSide[0], firstSide[1]);
                second = Math.min(secondSide[0], secondSide[1]);
                break;
            }
            case 2: {
                first = Math.max(firstSide[0], firstSide[1]);
                second = Math.max(secondSide[0], secondSide[1]);
                break;
            }
        }
        // A lower first side adds the amount, a lower second side subtracts it, and a tie leaves
        // the total unchanged.
        if (first < second) {
            this.total += side;
        }
        else if (second < first) {
            this.total -= side;
        }
    }
}
