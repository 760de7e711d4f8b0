package unnamed;

/**
 * A number for the distance arithmetic of Coordinate and ScoreRecord.
 * Every operation changes this value in place.
 */
public final class Trajectory {

    /** pi; only ever passed as an argument, never changed */
    public static final Trajectory PI = new Trajectory(Math.PI);

    /**
     * intValue truncates toward zero, so call round first to get the nearest whole number.
     */
    private double value;

    public Trajectory(int value) {
        this.value = value;
    }

    private Trajectory(double value) {
        this.value = value;
    }

    /** add n */
    public final void add(int n) {
        value = value + n;
    }

    public final void invert() {
        value = -value;
    }

    public final void subtract(Trajectory t) {
        value = value - t.value;
    }

    public final void cos() {
        value = Math.cos(value);
    }

    public final void multiply(Trajectory t) {
        value = value * t.value;
    }

    /** this = sqrt(this * this + t * t) */
    public final void hypot(Trajectory t) {
        value = Math.sqrt(value * value + t.value * t.value);
    }

    public final void multiplyBy(int n) {
        value = value * n;
    }

    public final void divide(Trajectory t) {
        // This is double division: dividing by zero gives infinity or NaN, never an exception.
        value = value / t.value;
    }

    public final void divideBy(int n) {
        value = value / n;
    }

    /** round to the nearest whole number */
    public final void round() {
        // Halves round up, so 2.5 becomes 3 and -2.5 becomes -2.
        value = Math.floor(value + 0.5);
    }

    public final int intValue() {
        return (int) value;
    }
}
