/*
 * Reads a course header: skips a short and one string, keeps the next string as the name, skips
 * one more.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class CourseHeader {

	public String courseName;

	public CourseHeader() {
	}

	public CourseHeader (DataInputStream inStream) throws IOException {
		this();
		inStream.readShort();
		inStream.readUTF();
		courseName = inStream.readUTF();
		inStream.readUTF();
		// An empty name is stored as null, so callers test for null rather than for the empty
		// string.
		if (courseName.length() == 0)
			courseName = null;
	}
}
