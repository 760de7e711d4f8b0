/*
 * Holds one angular coordinate as degrees, minutes, ten-thousandths of a minute and a hemisphere
 * code. It converts that coordinate to and from a 6-byte big-endian stream form, and it can also
 * produce a fixed-width digit key, a readable degree string and a radian value. The stream
 * constructor and write must keep the same field order. A hemisphere of 0 marks an unset
 * coordinate, and toString renders it as an empty string.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A latitude or longitude stored as degrees, minutes, fractional minutes and hemisphere.
 */
public final class Coordinate {
    /**
     * Has hemisphere 0, so toString returns an empty string for it.
     */
    public static final Coordinate ZERO     = new Coordinate(0, 0, 0, (byte)0);
    public byte hemisphere  = 0;
    private byte minutes    = 0;
    private short degrees   = 0;
    /**
     * Ten-thousandths of a minute: minutes 7 with fraction 250 print as 07.0250.
     */
    private short minuteFraction   = 0;


    public Coordinate(final int degrees, final int minutes, final int minuteFraction, final byte hemisphere) {
        this.degrees   = (short)degrees;
        this.minutes   = (byte)minutes;
        this.minuteFraction   = (short)minuteFraction;
        this.hemisphere = hemisphere;
    }

    /**
     * Reads a coordinate from the stream.
     * @param inStream
     * @throws IOException
     */
    public Coordinate(final DataInputStream inStream) throws IOException {
        this.degrees    = inStream.readShort();
        this.minutes    = inStream.readByte();
        this.minuteFraction    = inStream.readShort();
        this.hemisphere = inStream.readByte();
    }

    /**
     * Writes the coordinate in the same order it is read.
     * @param outStream
     * @throws IOException
     */
    public final void write(final DataOutputStream outStream) throws IOException {
        // Writes six bytes in all (short, byte, short, byte) in the order the stream constructor
        // reads them, so any change must be made in both places.
        outStream.writeShort(this.degrees);
        outStream.writeByte(this.minutes);
        outStream.writeShort(this.minuteFraction);
        outStream.writeByte(this.hemisphere);
    }


    /**
     * Builds a digit key from the hemisphere, then degrees padded to 3 digits, minutes to 2 and
     * the fraction to 4. Hemisphere 1 with 45, 7 and 250 gives 1045070250. The widths are
     * minimums, so larger values lengthen the key.
     */
    public final StringBuffer appendTo(final StringBuffer sb) {
        sb.append(this.hemisphere);
        sb.append(padLeft(this.degrees, 3));
        sb.append(padLeft(this.minutes, 2));
        sb.append(padLeft(this.minuteFraction, 4));
        return sb;
    }


    public final String toString() {
        final StringBuffer stringBuffer = new StringBuffer();
        if (this.hemisphere != 0) { // hemisphere 0 means no coordinate is set
            stringBuffer.append(this.degrees);
            stringBuffer.append("\u00B0");
            stringBuffer.append(padLeft(this.minutes, 2));
            stringBuffer.append(".");
            stringBuffer.append(padLeft(this.minuteFraction, 4));
            // Hemisphere 1 to 4 picks one letter of NSEW, so 45, 7, 250 with hemisphere 1 gives
            // 45°07.0250N.
            stringBuffer.append("NSEW".substring((this.hemisphere - 1), this.hemisphere));
        }
        return stringBuffer.toString();
    }


    /**
     * Forms decimal degrees as (fraction / 10000 + minutes) / 60 + degrees, then scales by
     * Trajectory.PI / 180. For 45°30.0000 that is 45.5 degrees, about 0.794. Hemisphere codes 2
     * and 3 negate the result.
     */
    public final Trajectory toRadians() {
        final Trajectory trajectory = new Trajectory(this.minuteFraction);
        trajectory.divideBy(10000);
        trajectory.add(this.minutes);
        trajectory.divideBy(60);

        trajectory.add(this.degrees);
        trajectory.multiply(Trajectory.PI);
        trajectory.divideBy(180);

        if (this.hemisphere == 2 || this.hemisphere == 3) {
            trajectory.invert();
        }
        return trajectory;
    }


    /**
     * Left-pads the decimal text with zeros to the given length and leaves longer text unchanged:
     * padLeft(7, 2) is 07 and padLeft(123, 2) is 123. The zeros come from an 8-character string,
     * so the shortfall must not exceed 8.
     */
    public static String padLeft(final int number, final int length) {
        String string = Integer.toString(number);
        final int diff = length - string.length();
        if (diff > 0) {
            final String prefix = "00000000".substring(0, diff);
            string = new StringBuffer().append(prefix).append(string).toString();
        }
        return string;
    }
}
