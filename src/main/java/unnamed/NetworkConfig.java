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
	public int sequence;
	public short flags;
	public String host;
	public int bufferSize;
	public NetworkConfig() {
		version = 1;
		bufferSize = 2048;
		flags = 0;
		if (TellaNia.mfg == TellaNia.MFG_SONY) {
			host = "wsockhost.mrouter";
		}
	}
	public NetworkConfig(DataInputStream ds) throws IOException {
		this();
		version = ds.readShort();
		sequence = ds.readInt();
		flags = ds.readShort();
		host = ds.readUTF();
		bufferSize = ds.readInt();
	}

	public final void save(DataOutputStream ds) throws IOException {
		ds.writeShort(version);
		ds.writeInt(sequence);
		ds.writeShort(flags);
		ds.writeUTF((host == null) ? "" : host);
		ds.writeInt(bufferSize);
	}
}
