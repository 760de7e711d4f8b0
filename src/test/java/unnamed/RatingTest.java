/*
 * Checks Rating.format: numerator over denominator to one decimal, a plus sign only when asked,
 * whole values without decimals, and the given word for zero.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RatingTest {

    @Test
    public void formatsOneDecimalWithSign() {
        assertEquals("+1.5", new Rating(3, 2).format(true, "-"));
        assertEquals("1.5", new Rating(3, 2).format(false, "-"));
        assertEquals("-0.5", new Rating(-1, 2).format(true, "-"));
        assertEquals("-2", new Rating(-4, 2).format(true, "-"));
        assertEquals("even", new Rating(0, 3).format(true, "even"));
    }
}
