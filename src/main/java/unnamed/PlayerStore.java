package unnamed;

import com.tellania.storage.Database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * PlayerStore manages access to the player records held in a record store.
 */
public final class PlayerStore {
    private RecordStore recordStore = null;
    private Database database = null;

    private RecordEnumeration enumerator = null;

    public PlayerStore(RecordStore recordStore, Database database) {
        this.recordStore = recordStore;
        this.database = database;
        enumerator = null;
    }

    public void resetEnumeration() {
        if (enumerator == null) {
            try {
                enumerator = recordStore.enumerateRecords(null, null, false);
            }
            catch (Exception ex) {
                System.err.println("enumerateRecords - failed");
                ex.printStackTrace();
            }
        }
        else {
            enumerator.rebuild();
            enumerator.reset(); // start again, as rebuild does on a phone (not on MicroEmulator 2.0.4)
        }
    }

    public boolean hasNextPlayer() {
        boolean rslt = false;
        try {
            if (enumerator.hasNextElement())
                rslt = true;
            else {
                rslt = false;
                enumerator.destroy();
                enumerator = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return rslt;
    }

    public GameSettings nextPlayer() {
        GameSettings rslt = new GameSettings();
        if (enumerator.hasNextElement()) {
            try {
                rslt.index = enumerator.nextRecordId();
                loadPlayer(rslt);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rslt;
    }

    public int findRecordId(int compTime) {
        RecordEnumeration e = null;
        RecordIdFilter filter = new RecordIdFilter(compTime);

        try {
            e = recordStore.enumerateRecords(filter, null, false);
            if (e.hasNextElement()) {
                int recordIndex = e.nextRecordId();
                e.destroy();
                return recordIndex;
            }
            e.destroy();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    public GameSettings findPlayer(int compTime) {
        RecordEnumeration e = null;
        GameSettings rslt = new GameSettings();
        RecordIdFilter filter = new RecordIdFilter(compTime);
        try {
            e = recordStore.enumerateRecords(filter, null, false);
            if (e.hasNextElement()) {
                rslt.index = e.nextRecordId();
                loadPlayer(rslt);
            }
            e.destroy();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return rslt;
    }

    /** Sort alphabetically and add entries to list */
    public int[] populateList(List item) {
        return populateList(item, null);
    }

    public int[] populateList(List item, int[] filterList) {
        int itemCount = getPlayerCount();
        boolean apndDeco = false;
        int entryCount = 0;
        int[] indexLkp = new int[itemCount];
        PlayerEntry[] entries = new PlayerEntry[itemCount];

        try {
            if (itemCount > 20) {
                item.append("Sorting players please wait...", null);
                apndDeco = true;
            }

            resetEnumeration();
            while (hasNextPlayer()) {
                GameSettings player = nextPlayer();

                boolean include = true;
                if (filterList != null)
                    include = isNotExcluded(player, filterList);

                if (include == true) {
                    entries[entryCount] = new PlayerEntry();
                    entries[entryCount].recordId = player.index;
                    entries[entryCount].timestamp = player.timestamp;
                    entries[entryCount].name = player.note.length() > 0 ? player.note : player.title;
                    entryCount++;
                }
            }

            if (entryCount > 1) {
                for (int x = entryCount - 1; x >= 0; x--)
                    for (int y = 1; y <= x; y++) {
                        boolean swap = false;
                        // Entries with timestamp 1 are ordered by timestamp, the rest by name
                        if (entries[y-1].timestamp == 1L || 
                            entries[y].timestamp == 1L) {
                            if (entries[y-1].timestamp > entries[y].timestamp)
                                swap = true;
                        }
                        else {
                            if (entries[y-1].name.compareTo(entries[y].name) > 0)
                                swap = true;
                        }
                        if (swap == true) {
                            PlayerEntry tmpPlayer = entries[y-1];
                            entries[y-1] = entries[y];
                            entries[y] = tmpPlayer;
                        }
                    }
            }

            for (int i = 0; i < entryCount; i++) {
                item.append(entries[i].name, null);
                indexLkp[i] = entries[i].recordId;
            }

            if (apndDeco == true)
                item.delete(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return indexLkp;
    }

    private static boolean isNotExcluded(GameSettings p, int[] filterList) {
        try {
            for (int i = 0; i < filterList.length; i++)
                if (p.timestamp == filterList[i])
                    return false;
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void loadPlayer(GameSettings e) {
        try {
            byte[] recordData = recordStore.getRecord(e.index);
            ByteArrayInputStream bais = new ByteArrayInputStream(recordData);
            DataInputStream dis = new DataInputStream(bais);

            e.timestamp = dis.readLong();
            e.enabled = dis.readBoolean();
            e.visible = dis.readBoolean();

            e.title = dis.readUTF();
            e.note = dis.readUTF();

            e.level = dis.readInt();
            e.rank = dis.readInt();
            e.width = dis.readInt();
            e.height = dis.readInt();
            e.depth = dis.readInt();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void savePlayer(GameSettings round) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            if (round.index == 0 && round.timestamp == 0)
                round.timestamp = database.nextRoundId();

            dos.writeLong(round.timestamp);

            dos.writeBoolean(round.enabled);
            dos.writeBoolean(round.visible);

            dos.writeUTF(round.title);
            dos.writeUTF(round.note);

            dos.writeInt(round.level);
            dos.writeInt(round.rank);
            dos.writeInt(round.width);
            dos.writeInt(round.height);
            dos.writeInt(round.depth);

            byte[] recordData = baos.toByteArray();

            if (round.index == 0)
                round.index = recordStore.addRecord(recordData, 0, recordData.length);
            else
                recordStore.setRecord(round.index, recordData, 0, recordData.length);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deletePlayer(int roundIndex) {
        try {
            recordStore.deleteRecord(roundIndex);
        }
        catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    public int getPlayerCount() {
        int rslt = 0;
        try {
            rslt = recordStore.getNumRecords();
        }
        catch (Exception e) {
        }
        return rslt;
    }

    private final static class PlayerEntry {
        public int recordId = 0;
        public String name = "";
        public long timestamp = 0;
    }
}
