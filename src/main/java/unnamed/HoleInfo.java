package unnamed;

/**
 * A tee of a course: its name, total par, rating (times ten) and slope for
 * men (0) and women (1), and for each hole the par, the length and the
 * stroke index. CourseStore keeps it in the course record in the order
 * name, par, rating 0, rating 1, slope 0, slope 1, then per hole par,
 * length, stroke index.
 */
public final class HoleInfo {
    public String name = "";
    /**
     * Total par is held apart from the per-hole pars; setPar never updates it.
     */
    public int par = 0;
    private int[] ratings;
    private int[] slopes;
    private int[] pars;
    private int[] lengths;
    private int[] handicaps;

    /**
     * Two slots per sex index and eighteen per hole. The accessors do no range checks, so an index
     * outside 0-1 or 0-17 throws ArrayIndexOutOfBoundsException.
     */
    public HoleInfo() {
        ratings = new int[2];
        slopes = new int[2];
        pars = new int[18];
        lengths = new int[18];
        handicaps = new int[18];
    }

    public final int getRating(int sex) {
        return ratings[sex];
    }

    public final void setRating(int sex, int rating) {
        ratings[sex] = rating;
    }

    public final int getSlope(int sex) {
        return slopes[sex];
    }

    public final void setSlope(int sex, int slope) {
        slopes[sex] = slope;
    }

    public final int getPar(int hole) {
        return pars[hole];
    }

    public final void setPar(int hole, int holePar) {
        pars[hole] = holePar;
    }

    public final int getLength(int hole) {
        return lengths[hole];
    }

    public final void setLength(int hole, int length) {
        lengths[hole] = length;
    }

    public final int getHandicap(int hole) {
        return handicaps[hole];
    }

    public final void setHandicap(int hole, int handicap) {
        handicaps[hole] = handicap;
    }
}
