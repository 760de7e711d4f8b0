package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The distance between two stored GPS points (ScoreRecord, Coordinate, Trajectory). */
public class GpsDistanceTest {

    /** A point in the stored 28-character form: flag, strokes, value, then latitude and longitude. */
    static ScoreRecord point(String lat, String lon) {
        // 1 + 2 + 5 + 10 + 10 = 28 characters, with a 10-character latitude and longitude.
        return ScoreRecord.parse("0" + "00" + "00000" + lat + lon);
    }

    @Test
    public void distanceFollowsTheCoordinates() {
        // one minute of latitude is 1852 m (2025 yards)
        ScoreRecord a = point("1039470000", "4089380000"), b = point("1039480000", "4089380000");
        // true gives metres, false yards: 1852 / 0.9144 = 2025.4, shown as 2025.
        assertEquals(1852, b.distanceTo(a, true));
        assertEquals(2025, b.distanceTo(a, false));
        // across the equator (S is negative) and along a parallel at 60 degrees N (cos = 1/2)
        assertEquals(1852, point("2000005000", "3000000000").distanceTo(point("1000005000", "3000000000"), true));
        // 1852 x cos 60 = 1852 x 0.5 = 926 metres.
        assertEquals(926, point("1060000000", "4000010000").distanceTo(point("1060000000", "4000000000"), true));
        // shown: rounded yards, "???" beyond 999, nothing without a second point
        assertEquals("16", point("1039471820", "4089379944").formatDistance(point("1039471901", "4089379944"), false));
        // a and b are 2025 yards apart, beyond 999.
        assertEquals("???", b.formatDistance(a, false));
        assertEquals("", b.formatDistance(point("0000000000", "0000000000"), false));
    }
}
