/*
 * Owns six MIDP record stores and keeps the settings, the id counter and the network configuration
 * in the main one; the other stores are handed to typed wrapper objects that hold a reference
 * back. The main store uses fixed record ids: 1 holds the store id and the last issued id, 2 the
 * settings, 3 a course header slot and 4 the network configuration, which is why initializeStores
 * adds them in that order. openStores must run before anything else. resetStores closes and
 * deletes every store while keeping the settings, which the next openStores writes back. Read
 * failures are swallowed and leave defaults in place.
 */
package com.tellania.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.CourseHeader;
import unnamed.CourseStore;
import unnamed.GameRules;
import unnamed.NetworkConfig;
import unnamed.PlayerRecordStore;
import unnamed.PlayerStore;
import unnamed.ScoreRecordStore;
import unnamed.Settings;

/**
 * Database access object.
 */
public class Database {

    /**
     * Typed wrappers built by openStores over the matching record stores; closeStores sets them to
     * null.
     */
    public PlayerStore playerStore = null;
    public CourseStore courseStore = null;
    public PlayerRecordStore roundStore = null;
    public ScoreRecordStore gpsStore = null;
    public Settings settings = null;
    /**
     * Settings kept by resetStores so that the next openStores can write them into the recreated
     * stores.
     */
    public Settings pendingSettings = null;
    public NetworkConfig networkConfig = null;

    private RecordStore mainRecords = null;

    public RecordStore playersRecords = null;
    public RecordStore coursesRecords = null;
    public RecordStore roundsRecords = null;
    private RecordStore notesRecords = null;
    public RecordStore gpsRecords = null;

    /**
     * Store id and last issued id, persisted together in record 1; -1 marks a store id that was
     * never read.
     */
    private int storeId = -1;
    private int lastId = 0;

    /**
     * Constructor
     */
    public Database() {
    }

    /**
     * Open record stores
     *
     * @return true if the record stores could be opened or created
     */
    public final boolean openStores() {
        // Existing stores are opened without creating them; if any store is missing, every store
        // is reopened with creation and then initialized.
        boolean result = true;

        // prepare for possible new record stores
        settings = new Settings();
        CourseHeader aux = new CourseHeader();
        networkConfig = new NetworkConfig();

        try {

            // The first missing store raises RecordStoreNotFoundException, and the stores opened
            // before it are simply opened again in the create pass.
            mainRecords = RecordStore.openRecordStore("igolfDb", false);
            playersRecords = RecordStore.openRecordStore("igolfPlayersDb", false);
            coursesRecords = RecordStore.openRecordStore("igolfCoursesDb", false);
            roundsRecords = RecordStore.openRecordStore("igolfRoundsDb", false);
            notesRecords = RecordStore.openRecordStore("igolfNotesDb", false);
            gpsRecords = RecordStore.openRecordStore("igolfGpsDb", false);

            lastId = readLastId();
            storeId = readStoreId();

        } catch (RecordStoreNotFoundException e) {

            try {
                mainRecords = RecordStore.openRecordStore("igolfDb", true);
                playersRecords = RecordStore.openRecordStore("igolfPlayersDb", true);
                coursesRecords = RecordStore.openRecordStore("igolfCoursesDb", true);
                roundsRecords = RecordStore.openRecordStore("igolfRoundsDb", true);
                notesRecords = RecordStore.openRecordStore("igolfNotesDb", true);
                gpsRecords = RecordStore.openRecordStore("igolfGpsDb", true);

                // ok
                result = true;

                // restore settings kept by resetStores()
                if (pendingSettings != null) {
                    // Settings kept by resetStores replace the fresh defaults before
                    // initializeStores writes record 2, so they survive a reset.
                    settings = pendingSettings;
                }

                // initialize basics
                initializeStores();

                // save restored settings, if any
                if (pendingSettings != null) {
                    // Saved once more after initialization, then cleared so that a later create
                    // pass starts from defaults.
                    saveSettings();
                    pendingSettings = null;
                }

            } catch (Exception ex) {
                result = false;
            }

        } catch (RecordStoreException e) {
            result = false;
        }

        // prepare each store with reference back to us
        playerStore = new PlayerStore(playersRecords, this);
        courseStore = new CourseStore(coursesRecords, this);
        roundStore = new PlayerRecordStore(roundsRecords, this);
        gpsStore = new ScoreRecordStore(gpsRecords, this);

        readSettings();
        loadAuxData();
        loadNetworkConfig();

        return result;
    }

