/*
 * Loads, saves and deletes SaveData records in an RMS RecordStore, finding a record by the long
 * stored at the start of its bytes. The object is its own filter: loadRecord and deleteRecord set
 * key and then enumerate with this as the RecordFilter. So matches depends on key being set just
 * before, and overlapping lookups on one instance would clash. Every store error is swallowed.
 */
package unnamed;

import com.tellania.storage.Database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;

public final class ScoreRecordStore implements RecordFilter {
   private RecordStore store;
   private Database database;
   private long key;

   public ScoreRecordStore(RecordStore store, Database database) {
      this.store = store;
      this.database = database;
   }

   public final SaveData loadRecord(long key) {
      SaveData record = null;

      try {
         this.key = key;
         // If several records share the key, only the first one enumerated is used.
         RecordEnumeration records = this.store.enumerateRecords(this, null, false);
         if(records.hasNextElement()) {
            int recordId = records.nextRecordId();
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(this.store.getRecord(recordId)));
            record = new SaveData(input);
            // Storing the id lets a later saveRecord overwrite this record instead of adding a new
            // one.
            record.recordId = recordId;
         }
         records.destroy();
      } catch (Exception ex) {
         // a missing or unreadable record yields null
      }

      return record;
   }

   public final void saveRecord(SaveData record) {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream output = new DataOutputStream(bytes);
         // A record that is not yet stored and has no timestamp gets one from database.nextId
         // before it is written.
         if(record.recordId == 0 && record.timestamp == 0L) {
            record.timestamp = this.database.nextId();
         }

         record.write(output);
         byte[] data = bytes.toByteArray();
         // A recordId of 0 means not yet stored. The id returned by addRecord is kept so that the
         // next save goes through setRecord.
         if(record.recordId == 0) {
            record.recordId = this.store.addRecord(data, 0, data.length);
         } else {
            this.store.setRecord(record.recordId, data, 0, data.length);
         }
      } catch (Exception ex) {
         // write failures are ignored
      }

   }

   // matches records whose leading long equals the current key
   public final boolean matches(byte[] candidate) {
      boolean matched = false;

      try {
         DataInputStream input = new DataInputStream(new ByteArrayInputStream(candidate));
         matched = this.key == input.readLong();
      } catch (Exception ex) {
         // unreadable records never match
      }

      return matched;
   }

   public final void deleteRecord(long key) {
      try {
         this.key = key;
         RecordEnumeration records = this.store.enumerateRecords(this, null, false);
         // At most one record is deleted per call, the first match.
         if(records.hasNextElement()) {
            int recordId = records.nextRecordId();
            this.store.deleteRecord(recordId);
         }
         records.destroy();
      } catch (Exception ex) {
         // delete failures are ignored
      }

   }
}
