/*
 * Keeps golf course records in an RMS record store and converts each one to and from a GameData
 * with a fixed binary layout. Listing runs through one shared enumeration: rebuildEnumeration
 * opens or rewinds it, hasNext checks it, and nextEntry reads the next record. fillChoice uses
 * that pass to fill a Choice with titles sorted by name and returns the matching record ids.
 * Lookups by key open their own filtered enumeration, and all storage errors are swallowed,
 * leaving default or partial results.
 */
package unnamed;

import com.tellania.storage.Database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class CourseStore {

	private RecordStore recordStore = null;
	private Database database = null;
	private RecordEnumeration enumeration = null;

	public CourseStore (RecordStore store, Database holder) {
		recordStore = store;
		database = holder;
		enumeration = null;
	}

	/**
	 * The first call opens an unfiltered, unsorted, non-tracking enumeration; if that throws, the
	 * field stays null. Later calls reuse and rewind the same enumeration.
	 */
	public final void rebuildEnumeration() {
		if (enumeration == null) {
			try {
				enumeration = recordStore.enumerateRecords (null, null, false);
			} catch (Exception exc) {
			}
		} else {
			enumeration.rebuild();
			enumeration.reset(); // start again, as rebuild does on a phone (not on MicroEmulator 2.0.4)
		}
	}

	/**
	 * When the records run out it destroys the enumeration and sets it to null, so
	 * rebuildEnumeration must be called before another pass; hasNext or nextEntry before that
	 * would dereference null.
	 */
	public final boolean hasNext() {
		boolean result = false;
		if (enumeration.hasNextElement()) {
			result = true;
		} else {
			result = false;
			enumeration.destroy();
			enumeration = null;
		}
		return result;
	}

	/**
	 * Always returns a new GameData; if no record remains or the read fails, its fields keep their
	 * defaults or whatever was read before the failure.
	 */
	public final GameData nextEntry() {
		GameData newEntry = new GameData();
		if (enumeration.hasNextElement()) {
			try {
				newEntry.recordId = enumeration.nextRecordId();
				readEntry (newEntry);
			} catch (Exception exc) {
			}
		}
		return newEntry;
	}

	/**
	 * Returns the id of the first record that the filter accepts, or 0 when none match or the
	 * store fails; RMS record ids start at 1, so 0 cannot be a real id.
	 */
	public final int findIdByKey (long key) {
		RecordEnumeration tempEnum = null;
		int recordId = 0;
		RecordIdFilter2 filter = new RecordIdFilter2 (key);
		try {
			tempEnum = recordStore.enumerateRecords (filter, null, false);
			if (tempEnum.hasNextElement()) {
				recordId = tempEnum.nextRecordId();
			}
			tempEnum.destroy();
		} catch (Exception exc) {
		}
		return recordId;
	}

	/**
	 * Returns an empty GameData with recordId 0 when no record matches.
	 */
	public final GameData findEntryByKey (long key) {
		RecordEnumeration tempEnum = null;
		GameData newEntry = new GameData();
		RecordIdFilter2 filter = new RecordIdFilter2 (key);
		try {
			tempEnum = recordStore.enumerateRecords (filter, null, false);
			if (tempEnum.hasNextElement()) {
				newEntry.recordId = tempEnum.nextRecordId();
				readEntry (newEntry);
			}
			tempEnum.destroy();
		} catch (Exception exc) {
		}
		return newEntry;
	}

	/**
	 * Returns null for an empty store; otherwise result[i] is the record id of the i-th row
	 * appended to the Choice, so the caller can map a selected row back to its record.
	 */
	public final int[] fillChoice (Choice targetChoice, boolean showGpsIcons) {
		int recordCount = countRecords();
		CourseEntry[] entries = null;
		Image icon = null;
		Image gpsIcon = null;
		boolean isLongLoad = false;
		if (recordCount == 0)
			return null;
		int[] resultList = null;
		// With more than 10 records, a wait message is shown as row 0 while loading and sorting,
		// then deleted at the end once the real rows come after it.
		if (recordCount > 10) {
			targetChoice.append ("Sorting courses please wait...", null);
			isLongLoad = true;
		}
		if (showGpsIcons) {
			try {
				gpsIcon = Image.createImage ("/satellite.png");
			} catch (Exception exc) {
			}
		}
		resultList = new int[recordCount];
		entries = new CourseEntry[recordCount];
		int entryIndex = 0;
		rebuildEnumeration();
		while (hasNext()) {
			GameData newEntry = nextEntry();
			// The icon is shown only when icons are requested, the record has a nonzero gpsKey and
			// the image loaded; otherwise the row has no icon.
			if (showGpsIcons && newEntry.gpsKey != 0)
				icon = gpsIcon;
			else
				icon = null;
			entries[entryIndex++] = new CourseEntry (this,
					newEntry.recordId, newEntry.name, icon);
		}
		if (recordCount > 1) {
			// A bubble sort by title in ascending String.compareTo order, which compares character
			// codes, so capital letters sort before small ones; for example, "Pine" and "Oak" end
			// up as Oak, Pine.
			for (int outer = recordCount - 1; outer >= 0; --outer) {
				for (int inner = 1; inner <= outer; ++inner) {
					if (entries[inner - 1].title
							.compareTo(entries[inner].title) > 0) {
						CourseEntry temp = entries[inner - 1];
						entries[inner - 1] = entries[inner];
						entries[inner] = temp;
					}
				}
			}
		}
		for (int i = 0; i < recordCount; ++i) {
			targetChoice.append (entries[i].title, entries[i].image);
			resultList[i] = entries[i].recordId;
		}
		if (isLongLoad)
			targetChoice.delete (0);
		return resultList;
	}

	/**
	 * The read order must match writeEntry exactly: header fields, then 18 hole longs, then 5
	 * tees, each with a name, par, two ratings, two slopes and 18 groups of par, length and
	 * handicap. An exception stops partway and leaves the earlier fields set.
	 */
	public final void readEntry (GameData course) {
		try {
			byte[] buffer = recordStore.getRecord (course.recordId);
			ByteArrayInputStream bais = new ByteArrayInputStream (buffer);
			DataInputStream dis = new DataInputStream (bais);
			course.timestamp = dis.readLong();
			course.finished = dis.readBoolean();
			course.modified = dis.readBoolean();
			course.name = dis.readUTF();
			course.city = dis.readUTF();
			course.state = dis.readUTF();
			course.country = dis.readUTF();
			course.phone = dis.readUTF();
			course.flags = dis.readInt();
			course.gpsKey = dis.readLong();
			course.endTime = dis.readLong();
			for (int iHole = 0; iHole < 18; ++iHole) {
				course.setHoleValue (iHole, dis.readLong());
			}
			for (int iTee = 0; iTee < 5; ++iTee) {
				course.setTeeName (iTee, dis.readUTF());
				course.setTeePar (iTee, dis.readInt());
				course.setRating (iTee, 0, dis.readInt());
				course.setRating (iTee, 1, dis.readInt());
				course.setSlope (iTee, 0, dis.readInt());
				course.setSlope (iTee, 1, dis.readInt());
				for (int iHole = 0; iHole < 18; ++iHole) {
					course.setHolePar (iTee, iHole, dis.readInt());
					course.setHoleLength (iTee, iHole, dis.readInt());
					course.setHoleHandicap (iTee, iHole, dis.readInt());
				}
			}
		} catch (Exception exc) {
		}
	}

	/**
	 * A new course, with both recordId and timestamp at 0, first gets a timestamp from
	 * database.nextId(). Record id 0 then means add a record and store the new id back; any other
	 * id overwrites that record. Errors are swallowed, and a null string field makes writeUTF
	 * throw before anything is stored.
	 */
	public final void writeEntry (GameData course) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream (baos);
		try {
			if (course.recordId == 0 && course.timestamp == 0) {
				course.timestamp = database.nextId();
			}
			dos.writeLong (course.timestamp);
			dos.writeBoolean (course.finished);
			dos.writeBoolean (course.modified);
			dos.writeUTF (course.name);
			dos.writeUTF (course.city);
			dos.writeUTF (course.state);
			dos.writeUTF (course.country);
			dos.writeUTF (course.phone);
			dos.writeInt (course.flags);
			dos.writeLong (course.gpsKey);
			dos.writeLong (course.endTime);
			for (int iHole = 0; iHole < 18; ++iHole) {
				dos.writeLong (course.getHoleValue (iHole));
			}
			for (int iTee = 0; iTee < 5; ++iTee) {
				dos.writeUTF (course.getTeeName (iTee));
				dos.writeInt (course.getTeePar (iTee));
				dos.writeInt (course.getRating (iTee, 0));
				dos.writeInt (course.getRating (iTee, 1));
				dos.writeInt (course.getSlope (iTee, 0));
				dos.writeInt (course.getSlope (iTee, 1));
				for (int iHole = 0; iHole < 18; ++iHole) {
					dos.writeInt (course.getHolePar (iTee, iHole));
					dos.writeInt (course.getHoleLength (iTee, iHole));
					dos.writeInt (course.getHoleHandicap (iTee, iHole));
				}
			}
			byte[] buffer = baos.toByteArray();
			if (course.recordId == 0) {
				int recordId = recordStore.addRecord (buffer, 0,
						buffer.length);
				course.recordId = recordId;
			} else {
				recordStore.setRecord (course.recordId, buffer, 0,
						buffer.length);
			}
		} catch (Exception exc) {
		}
	}

	public final void deleteRecord (int recordId) {
		try {
			recordStore.deleteRecord (recordId);
		} catch (RecordStoreException exc) {
		}
	}

	/**
	 * Returns 0 if the store cannot be read, which fillChoice treats as an empty store.
	 */
	public final int countRecords() {
		int recordCount = 0;
		try {
			recordCount = recordStore.getNumRecords();
		} catch (Exception exc) {
		}
		return recordCount;
	}


}