    public final boolean resetStores() {
        boolean result = true;

        // store current settings
        pendingSettings = settings;
        // The current settings are parked before closing so that the next openStores can restore
        // them; deletion stops at the first store that fails, and the method then returns false.
        closeStores();

        // delete all record stores
        try {
            RecordStore.deleteRecordStore("igolfDb");
            RecordStore.deleteRecordStore("igolfPlayersDb");
            RecordStore.deleteRecordStore("igolfCoursesDb");
            RecordStore.deleteRecordStore("igolfRoundsDb");
            RecordStore.deleteRecordStore("igolfNotesDb");
            RecordStore.deleteRecordStore("igolfGpsDb");

        } catch (RecordStoreException e) {
            result = false;
        }

        return result;
    }

    /**
     * Close database.
     */
    public final void closeStores() {

        try {
            // Closed in opening order inside one try; the wrappers are dropped only when every
            // close succeeds.
            mainRecords.closeRecordStore();
            playersRecords.closeRecordStore();
            coursesRecords.closeRecordStore();
            roundsRecords.closeRecordStore();
            notesRecords.closeRecordStore();
            gpsRecords.closeRecordStore();

            playerStore = null;
            courseStore = null;
            roundStore = null;
            gpsStore = null;

        } catch (Exception e) {
            // ignore
        }
    }

