package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

/**
 * A class implementing the RecordFilter interface. Matches records whose
 * leading long value equals the given key.
 * 
 */
public final class RecordIdFilter implements RecordFilter
{
    /** Key to be looked up. */
    private long key = 0;

    /**
     * Construct a filter looking for the given key.
     * 
     * @param id Key to look up.
     */
    public RecordIdFilter(int id)
    {
        // The int widens to long, so records whose stored id falls outside int range can never
        // match.
        key = id;
    }

    /**
     * Check if a given record matches the key we're looking for.
     * 
     * @param candidate
     *                Serialized record to check.
     * @return true if record matched the key.
     */
    public final boolean matches(byte[] candidate)
    {
        boolean result = false;

        ByteArrayInputStream bas = new ByteArrayInputStream(candidate);
        DataInputStream dis = new DataInputStream(bas);

        try
        {
            // Reads the first eight bytes as a big-endian long; a record shorter than that throws,
            // so it never matches.
            long id = dis.readLong();
            if (key == id)
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }
        catch (Exception e)
        {
            // A record that can't be read does not match.
        }

        return result;
    }
}
