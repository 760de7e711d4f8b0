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

    /**
     * Example: value 7 and divisor 2 give tenths 35 and print "3.5", or "+3.5" with prefixPlus. A
     * zero divisor throws ArithmeticException.
     */
    public final String format(final boolean prefixPlus, final String emptyValue) {
        final StringBuffer buffer = new StringBuffer();
        int tenths;
        final int decimal = ((tenths = ((this.value * 10) / this.divisor)) % 10);

        // Anything smaller than one tenth, of either sign, truncates to zero and shows emptyValue.
        if (tenths == 0 && decimal == 0) {
            return buffer.append(emptyValue).toString();
        }
        if (prefixPlus && tenths > 0) {
            buffer.append("+");
        }
        // values between -1 and 0 lose their sign in the integer part
        if (tenths < 0 && tenths / 10 == 0) {
            buffer.append("-");
        }
        buffer.append((tenths / 10));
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
