/*
 * Holds one golf round as public fields set by its users. GameMenuScreen.saveRound fills in the
 * course key, start time, zero-based starting hole and flags. In the flags, value 1 follows the
 * length unit setting and value 2 marks Stableford.
 */
package unnamed;

/**
 * Stores a Round of Golf
 */
public final class Round {
    public int         recordId       = 0;
    public long        key            = 0L;
    public boolean     finished       = false;
    public boolean     dirty          = false;
    public long        courseKey      = 0L;
    public long        startedAt      = 0L;
    public long        endedAt        = 0L;
    public byte        holeIndex      = 0;
    public byte        flags          = 0;
    public CourseInfo[] players;
    public byte         gameCount      = 0;
    public HoleState[]  games          = null;
    public long        lastUpdated    = 0L;

    public Round() {
        // Always five player slots, each holding a fresh CourseInfo.
        this.players = new CourseInfo[5];
        for (int playerIndex = 0; playerIndex < 5; playerIndex++) {
            this.players[playerIndex] = new CourseInfo();
        }
    }

    /**
     * @param flag
     * @return true if any of the given flag bits is set
     */
    public final boolean hasFlag(final byte flag) {
        // True when any bit of the mask is set: with flags 2, hasFlag(3) is true even though bit
        // value 1 is clear.
        return (this.flags & flag) != 0;
    }
}
