package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

/**
 * Matches records whose leading long equals the given id.
 */
public final class RecordIdFilter2 implements RecordFilter {

	private long recordId;
	  
    public RecordIdFilter2(long id) {
    	recordId = 0;
      	recordId = id;
    }
    
    public final boolean matches(byte[] candidate) {
    	long id;
      	boolean flag = false;
      	DataInputStream datainputstream = null;
      	ByteArrayInputStream bytearrayinputstream = null;
      	bytearrayinputstream = new ByteArrayInputStream(candidate);
      	datainputstream = new DataInputStream(bytearrayinputstream);
      	try {
        	flag = recordId == (id = datainputstream.readLong());
        } catch (Exception exception) {}
        return flag;
	}
}
