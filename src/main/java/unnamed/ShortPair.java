/*
 * Mutable pair of short bounds, both starting at zero.
 */
package unnamed;

public final class ShortPair {
    public short lowBound;
    public short highBound;
    
    public ShortPair() {
        this.lowBound = (short)0;
        this.highBound = (short)0;
    }
}
