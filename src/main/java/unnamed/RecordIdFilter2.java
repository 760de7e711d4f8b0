/*
 * Record filter for RMS enumerations that compares the first eight bytes of each record, read as a
 * big-endian long, with a key fixed at construction.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

/**
 * Matches records whose leading long equals the given id.
 */
public final class RecordIdFilter2 implements RecordFilter {

	private long key;
	  
    public RecordIdFilter2(long id) {
    	key = 0;
      	key = id;
    }
    
    public final boolean matches(byte[] candidate) {
      	boolean matched = false;
      	DataInputStream input = null;
      	ByteArrayInputStream bytes = null;
      	bytes = new ByteArrayInputStream(candidate);
      	input = new DataInputStream(bytes);
      	try {
        	// A record shorter than eight bytes makes readLong throw, and the record then does not
        	// match.
        	matched = key == input.readLong();
        } catch (Exception exception) {}
        return matched;
	}
}