    private void readSettings() {

        // read settings
        DataInputStream dis = null;
        try {
            // Fields are read in exactly the order saveSettings writes them: three strings, a
            // flag, a long, three shorts, two strings, two flags, 20 ints and 20 strings. Any
            // change to one method must be mirrored in the other.
            byte[] userBytes = mainRecords.getRecord(2);
            ByteArrayInputStream bais = new ByteArrayInputStream(userBytes);
            dis = new DataInputStream(bais);

            settings.currency = dis.readUTF();
            // The currency is passed to GameRules as soon as it is read, so it takes effect even
            // if a later field fails.
            GameRules.setCurrency(settings.currency);
            settings.decimalSeparator = dis.readUTF();
            settings.userPhone = dis.readUTF();

            // Read only to keep the stream aligned; saveSettings always writes false here.
            boolean unused = dis.readBoolean();

            settings.lastModified = dis.readLong();
            settings.lengthUnit = dis.readShort();
            settings.ringedScore = dis.readShort();
            settings.dateFormat = dis.readShort();
            settings.alphabet = dis.readUTF();

            // skip stored alphabet label
            dis.readUTF();

            settings.showRunningTotals = dis.readBoolean();
            settings.stableford = dis.readBoolean();

            // A short or missing record stops reading at the failing field; earlier fields keep
            // the values read, and later ones keep their defaults.
            for (int i = 0; i < 20; i++) {
                settings.setInt(i, dis.readInt());
            }

            for (int i = 0; i < 20; i++) {
                settings.setString(i, dis.readUTF());
            }

        } catch (Exception ex) {
            // pass
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }


    private void loadAuxData() {
        DataInputStream dis = null;
        try {
            // Record 3 is parsed, but the resulting header is discarded.
            byte[] headerBytes = mainRecords.getRecord(3);
            dis = new DataInputStream(new ByteArrayInputStream(headerBytes));

            // read, currently unused
            CourseHeader header = new CourseHeader(dis);
        } catch (Exception ex) {
            // pass
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) { /* ignore */ }
            }
        }

    }

    private void loadNetworkConfig() {
        DataInputStream dis = null;
        try {
            byte[] configBytes = mainRecords.getRecord(4);
            dis = new DataInputStream(new ByteArrayInputStream(configBytes));

            // Replaces the default config built in openStores only if record 4 parses.
            networkConfig = new NetworkConfig(dis);
        } catch (Exception ex) {
            // pass
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) { /* ignore */
                }
            }
        }
    }

    /**
     * Save settings.
     */
    public final void saveSettings() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            dos.writeUTF(settings.currency);
            dos.writeUTF(settings.decimalSeparator);
            dos.writeUTF(settings.userPhone);
            dos.writeBoolean(false);
            dos.writeLong(settings.lastModified);
            dos.writeShort(settings.lengthUnit);
            dos.writeShort(settings.ringedScore);
            dos.writeShort(settings.dateFormat);
            dos.writeUTF(settings.alphabet);
            dos.writeUTF(settings.alphabetLabel);

            dos.writeBoolean(settings.showRunningTotals);
            dos.writeBoolean(settings.stableford);

            for (int i = 0; i < 20; i++) {
                dos.writeInt(settings.getInt(i));
            }

            for (int i = 0; i < 20; i++) {
                dos.writeUTF(settings.getString(i));
            }

            byte[] toStore = baos.toByteArray();
            try {
                // setRecord fails while record 2 does not exist yet; the fallback add then relies
                // on record 1 already being present so that the new record gets id 2.
                mainRecords.setRecord(2, toStore, 0, toStore.length);
            } catch (Exception e) {
                mainRecords.addRecord(toStore, 0, toStore.length);
            }
            dos.close();

        } catch (Exception ex) {
            // pass
        }
    }

    /**
     * Save the network configuration.
     */
    public final void saveNetworkConfig() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            networkConfig.save(dos);

            byte[] toStore = baos.toByteArray();
            try {
                // Same update-or-add pattern as the settings, which depends on record 3 already
                // existing so that the add lands on id 4.
                mainRecords.setRecord(4, toStore, 0, toStore.length);
            } catch (Exception e) {
                mainRecords.addRecord(toStore, 0, toStore.length);
            }
            dos.close();

        } catch (Exception ex) {
            // pass
        }
    }

    /**
     * Initialize all stores.
     */
    private void initializeStores() {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            // store unique id
            dos.writeInt(0);

            // last id
            dos.writeInt(0);
            // The in-memory counters match the two zeros just written to record 1.
            lastId = 0;
            storeId = 0;

            byte[] toStore = baos.toByteArray();
            // Must be the first record added so that it gets id 1, which nextId and the id readers
            // address directly.
            mainRecords.addRecord(toStore, 0, toStore.length);

            baos.close();
            dos.close();

            Date today = new Date();
            // The creation time is stamped before saveSettings adds record 2, since setRecord
            // finds no such record yet.
            settings.lastModified = today.getTime();
            saveSettings();

            // hold record 3 (course header) so that the network configuration becomes record 4
            mainRecords.addRecord(null, 0, 0);

        } catch (Exception ex) {
            // ignore
        }
    }

    public final void raiseLastId(int highestId) {
        // Moves the counter up so that future ids pass highestId: with lastId 5 and highestId 9,
        // lastId becomes 8, and nextId then persists and returns 9; a highestId of 5 or less
        // changes nothing.
        if (highestId > lastId) {
            lastId = highestId - 1;
            nextId();
        }
    }

    public final int nextId() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // The counter advances even if writing record 1 fails; the store id is written again
            // with it because both share that record.
            lastId++;
            dos.writeInt(storeId);
            dos.writeInt(lastId);

            byte[] bytes = baos.toByteArray();
            mainRecords.setRecord(1, bytes, 0, bytes.length);

        } catch (Exception e) {
            // ignore
        }

        return lastId;
    }

    private int readLastId() {
        int result = 0;

        try {
            // Record 1 holds the store id and then the last id, each a 4-byte int; if it can't be
            // read, 0 is returned.
            byte[] bytes = mainRecords.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);

            // skip store id
            int unused = dis.readInt();

            result = dis.readInt();

        } catch (Exception ex) {
            // pass
        }

        return result;
    }

    public final int readStoreId() {
        // Returns -1 if record 1 cannot be read.
        int result = -1;

        try {
            byte[] bytes = mainRecords.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);

            result = dis.readInt();

            // skip last id
            int unused = dis.readInt();

        } catch (Exception ex) {
            // pass
        }

        return result;
    }

}
