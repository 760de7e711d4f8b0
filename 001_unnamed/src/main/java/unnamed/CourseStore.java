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

	public final void rebuildEnumeration() {
		if (enumeration == null) {
			try {
				enumeration = recordStore.enumerateRecords (null, null, false);
			} catch (Exception exc) {
			}
		} else {
			enumeration.rebuild();
		}
	}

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

	public final int findIdByKey (long timeStamp) {
		RecordEnumeration tempEnum = null;
		int recordId = 0;
		RecordFilter2 filter = new RecordFilter2 (timeStamp);
		try {
			tempEnum = recordStore.enumerateRecords (filter, null, false);
			if (tempEnum.hasNextElement()) {
				recordId = tempEnum.nextRecordId();
				tempEnum.destroy();
			}
		} catch (Exception exc) {
		}
		return recordId;
	}

	public final GameData findEntryByKey (long timeStamp) {
		RecordEnumeration tempEnum = null;
		GameData newEntry = new GameData();
		RecordFilter2 filter = new RecordFilter2 (timeStamp);
		try {
			tempEnum = recordStore.enumerateRecords (filter, null, false);
			if (tempEnum.hasNextElement()) {
				newEntry.recordId = tempEnum.nextRecordId();
				readEntry (newEntry);
				tempEnum.destroy();
			}
		} catch (Exception exc) {
		}
		return newEntry;
	}

	public final int[] fillChoice (Choice targetChoice, boolean useCameras) {
		int recordCount = countRecords();
		CourseEntry[] entries = null;
		Image catIcon = null;
		Image emptyIcon = null;
		boolean isLongLoad = false;
		if (recordCount == 0)
			return null;
		int[] resultList = null;
		if (recordCount > 10) {
			targetChoice.append ("Sorting courses please wait...", null);
			isLongLoad = true;
		}
		if (useCameras) {
			try {
				emptyIcon = Image.createImage ("/satellite.png");
			} catch (Exception exc) {
			}
		}
		resultList = new int[recordCount];
		entries = new CourseEntry[recordCount];
		int entryIndex = 0;
		rebuildEnumeration();
		while (hasNext()) {
			GameData newEntry = nextEntry();
			if (useCameras && newEntry.minRadius != 0)
				catIcon = emptyIcon;
			else
				catIcon = null;
			entries[entryIndex++] = new CourseEntry (this,
					newEntry.recordId, newEntry.courseName, catIcon);
		}
		if (recordCount > 1) {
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

	public final void readEntry (GameData item) {
		try {
			byte[] buffer = recordStore.getRecord (item.recordId);
			ByteArrayInputStream bais = new ByteArrayInputStream (buffer);
			DataInputStream dis = new DataInputStream (bais);
			item.timestamp = dis.readLong();
			item.enabled = dis.readBoolean();
			item.visible = dis.readBoolean();
			item.courseName = dis.readUTF();
			item.note = dis.readUTF();
			item.location = dis.readUTF();
			item.address = dis.readUTF();
			item.phone = dis.readUTF();
			item.flags = dis.readInt();
			item.minRadius = dis.readLong();
			item.maxRadius = dis.readLong();
			for (int iHole = 0; iHole < 18; ++iHole) {
				item.setHoleValue (iHole, dis.readLong());
			}
			for (int iPlayer = 0; iPlayer < 5; ++iPlayer) {
				item.setPlayerName (iPlayer, dis.readUTF());
				item.setPlayerScore (iPlayer, dis.readInt());
				item.setSubtotal (iPlayer, 0, dis.readInt());
				item.setSubtotal (iPlayer, 1, dis.readInt());
				item.setTotal (iPlayer, 0, dis.readInt());
				item.setTotal (iPlayer, 1, dis.readInt());
				for (int iHole = 0; iHole < 18; ++iHole) {
					item.setHoleScore (iPlayer, iHole, dis.readInt());
					item.setHolePutts (iPlayer, iHole, dis.readInt());
					item.setHoleMark (iPlayer, iHole, dis.readInt());
				}
			}
		} catch (Exception exc) {
		}
	}

	public final void writeEntry (GameData item) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream (baos);
		try {
			if (item.recordId == 0 && item.timestamp == 0) {
				item.timestamp = database.nextRoundId();
			}
			dos.writeLong (item.timestamp);
			dos.writeBoolean (item.enabled);
			dos.writeBoolean (item.visible);
			dos.writeUTF (item.courseName);
			dos.writeUTF (item.note);
			dos.writeUTF (item.location);
			dos.writeUTF (item.address);
			dos.writeUTF (item.phone);
			dos.writeInt (item.flags);
			dos.writeLong (item.minRadius);
			dos.writeLong (item.maxRadius);
			for (int iHole = 0; iHole < 18; ++iHole) {
				dos.writeLong (item.getHoleValue (iHole));
			}
			for (int iPlayer = 0; iPlayer < 5; ++iPlayer) {
				dos.writeUTF (item.getPlayerName (iPlayer));
				dos.writeInt (item.getPlayerScore (iPlayer));
				dos.writeInt (item.getSubtotal (iPlayer, 0));
				dos.writeInt (item.getSubtotal (iPlayer, 1));
				dos.writeInt (item.getTotal (iPlayer, 0));
				dos.writeInt (item.getTotal (iPlayer, 1));
				for (int iHole = 0; iHole < 18; ++iHole) {
					dos.writeInt (item.getHoleScore (iPlayer, iHole));
					dos.writeInt (item.getHolePutts (iPlayer, iHole));
					dos.writeInt (item.getHoleMark (iPlayer, iHole));
				}
			}
			byte[] buffer = baos.toByteArray();
			if (item.recordId == 0) {
				int recordId = recordStore.addRecord (buffer, 0,
						buffer.length);
				item.recordId = recordId;
			} else {
				recordStore.setRecord (item.recordId, buffer, 0,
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

	public final int countRecords() {
		int recordCount = 0;
		try {
			recordCount = recordStore.getNumRecords();
		} catch (Exception exc) {
		}
		return recordCount;
	}


}
