/*
 * Immutable record of a latitude, a longitude, a raw score, a stroke count, a par and a flag. It
 * has a binary form through DataInput and DataOutput streams, a 28-character fixed-width text form
 * through appendTo and parse, and a straight-line distance to another record. par is part of
 * neither form, and parse always sets it to 30. read and parse return null for unusable input, and
 * writeNullable writes EMPTY in place of null.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ScoreRecord {
    public static final ScoreRecord EMPTY = new ScoreRecord(Coordinate.ZERO, Coordinate.ZERO, 0, 0, 0, (byte) 0);
    private Coordinate latitude;
    private Coordinate longitude;
    private short rawScore;
    private byte strokes;
    public byte par;
    private byte flag;

    private ScoreRecord(Coordinate latitude, Coordinate longitude, int rawScore, int strokes, int par, byte flag) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.rawScore = (short) rawScore;
        this.strokes = (byte) strokes;
        this.par = (byte) par;
        this.flag = flag;
    }

    /**
     * Field order must match write exactly: latitude, longitude, raw score as a short, strokes,
     * then flag.
     */
    private ScoreRecord(DataInputStream in) throws IOException {
        this.latitude = new Coordinate(in);
        this.longitude = new Coordinate(in);
        this.rawScore = in.readShort();
        this.strokes = in.readByte();
        this.flag = in.readByte();
    }

    private void write(DataOutputStream out) throws IOException {
        this.latitude.write(out);
        this.longitude.write(out);
        out.writeShort(this.rawScore);
        out.writeByte(this.strokes);
        out.writeByte(this.flag);
    }

    /**
     * The whole record is consumed from the stream even when it is then dropped. A record with a
     * zero hemisphere in either coordinate is returned as null.
     */
    public static ScoreRecord read(DataInputStream in) throws IOException {
        ScoreRecord record = new ScoreRecord(in);
        if (!record.isValid()) {
            record = null;
        }
        return record;
    }

    /**
     * Produces the layout parse reads: flag, strokes padded to 2, raw score padded to 5, then both
     * coordinates.
     */
    public final StringBuffer appendTo(StringBuffer out) {
        out.append(this.flag);
        out.append(Coordinate.padLeft(this.strokes, 2));
        out.append(Coordinate.padLeft(this.rawScore, 5));
        this.latitude.appendTo(out);
        this.longitude.appendTo(out);
        return out;
    }

    // Fixed-width layout: flag (1), strokes (2), raw score (5), then two
    // coordinates of 1 + 3 + 2 + 4 digits each.
    public static ScoreRecord parse(String text) {
        ScoreRecord record = null;
        try {
            int offset = 0;
            // Each substring advances offset in its own argument. The slices are flag 0-1, strokes
            // 1-3, raw score 3-8, latitude 8-18 (hemisphere, 3 degree digits, 2 minute digits, 4
            // fraction digits) and longitude 18-28.
            byte flag = Byte.parseByte(text.substring(offset, ++offset));
            int strokes = Integer.parseInt(text.substring(offset, offset += 2));
            int rawScore = 0;
            try {
                // An unreadable raw score becomes 0 without failing the record. offset has already
                // moved by 5 before parseInt runs, so the coordinates are still read from the
                // right place.
                rawScore = Integer.parseInt(text.substring(offset, offset += 5));
            } catch (Exception ignored) {
            }
            byte hemisphere = Byte.parseByte(text.substring(offset, ++offset));
            int degrees = Integer.parseInt(text.substring(offset, offset += 3));
            int minutes = Integer.parseInt(text.substring(offset, offset += 2));
            int minuteFraction = Integer.parseInt(text.substring(offset, offset += 4));
            Coordinate latitude = new Coordinate(degrees, minutes, minuteFraction, hemisphere);
            hemisphere = Byte.parseByte(text.substring(offset, ++offset));
            degrees = Integer.parseInt(text.substring(offset, offset += 3));
            minutes = Integer.parseInt(text.substring(offset, offset += 2));
            minuteFraction = Integer.parseInt(text.substring(offset, offset += 4));
            Coordinate longitude = new Coordinate(degrees, minutes, minuteFraction, hemisphere);
            record = new ScoreRecord(latitude, longitude, rawScore, strokes, 30, flag);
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

    public final String latitudeText() {
        return this.latitude.toString();
    }

    public final String longitudeText() {
        return this.longitude.toString();
    }

    public final String strokesText() {
        String text = "";
        // A zero stroke count displays as an empty string rather than "0".
        if (this.strokes != 0) {
            text = Integer.toString(this.strokes);
        }
        return text;
    }

    public final boolean isFlagged() {
        return this.flag == 1;
    }

    public final boolean isValid() {
        return this.latitude.hemisphere != 0 && this.longitude.hemisphere != 0;
    }

    public final String formatDistance(ScoreRecord other, boolean metric) {
        String text = null;
        if (other != null && other.isValid() && this.isValid()) {
            int distance = this.distanceTo(other, metric);
            // Values above 999 show as "???". If either record is missing or invalid, the result
            // is an empty string rather than null.
            if (distance > 999) {
                text = "???";
            } else {
                text = Integer.toString(distance);
            }
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Equirectangular approximation. The longitude difference is scaled by the cosine of the other
     * latitude, combined with the latitude difference by hypot, and the radian result is
     * multiplied by halfCircumference / PI to give metres. For example, a latitude difference of
     * 0.00001 radian gives about 63.7 m, which becomes 70 yards.
     */
    public final int distanceTo(ScoreRecord other, boolean metric) {
        Trajectory latitudeDelta = this.latitude.toRadians();
        Trajectory otherLatitude = other.latitude.toRadians();
        latitudeDelta.subtract(otherLatitude);

        Trajectory distance = this.longitude.toRadians();
        Trajectory otherLongitude = other.longitude.toRadians();
        distance.subtract(otherLongitude);

        // cos changes otherLatitude in place, so it must run after that value has already been
        // subtracted into latitudeDelta.
        otherLatitude.cos();
        distance.multiply(otherLatitude);

        distance.hypot(latitudeDelta);
        final int halfCircumference = 20001600;
        distance.multiplyBy(halfCircumference);
        distance.divide(Trajectory.PI);
        if (!metric) {
            // Multiplying by 10000/9144 converts metres to yards, since one yard is 0.9144 m.
            distance.multiplyBy(10000);
            distance.divideBy(9144);
        }
        // Rounds before intValue, so 69.6 becomes 70 rather than 69.
        distance.round();
        return distance.intValue();
    }
}
