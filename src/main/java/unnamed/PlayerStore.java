/*
 * Stores player settings as RMS records, each in a fixed-order binary layout written by savePlayer
 * and read back by loadPlayer. Iteration shares one enumeration: call resetEnumeration, then
 * alternate hasNextPlayer and nextPlayer. hasNextPlayer destroys the enumeration once it is
 * exhausted, so the next reset builds a new one. Lookups and list population build on these calls,
 * and record-store errors are printed and swallowed, leaving default results.
 */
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

    /**
     * Shared by the iteration methods; it is null before the first reset and after an iteration
     * ends.
     */
    private RecordEnumeration enumerator = null;

    public PlayerStore(RecordStore recordStore, Database database) {
        this.recordStore = recordStore;
        this.database = database;
        enumerator = null;
    }

    /**
     * The enumeration is created on first use and rebuilt later to take in records added or
     * deleted since. If creation fails the field stays null, and hasNextPlayer's call on it lands
     * in its catch and returns false.
     */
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
        boolean hasNext = false;
        try {
            if (enumerator.hasNextElement())
                hasNext = true;
            else {
                hasNext = false;
                enumerator.destroy();
                enumerator = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return hasNext;
    }

    /**
     * Returns a blank GameSettings when no record remains or loading fails.
     */
    public GameSettings nextPlayer() {
        GameSettings player = new GameSettings();
        if (enumerator.hasNextElement()) {
            try {
                player.recordId = enumerator.nextRecordId();
                loadPlayer(player);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return player;
    }

    /**
     * Returns the first record id matched by a filter built from playerId, or 0 when nothing
     * matches or the store fails; RMS record ids start at 1, so 0 never names a record.
     */
    public int findRecordId(int playerId) {
        RecordEnumeration records = null;
        RecordIdFilter filter = new RecordIdFilter(playerId);

        try {
            records = recordStore.enumerateRecords(filter, null, false);
            if (records.hasNextElement()) {
                int recordIndex = records.nextRecordId();
                records.destroy();
                return recordIndex;
            }
            records.destroy();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Same lookup as findRecordId, but loads the matching record; with no match the player keeps
     * its default fields.
     */
    public GameSettings findPlayer(int playerId) {
        RecordEnumeration records = null;
        GameSettings player = new GameSettings();
        RecordIdFilter filter = new RecordIdFilter(playerId);
        try {
            records = recordStore.enumerateRecords(filter, null, false);
            if (records.hasNextElement()) {
                player.recordId = records.nextRecordId();
                loadPlayer(player);
            }
            records.destroy();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return player;
    }

    /** Sort alphabetically and add entries to list */
    public int[] populateList(List list) {
        return populateList(list, null);
    }

    /**
     * Returns record ids in list order, so list index i maps to recordIds[i]. The array is sized
     * to all records, so excluded players leave zeros at its end.
     */
    public int[] populateList(List list, int[] excludedIds) {
        int itemCount = getPlayerCount();
        boolean showsWaitNote = false;
        int entryCount = 0;
        int[] recordIds = new int[itemCount];
        PlayerEntry[] entries = new PlayerEntry[itemCount];

        try {
            // With more than 20 players a note is shown while sorting and deleted after the
            // entries are appended.
            if (itemCount > 20) {
                list.append("Sorting players please wait...", null);
                showsWaitNote = true;
            }

            resetEnumeration();
            while (hasNextPlayer()) {
                GameSettings player = nextPlayer();

                boolean include = true;
                if (excludedIds != null)
                    include = isNotExcluded(player, excludedIds);

                if (include == true) {
                    entries[entryCount] = new PlayerEntry();
                    entries[entryCount].recordId = player.recordId;
                    entries[entryCount].timestamp = player.timestamp;
                    // The note is shown when present, otherwise the title.
                    entries[entryCount].name = player.note.length() > 0 ? player.note : player.title;
                    entryCount++;
                }
            }

            // Bubble sort: each outer pass carries an entry toward position x through adjacent
            // swaps.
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
                            // String.compareTo orders by character code, so uppercase names sort
                            // before lowercase ones.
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
                list.append(entries[i].name, null);
                recordIds[i] = entries[i].recordId;
            }

            // Removes the wait note appended before the entries.
            if (showsWaitNote == true)
                list.delete(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return recordIds;
    }

    /**
     * Compares the player's timestamp, not its record id, with each excluded value.
     */
    private static boolean isNotExcluded(GameSettings player, int[] excludedIds) {
        try {
            for (int i = 0; i < excludedIds.length; i++)
                if (player.timestamp == excludedIds[i])
                    return false;
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reads fields in exactly the order savePlayer writes them, so a change to one must be
     * mirrored in the other.
     */
    public void loadPlayer(GameSettings player) {
        try {
            byte[] recordData = recordStore.getRecord(player.recordId);
            ByteArrayInputStream bais = new ByteArrayInputStream(recordData);
            DataInputStream dis = new DataInputStream(bais);

            player.timestamp = dis.readLong();
            player.enabled = dis.readBoolean();
            player.visible = dis.readBoolean();

            player.title = dis.readUTF();
            player.note = dis.readUTF();

            player.sex = dis.readInt();
            player.handicapMethod = dis.readInt();
            player.handicap = dis.readInt();
            player.clubs = dis.readInt();
            player.depth = dis.readInt();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void savePlayer(GameSettings player) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // Only a new record without a timestamp gets one from database.nextId(). Existing
            // timestamps are kept, because populateList's exclusions and ordering compare them.
            if (player.recordId == 0 && player.timestamp == 0)
                player.timestamp = database.nextId();

            dos.writeLong(player.timestamp);

            dos.writeBoolean(player.enabled);
            dos.writeBoolean(player.visible);

            dos.writeUTF(player.title);
            dos.writeUTF(player.note);

            dos.writeInt(player.sex);
            dos.writeInt(player.handicapMethod);
            dos.writeInt(player.handicap);
            dos.writeInt(player.clubs);
            dos.writeInt(player.depth);

            byte[] recordData = baos.toByteArray();

            // A record id of 0 marks an unsaved player: addRecord stores it, and the new id is
            // kept in the object so later saves overwrite that record.
            if (player.recordId == 0)
                player.recordId = recordStore.addRecord(recordData, 0, recordData.length);
            else
                recordStore.setRecord(player.recordId, recordData, 0, recordData.length);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deletePlayer(int recordId) {
        try {
            recordStore.deleteRecord(recordId);
        }
        catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts all records in the store, and returns 0 if the store cannot be read.
     */
    public int getPlayerCount() {
        int count = 0;
        try {
            count = recordStore.getNumRecords();
        }
        catch (Exception e) {
        }
        return count;
    }

    /**
     * Per-player sort entry for populateList: the display name, the timestamp and the record id to
     * return.
     */
    private final static class PlayerEntry {
        public int recordId = 0;
        public String name = "";
        public long timestamp = 0;
    }
}
