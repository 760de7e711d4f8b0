package unnamed;

/**
 * A value stored as a fraction of value and divisor, shown with one decimal place.
 */
public final class Rating {
    public int divisor;
    public int value;

    public Rating(final int value, final int divisor) {
        this.divisor = divisor;
        this.value = value;
    }

    public Rating() {
        this(0, 1);
    }

    public final String format(final boolean prefixPlus, final String emptyValue) {
        final StringBuffer buffer = new StringBuffer();
        int whole;
        final int decimal = ((whole = ((this.value * 10) / this.divisor)) % 10);

        if (whole == 0 && decimal == 0) {
            return buffer.append(emptyValue).toString();
        }
        if (prefixPlus && whole > 0) {
            buffer.append("+");
        }
        // values between -1 and 0 lose their sign in the integer part
        if (whole < 0 && whole / 10 == 0) {
            buffer.append("-");
        }
        buffer.append((whole / 10));
        if (decimal != 0) {
            buffer.append(".");
            if (decimal < 0) {
                buffer.append((-decimal));
            } else {
                buffer.append(decimal);
            }
        }
        return buffer.toString();
    }
}
