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
			enumeration.reset(); // start again, as rebuild does on a phone (not on MicroEmulator 2.0.4)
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
				newEntry.playerCount = enumeration.nextRecordId();
				readEntry (newEntry);
			} catch (Exception exc) {
			}
		}
		return newEntry;
	}

	public final int findIdByKey (long timeStamp) {
		RecordEnumeration tempEnum = null;
		int recordId = 0;
		RecordIdFilter2 filter = new RecordIdFilter2 (timeStamp);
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

	public final GameData findEntryByKey (long timeStamp) {
		RecordEnumeration tempEnum = null;
		GameData newEntry = new GameData();
		RecordIdFilter2 filter = new RecordIdFilter2 (timeStamp);
		try {
			tempEnum = recordStore.enumerateRecords (filter, null, false);
			if (tempEnum.hasNextElement()) {
				newEntry.playerCount = tempEnum.nextRecordId();
				readEntry (newEntry);
			}
			tempEnum.destroy();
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
			if (useCameras && newEntry.startTime != 0)
				catIcon = emptyIcon;
			else
				catIcon = null;
			entries[entryIndex++] = new CourseEntry (this,
					newEntry.playerCount, newEntry.name, catIcon);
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
			byte[] buffer = recordStore.getRecord (item.playerCount);
			ByteArrayInputStream bais = new ByteArrayInputStream (buffer);
			DataInputStream dis = new DataInputStream (bais);
			item.timestamp = dis.readLong();
			item.finished = dis.readBoolean();
			item.modified = dis.readBoolean();
			item.name = dis.readUTF();
			item.city = dis.readUTF();
			item.state = dis.readUTF();
			item.country = dis.readUTF();
			item.phone = dis.readUTF();
			item.flags = dis.readInt();
			item.startTime = dis.readLong();
			item.endTime = dis.readLong();
			for (int iHole = 0; iHole < 18; ++iHole) {
				item.setHoleValue (iHole, dis.readLong());
			}
			for (int iPlayer = 0; iPlayer < 5; ++iPlayer) {
				item.setPlayerName (iPlayer, dis.readUTF());
				item.setPlayerScore (iPlayer, dis.readInt());
				item.setMark (iPlayer, 0, dis.readInt());
				item.setMark (iPlayer, 1, dis.readInt());
				item.setOtherMark (iPlayer, 0, dis.readInt());
				item.setOtherMark (iPlayer, 1, dis.readInt());
				for (int iHole = 0; iHole < 18; ++iHole) {
					item.setStatusMark (iPlayer, iHole, dis.readInt());
					item.setExtraMark (iPlayer, iHole, dis.readInt());
					item.setFlagMark (iPlayer, iHole, dis.readInt());
				}
			}
		} catch (Exception exc) {
		}
	}

	public final void writeEntry (GameData item) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream (baos);
		try {
			if (item.playerCount == 0 && item.timestamp == 0) {
				item.timestamp = database.nextRoundId();
			}
			dos.writeLong (item.timestamp);
			dos.writeBoolean (item.finished);
			dos.writeBoolean (item.modified);
			dos.writeUTF (item.name);
			dos.writeUTF (item.city);
			dos.writeUTF (item.state);
			dos.writeUTF (item.country);
			dos.writeUTF (item.phone);
			dos.writeInt (item.flags);
			dos.writeLong (item.startTime);
			dos.writeLong (item.endTime);
			for (int iHole = 0; iHole < 18; ++iHole) {
				dos.writeLong (item.getHoleValue (iHole));
			}
			for (int iPlayer = 0; iPlayer < 5; ++iPlayer) {
				dos.writeUTF (item.getPlayerName (iPlayer));
				dos.writeInt (item.getPlayerScore (iPlayer));
				dos.writeInt (item.getMark (iPlayer, 0));
				dos.writeInt (item.getMark (iPlayer, 1));
				dos.writeInt (item.getOtherMark (iPlayer, 0));
				dos.writeInt (item.getOtherMark (iPlayer, 1));
				for (int iHole = 0; iHole < 18; ++iHole) {
					dos.writeInt (item.getStatusMark (iPlayer, iHole));
					dos.writeInt (item.getExtraMark (iPlayer, iHole));
					dos.writeInt (item.getFlagMark (iPlayer, iHole));
				}
			}
			byte[] buffer = baos.toByteArray();
			if (item.playerCount == 0) {
				int recordId = recordStore.addRecord (buffer, 0,
						buffer.length);
				item.playerCount = recordId;
			} else {
				recordStore.setRecord (item.playerCount, buffer, 0,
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
