/*
 * Holds the setup of one game. It keeps mark and handicap bytes for five player slots, a set of
 * status bits, a wager split into whole and cent parts, and a start and end hole on an 18-hole
 * ring. It also keeps 18 hole scores and four option words. copyWith derives a press from this
 * state, and getName picks a display name from the press bit, the label or the rules at gameIndex.
 * isInRange decides whether a hole lies between start and end going round the ring.
 */
package unnamed;

public final class HoleState {
    public byte gameIndex;
    /**
     * Per-player bits: 0x1 is read by isMarkedFirst, 0x2 by isMarkedSecond, either one by
     * isMarked, and 0x10 by wonTiebreaker.
     */
    public byte[] marks;
    public byte[] handicaps;
    /**
     * Bits read through hasFlag: 0x400 makes getName show a press name, 8 is carriesOver, 512 is
     * isDone, and 256 backs both needsParToWin and isPicked.
     */
    public int statusFlags;
    public int wagerWhole;
    public byte wagerCents;
    public byte start;
    public byte end;
    public short[] holeScores;
    public short[] options;
    public String label;

    public HoleState() {
        marks = new byte[5];
        handicaps = new byte[5];
        int i = 0;
        while (i < 5) {
            marks[i] = 0;
            handicaps[i] = 0;
            ++i;
        }
        holeScores = new short[18];
        options = new short[4];
        label = null;
    }

    /**
     * Copies the marks, handicaps, flags, scores and options, and takes the new hole range and
     * wager from the arguments. The copy gets bit 0x400 set and value 4 cleared, so getName names
     * it by its range, and bit 1 of option 0 is cleared.
     */
    public final HoleState copyWith(final int start, final int end, final int wagerWhole, final int wagerCents) {
        final HoleState copy;
        (copy = new HoleState()).gameIndex = this.gameIndex;
        for (int i = 0; i < this.marks.length; ++i) {
            copy.marks[i] = this.marks[i];
            copy.handicaps[i] = this.handicaps[i];
        }
        copy.statusFlags = this.statusFlags;
        copy.statusFlags &= 0xFFFFFFFB;
        copy.statusFlags |= 0x400;
        copy.wagerWhole = wagerWhole;
        copy.wagerCents = (byte)wagerCents;
        copy.start = (byte)start;
        copy.end = (byte)end;
        for (int j = 0; j < this.holeScores.length; ++j) {
            copy.holeScores[j] = this.holeScores[j];
        }
        for (int k = 0; k < this.options.length; ++k) {
            copy.options[k] = this.options[k];
        }
        copy.options[0] &= 0xFFFFFFFE;
        copy.label = this.label;
        return copy;
    }

    public final byte getGameIndex() {
        return this.gameIndex;
    }

    /**
     * The player index must be 0 to 4, or the array access throws.
     */
    public final void setMark(final int player, final byte mark) {
        this.marks[player] = mark;
    }

    public final int getMark(final int player) {
        return this.marks[player];
    }

    public final void setHandicap(final int player, final byte handicap) {
        this.handicaps[player] = handicap;
    }

    public final int getHandicap(final int player) {
        return this.handicaps[player];
    }

    public final int getWagerWhole() {
        return this.wagerWhole;
    }

    public final int getWagerCents() {
        return this.wagerCents;
    }

    public final byte getStart() {
        return this.start;
    }

    public final byte getEnd() {
        return this.end;
    }

    /**
     * Returns the live arrays, so any write by a caller changes this state.
     */
    public final short[] getHoleScores() {
        return this.holeScores;
    }

    public final short[] getOptions() {
        return this.options;
    }

    public final void setLabel(String label) {
        // An empty label is stored as null, so getName falls back to the rules' name.
        if (label != null && label.length() == 0) {
            label = null;
        }
        this.label = label;
    }

    public final String getName() {
        String name;
        if ((this.statusFlags & 0x400) != 0x0) {
            // Press names show 1-based holes; e.g. start 9 and end 17 print as 10 and 18.
            name = LocalizedStrings.format(LocalizedStrings.pressFormat, this.start + 1, this.end + 1);
        }
        else if (this.label != null) {
            name = this.label;
        }
        else {
            name = GameRules.byIndex(this.gameIndex).name;
        }
        return name;
    }

    public final void setFlag(final int flag) {
        this.statusFlags |= flag;
    }

    public final void clearFlag(final int flag) {
        this.statusFlags &= ~flag;
    }

    public final boolean hasFlag(final int flag) {
        boolean result;
        if ((this.statusFlags & flag) != 0x0) {
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

    public final boolean isMarked(final int player) {
        boolean result;
        if ((this.marks[player] & 0x3) != 0x0) {
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

    public final boolean isMarkedFirst(final int player) {
        boolean result;
        if ((this.marks[player] & 0x1) != 0x0) {
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

    public final boolean isMarkedSecond(final int player) {
        boolean result;
        if ((this.marks[player] & 0x2) != 0x0) {
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

    public final boolean isInRange(final int hole) {
        boolean result;
        // An end one hole before start covers all 18 holes; e.g. start 5 with end 4.
        if ((this.start + 17) % 18 == this.end) {
            result = true;
        }
        else if (this.start == 0) {
            if (this.start <= hole && hole <= this.end) {
                result = true;
            }
            else {
                result = false;
            }
        }
        else {
            // Walk from the start hole towards the end hole, wrapping after hole 17
            int h = this.start;
            // E.g. start 15 and end 2 match 15, 16, 17, 0, 1 and 2; end must be 0 to 17, or the
            // walk never reaches it.
            while (true) {
                if (hole == h) {
                    result = true;
                    break;
                }
                if (++h > 17) {
                    h = 0;
                }
                if (h == this.end) {
                    result = hole == h;
                    break;
                }
            }
        }
        return result;
    }

    public final boolean wonTiebreaker(final int player) {
        boolean result;
        if ((this.marks[player] & 0x10) != 0x0) {
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

    public final boolean carriesOver() {
        return this.hasFlag(8);
    }

    public final boolean needsParToWin() {
        return this.hasFlag(256);
    }

    /**
     * Reads the same bit, 256, as needsParToWin.
     */
    public final boolean isPicked() {
        return this.hasFlag(256);
    }

    public final boolean isDone() {
        return this.hasFlag(512);
    }
}
