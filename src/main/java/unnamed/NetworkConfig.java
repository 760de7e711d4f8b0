/*
 * Holds network sync settings and reads or writes them in a fixed order: short version, int
 * options, short method, UTF host and int port.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class NetworkConfig {
	//
	// Network Configuration data
	//

	private short version;
	public int syncOptions;
	public short method;
	public String host;
	public int port;
	public NetworkConfig() {
		version = 1;
		port = 2048;
		method = 0;
		if (TellaNia.mfg == TellaNia.MFG_SONY) {
			host = "wsockhost.mrouter";
		}
	}
	public NetworkConfig(DataInputStream ds) throws IOException {
		this();
		version = ds.readShort();
		syncOptions = ds.readInt();
		method = ds.readShort();
		host = ds.readUTF();
		port = ds.readInt();
	}

	public final void save(DataOutputStream ds) throws IOException {
		ds.writeShort(version);
		ds.writeInt(syncOptions);
		ds.writeShort(method);
		// A null host is written as an empty string, so it reads back as empty and not as null.
		ds.writeUTF((host == null) ? "" : host);
		ds.writeInt(port);
	}
}
