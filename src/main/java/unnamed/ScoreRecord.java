package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ScoreRecord {
    public static final ScoreRecord EMPTY = new ScoreRecord(Coordinate.ZERO, Coordinate.ZERO, 0, 0, 0, (byte) 0);
    private Coordinate first;
    private Coordinate second;
    private short rawScore;
    private byte strokes;
    public byte par;
    private byte flag;

    private ScoreRecord(Coordinate first, Coordinate second, int rawScore, int strokes, int par, byte flag) {
        this.first = first;
        this.second = second;
        this.rawScore = (short) rawScore;
        this.strokes = (byte) strokes;
        this.par = (byte) par;
        this.flag = flag;
    }

    private ScoreRecord(DataInputStream in) throws IOException {
        this.first = new Coordinate(in);
        this.second = new Coordinate(in);
        this.rawScore = in.readShort();
        this.strokes = in.readByte();
        this.flag = in.readByte();
    }

    private void write(DataOutputStream out) throws IOException {
        this.first.write(out);
        this.second.write(out);
        out.writeShort(this.rawScore);
        out.writeByte(this.strokes);
        out.writeByte(this.flag);
    }

    public static ScoreRecord read(DataInputStream in) throws IOException {
        ScoreRecord record = new ScoreRecord(in);
        if (!record.isValid()) {
            record = null;
        }
        return record;
    }

    public final StringBuffer appendTo(StringBuffer out) {
        out.append(this.flag);
        out.append(Coordinate.padLeft(this.strokes, 2));
        out.append(Coordinate.padLeft(this.rawScore, 5));
        this.first.appendTo(out);
        this.second.appendTo(out);
        return out;
    }

    // Fixed-width layout: flag (1), strokes (2), raw score (5), then two
    // coordinates of 1 + 3 + 2 + 4 digits each.
    public static ScoreRecord parse(String text) {
        ScoreRecord record = null;
        try {
            int offset = 0;
            byte flag = Byte.parseByte(text.substring(offset, ++offset));
            int strokes = Integer.parseInt(text.substring(offset, offset += 2));
            int rawScore = 0;
            try {
                rawScore = Integer.parseInt(text.substring(offset, offset += 5));
            } catch (Exception ignored) {
            }
            byte hemisphere = Byte.parseByte(text.substring(offset, ++offset));
            int degrees = Integer.parseInt(text.substring(offset, offset += 3));
            int minutes = Integer.parseInt(text.substring(offset, offset += 2));
            int seconds = Integer.parseInt(text.substring(offset, offset += 4));
            Coordinate first = new Coordinate(degrees, minutes, seconds, hemisphere);
            hemisphere = Byte.parseByte(text.substring(offset, ++offset));
            degrees = Integer.parseInt(text.substring(offset, offset += 3));
            minutes = Integer.parseInt(text.substring(offset, offset += 2));
            seconds = Integer.parseInt(text.substring(offset, offset += 4));
            Coordinate second = new Coordinate(degrees, minutes, seconds, hemisphere);
            record = new ScoreRecord(first, second, rawScore, strokes, 30, flag);
        } catch (Exception ignored) {
        }
        return record;
    }

    public static void writeNullable(ScoreRecord record, DataOutputStream out) throws IOException {
        if (record == null) {
            record = EMPTY;
        }
        record.write(out);
    }

    public final String firstText() {
        return this.first.toString();
    }

    public final String secondText() {
        return this.second.toString();
    }

    public final String strokesText() {
        String text = "";
        if (this.strokes != 0) {
            text = Integer.toString(this.strokes);
        }
        return text;
    }

    public final boolean isFlagged() {
        return this.flag == 1;
    }

    public final boolean isValid() {
        return this.first.hemisphere != 0 && this.second.hemisphere != 0;
    }

    public final String formatScore(ScoreRecord priorRecord, boolean useLatency) {
        String scoreText = null;
        if (priorRecord != null && priorRecord.isValid() && this.isValid()) {
            int score = this.computeScore(priorRecord, useLatency);
            if (score > 999) {
                scoreText = "???";
            } else {
                scoreText = Integer.toString(score);
            }
        } else {
            scoreText = "";
        }
        return scoreText;
    }

    public final int computeScore(ScoreRecord priorRecord, boolean useLatency) {
        Trajectory priorStart = this.first.toTrajectory();
        Trajectory start = priorRecord.first.toTrajectory();
        priorStart.subtract(start);

        Trajectory priorEnd = this.second.toTrajectory();
        Trajectory end = priorRecord.second.toTrajectory();
        priorEnd.subtract(end);

        start.cos();
        priorEnd.multiply(start);

        priorEnd.hypot(priorStart);
        final int trustRadius = 20001600;
        priorEnd.multiplyBy(trustRadius);
        priorEnd.divide(Trajectory.UNIT);
        if (!useLatency) {
            priorEnd.multiplyBy(10000);
            priorEnd.divideBy(9144);
        }
        priorEnd.round();
        final int estimate = priorEnd.intValue();
        return estimate;
    }
}
