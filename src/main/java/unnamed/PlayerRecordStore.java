/*
 * Persists rounds in a MIDP RecordStore, one fixed-order binary record per round, and reads them
 * back through one shared enumeration. rebuildEnumerator starts or restarts that enumeration,
 * hasNextRecord tests it and drops it once it is exhausted, and nextRecord reads the next record
 * into a new Round through readRecord. writeRecord and readRecord must keep exactly the same field
 * order and widths, because records carry no field tags. loadRankedIds walks every record to fill
 * a selection control with per-round summaries, newest first, and uses the injected Database to
 * resolve course names and new keys.
 */
package unnamed;

import com.tellania.storage.Database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class PlayerRecordStore
{
  // Fields
  private RecordStore store = null;
  /**
   * Resolves course names in loadRankedIds and hands out new round keys in writeRecord.
   */
  private Database database = null;
  /**
   * Shared cursor over all records. It is null before rebuildEnumerator runs and becomes null
   * again once hasNextRecord finds it exhausted, so each pass over the records starts with
   * rebuildEnumerator.
   */
  private RecordEnumeration enumerator = null;
  
  public PlayerRecordStore(RecordStore store, Database database) {
    this.store = store;
    this.database = database;
    enumerator = null;
  }
  
  /**
   * A null filter and comparator give every record in store order. keepUpdated false makes the
   * enumeration a snapshot, so a reused one must be rebuilt to see records added or deleted since.
   * If creation throws, the enumerator stays null and hasNextRecord reports false.
   */
  public final void rebuildEnumerator() {
    if (enumerator == null) {
      try {
        enumerator = store.enumerateRecords(null, null, false);
      } catch (Exception ex) {
        // swallow
      }
    } else {
      enumerator.rebuild();
      enumerator.reset(); // start again, as rebuild does on a phone (not on MicroEmulator 2.0.4)
    }
  }
  
  public final boolean hasNextRecord() {
    boolean hasNext = false;
    if (enumerator != null) {
      if (enumerator.hasNextElement()) {
        hasNext = true;
      } else {
        // Destroying the enumeration here frees it as soon as a loop ends. The next pass therefore
        // goes through rebuildEnumerator, which creates a fresh one.
        enumerator.destroy();
        enumerator = null;
      }
    }
    return hasNext;
  }
  
  /**
   * Expects a live enumerator, so call it only after hasNextRecord returned true. If reading
   * fails, the error is printed and the Round is still returned, with recordId set if the id was
   * obtained.
   */
  public final Round nextRecord() {
    Round round = new Round();
    if (enumerator.hasNextElement()) {
      try {
        round.recordId = enumerator.nextRecordId();
        readRecord(round);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return round;
  }
  
  /**
   * Returns the id of the first record that RecordIdFilter2 accepts for the key. It returns 0 when
   * nothing matches or the store fails; RMS record ids start at 1, so 0 never names a record.
   */
  public final int findRecordId(int roundKey) {
    int result = 0;
    RecordIdFilter2 filter = new RecordIdFilter2(roundKey);
    try {
      RecordEnumeration enumRecords = store.enumerateRecords(filter, null, false);
      if (enumRecords.hasNextElement()) {
        result = enumRecords.nextRecordId();
      }
      // The temporary enumeration is destroyed so it does not stay registered with the store.
      enumRecords.destroy();
    } catch (Exception ex) {
      // swallow
    }
    return result;
  }
  
  /**
   * The returned ids follow the order in which summaries were added to selectionControl, so ids[i]
   * belongs to the control's i-th item once the wait message is gone. Returns null when the store
   * is empty.
   */
  public final int[] loadRankedIds(SelectionControl selectionControl) {
    int recordCount = getRecordCount();
    new GameData();
    
    if (recordCount == 0) {
      return null;
    }
    
    int[] ids = new int[recordCount];
    ScoreRecord2[] records = new ScoreRecord2[recordCount];
    int index = 0;
    
    // With more than two records, a wait message sits at item 0 while records are read. It is
    // removed at the end so that item indexes line up with ids.
    if (recordCount > 2) {
      selectionControl.addString(LocalizedStrings.getString(LocalizedStrings.pleaseWait));
    }
    
    rebuildEnumerator();
    while (hasNextRecord()) {
      Round round = nextRecord();
      CourseInfo firstPlayer = round.players[0];
      int totalStrokes = 0;
      // The summary score is the first player's strokes summed over all 18 holes.
      for (int i = 0; i < 18; i++) {
        totalStrokes += firstPlayer.getStrokes(i);
      }
      GameData course = database.courseStore.findEntryByKey(round.courseKey);
      records[index] = new ScoreRecord2(
        round.recordId, 
        round.startedAt, 
        course.name, 
        totalStrokes
      );
      index++;
    }
    
    // Sort by timestamp descending (bubble sort)
    if (recordCount > 1) {
      // Descending bubble sort on timestamp. Example with [5, 9, 7]: in the pass i=2, j=1 swaps to
      // [9, 5, 7], then j=2 swaps to [9, 7, 5].
      for (int i = recordCount - 1; i >= 0; i--) {
        for (int j = 1; j <= i; j++) {
          if (records[j - 1].timestamp < records[j].timestamp) {
            ScoreRecord2 tmp = records[j - 1];
            records[j - 1] = records[j];
            records[j] = tmp;
          }
        }
      }
    }
    
    for (int i = 0; i < recordCount; i++) {
      selectionControl.addItem(records[i]);
      ids[i] = records[i].recordId;
    }
    
    if (recordCount > 2) {
      selectionControl.removeItem(0);
    }
    
    return ids;
  }
  
  /**
   * Reports 0 when the store cannot be queried, which loadRankedIds treats as an empty store.
   */
  public final int getRecordCount() {
    try {
      return store.getNumRecords();
    } catch (Exception ex) {
      return 0;
    }
  }
  
  /**
   * Decodes in exactly the order writeRecord encodes: a 44-byte header; five players of 822 bytes
   * each (12 bytes of settings plus 18 holes of 45 bytes); a game-count byte; then, per game, 66
   * fixed bytes and a UTF label. Round.players and its per-hole arrays must already exist, because
   * only games is allocated here.
   */
  public final void readRecord(Round round) {
    try {
      byte[] data = store.getRecord(round.recordId);
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      DataInputStream dis = new DataInputStream(bais);
      
      round.key = dis.readLong();
      round.finished = dis.readBoolean();
      round.dirty = dis.readBoolean();
      round.courseKey = dis.readLong();
      round.startedAt = dis.readLong();
      round.endedAt = dis.readLong();
      round.holeIndex = dis.readByte();
      round.flags = dis.readByte();
      round.lastUpdated = dis.readLong();
      
      for (int i = 0; i < 5; i++) {
        round.players[i].playerId = dis.readLong();
        dis.readBoolean(); // defaultFlag - ignored
        round.players[i].handicap = dis.readByte();
        round.players[i].teeIndex = dis.readByte();
        round.players[i].scoringMode = dis.readByte();
        
        for (int j = 0; j < 18; j++) {
          round.players[i].setStrokes(j, dis.readByte());
          round.players[i].setPutts(j, dis.readByte());
          round.players[i].setPenalty(j, dis.readByte());
          round.players[i].setFlags(j, dis.readShort());
          
          // Each of the ten shot categories stores a low and a high bound as shorts, 40 bytes per
          // hole.
          round.players[i].drives[j].lowBound = dis.readShort();
          round.players[i].drives[j].highBound = dis.readShort();
          round.players[i].fairway1[j].lowBound = dis.readShort();
          round.players[i].fairway1[j].highBound = dis.readShort();
          round.players[i].fairway2[j].lowBound = dis.readShort();
          round.players[i].fairway2[j].highBound = dis.readShort();
          round.players[i].fairway3[j].lowBound = dis.readShort();
          round.players[i].fairway3[j].highBound = dis.readShort();
          round.players[i].approach1[j].lowBound = dis.readShort();
          round.players[i].approach1[j].highBound = dis.readShort();
          round.players[i].approach2[j].lowBound = dis.readShort();
          round.players[i].approach2[j].highBound = dis.readShort();
          round.players[i].chip1[j].lowBound = dis.readShort();
          round.players[i].chip1[j].highBound = dis.readShort();
          round.players[i].chip2[j].lowBound = dis.readShort();
          round.players[i].chip2[j].highBound = dis.readShort();
          round.players[i].putt1[j].lowBound = dis.readShort();
          round.players[i].putt1[j].highBound = dis.readShort();
          round.players[i].putt2[j].lowBound = dis.readShort();
          round.players[i].putt2[j].highBound = dis.readShort();
        }
      }
      
      // readByte is signed, so the count has to stay within 0..127 to size the array.
      int gameCount = dis.readByte();
      round.gameCount = (byte) gameCount;
      round.games = new HoleState[gameCount];
      
      for (int i = 0; i < gameCount; i++) {
        round.games[i] = new HoleState();
        HoleState game = round.games[i];
        game.gameIndex = dis.readByte();
        
        for (int j = 0; j < 5; j++) {
          game.setMark(j, dis.readByte());
          game.setHandicap(j, dis.readByte());
        }
        
        game.statusFlags = dis.readInt();
        game.wagerWhole = dis.readInt();
        game.wagerCents = dis.readByte();
        game.start = dis.readByte();
        game.end = dis.readByte();
        
        for (int j = 0; j < 18; j++) {
          game.holeScores[j] = dis.readShort();
        }
        
        for (int j = 0; j < 4; j++) {
          game.options[j] = dis.readShort();
        }
        
        // The label is read as modified UTF-8 behind a two-byte length prefix.
        game.setLabel(dis.readUTF());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      // the callers (nextRecord, TellaNia.resumeSavedGame) handle a round that cannot be read
      throw new RuntimeException(ex.toString());
    }
  }
  
  /**
   * Adds the round as a new record and stores the assigned id back into round.recordId, or
   * overwrites the record at round.recordId. Failures are only printed. With one game and an empty
   * label, the record is 44 + 5*822 + 1 + 66 + 2 = 4223 bytes.
   */
  public final void writeRecord(Round round) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    
    try {
      // A key is drawn from the database only for a new round that has none, so a round keeps its
      // key across saves.
      if (round.recordId == 0 && round.key == 0L) {
        round.key = database.nextId();
      }
      
      dos.writeLong(round.key);
      dos.writeBoolean(round.finished);
      dos.writeBoolean(round.dirty);
      dos.writeLong(round.courseKey);
      dos.writeLong(round.startedAt);
      dos.writeLong(round.endedAt);
      dos.writeByte(round.holeIndex);
      dos.writeByte(round.flags);
      dos.writeLong(round.lastUpdated);
      
      for (int i = 0; i < 5; i++) {
        dos.writeLong(round.players[i].playerId);
        // This slot is written from CourseInfo.isAvailable(), but readRecord skips it; it keeps
        // the layout aligned.
        dos.writeBoolean(CourseInfo.isAvailable());
        dos.writeByte(round.players[i].handicap);
        dos.writeByte(round.players[i].teeIndex);
        dos.writeByte(round.players[i].scoringMode);
        
        for (int j = 0; j < 18; j++) {
          dos.writeByte(round.players[i].getStrokes(j));
          dos.writeByte(round.players[i].getPutts(j));
          dos.writeByte(round.players[i].getPenalty(j));
          dos.writeShort(round.players[i].getFlags(j));
          
          dos.writeShort(round.players[i].drives[j].lowBound);
          dos.writeShort(round.players[i].drives[j].highBound);
          dos.writeShort(round.players[i].fairway1[j].lowBound);
          dos.writeShort(round.players[i].fairway1[j].highBound);
          dos.writeShort(round.players[i].fairway2[j].lowBound);
          dos.writeShort(round.players[i].fairway2[j].highBound);
          dos.writeShort(round.players[i].fairway3[j].lowBound);
          dos.writeShort(round.players[i].fairway3[j].highBound);
          dos.writeShort(round.players[i].approach1[j].lowBound);
          dos.writeShort(round.players[i].approach1[j].highBound);
          dos.writeShort(round.players[i].approach2[j].lowBound);
          dos.writeShort(round.players[i].approach2[j].highBound);
          dos.writeShort(round.players[i].chip1[j].lowBound);
          dos.writeShort(round.players[i].chip1[j].highBound);
          dos.writeShort(round.players[i].chip2[j].lowBound);
          dos.writeShort(round.players[i].chip2[j].highBound);
          dos.writeShort(round.players[i].putt1[j].lowBound);
          dos.writeShort(round.players[i].putt1[j].highBound);
          dos.writeShort(round.players[i].putt2[j].lowBound);
          dos.writeShort(round.players[i].putt2[j].highBound);
        }
      }
      
      // Only the first gameCount entries of round.games are written. The count byte comes first so
      // that readRecord can size its array.
      dos.writeByte(round.gameCount);
      int gameCount = round.gameCount;
      
      for (int i = 0; i < gameCount; i++) {
        HoleState game = round.games[i];
        dos.writeByte(game.gameIndex);
        
        for (int j = 0; j < 5; j++) {
          dos.writeByte(game.getMark(j));
          dos.writeByte(game.getHandicap(j));
        }
        
        dos.writeInt(game.statusFlags);
        dos.writeInt(game.wagerWhole);
        dos.writeByte(game.wagerCents);
        dos.writeByte(game.start);
        dos.writeByte(game.end);
        
        for (int j = 0; j < 18; j++) {
          dos.writeShort(game.holeScores[j]);
        }
        
        for (int j = 0; j < 4; j++) {
          dos.writeShort(game.options[j]);
        }
        
        String label = game.label;
        // writeUTF cannot take null, so a missing label is stored empty and reads back as empty.
        if (label == null) {
          label = "";
        }
        dos.writeUTF(label);
      }
      
      byte[] data = baos.toByteArray();
      
      if (round.recordId == 0) {
        round.recordId = store.addRecord(data, 0, data.length);
      } else {
        store.setRecord(round.recordId, data, 0, data.length);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Unknown ids raise a RecordStoreException subclass, which is ignored here, so deleting an id
   * twice has no visible effect.
   */
  public final void deleteRecord(int recordId) {
    try {
      store.deleteRecord(recordId);
    } catch (RecordStoreException ex) {
      // swallow
    }
  }
}
