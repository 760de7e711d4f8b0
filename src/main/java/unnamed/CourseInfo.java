package unnamed;

/**
 * One player's part of a Round (a round holds five): the player, the course
 * handicap, the tee, and per hole the strokes, putts, penalties, shot flags
 * and the ten tracked shots (lowBound = length, highBound = result flags).
 * PlayerRecordStore reads and writes it in this order.
 */
public final class CourseInfo {
    /** GameSettings.timestamp of the player, 0 if the slot is empty */
    public long playerId = 0L;
    /** course handicap */
    public byte handicap = 0;
    /** index of the tee in GameData.tees */
    public byte teeIndex = 0;
    public byte scoringMode = 0;

    private byte[] strokes;
    private byte[] putts;
    private byte[] penalties;
    /** per hole; bit 0x01 = skipped hole */
    private short[] flags;

    public ShortPair[] drives;
    public ShortPair[] fairway1;
    public ShortPair[] fairway2;
    public ShortPair[] fairway3;
    public ShortPair[] approach1;
    public ShortPair[] approach2;
    public ShortPair[] chip1;
    public ShortPair[] chip2;
    public ShortPair[] putt1;
    public ShortPair[] putt2;

    /**
     * Arrays cover 18 holes, indexed 0 to 17. Every tracked shot slot gets its own ShortPair up
     * front, so the shot arrays never hold null and callers can write into them directly.
     */
    public CourseInfo() {
        strokes = new byte[18];
        putts = new byte[18];
        penalties = new byte[18];
        flags = new short[18];
        drives = new ShortPair[18];
        fairway1 = new ShortPair[18];
        fairway2 = new ShortPair[18];
        fairway3 = new ShortPair[18];
        approach1 = new ShortPair[18];
        approach2 = new ShortPair[18];
        chip1 = new ShortPair[18];
        chip2 = new ShortPair[18];
        putt1 = new ShortPair[18];
        putt2 = new ShortPair[18];
        for (int hole = 0; hole < 18; hole++) {
            drives[hole] = new ShortPair();
            fairway1[hole] = new ShortPair();
            fairway2[hole] = new ShortPair();
            fairway3[hole] = new ShortPair();
            approach1[hole] = new ShortPair();
            approach2[hole] = new ShortPair();
            chip1[hole] = new ShortPair();
            chip2[hole] = new ShortPair();
            putt1[hole] = new ShortPair();
            putt2[hole] = new ShortPair();
        }
    }

    /**
     * Putts and shot tracking are kept in every round; the record also
     * stores this value for each player.
     */
    public static boolean isAvailable() {
        // This is a constant, so callers that test it always take the tracking path.
        return true;
    }

    /**
     * hole must be 0 to 17, or ArrayIndexOutOfBoundsException is thrown. The same holds for every
     * accessor below.
     */
    public final byte getStrokes(int hole) {
        return strokes[hole];
    }

    /**
     * Stores the value as given, with no range check. The setters below do likewise.
     */
    public final void setStrokes(int hole, byte value) {
        strokes[hole] = value;
    }

    public final byte getPutts(int hole) {
        return putts[hole];
    }

    public final void setPutts(int hole, byte value) {
        putts[hole] = value;
    }

    public final byte getPenalty(int hole) {
        return penalties[hole];
    }

    public final void setPenalty(int hole, byte value) {
        penalties[hole] = value;
    }

    public final short getFlags(int hole) {
        return flags[hole];
    }

    public final void setFlags(int hole, short value) {
        flags[hole] = value;
    }
}
