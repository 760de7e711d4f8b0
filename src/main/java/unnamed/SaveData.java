/*
 * Holds one saved round and converts it to and from a data stream. A round is a timestamp, two
 * flags, an optional header record, a total and eighteen per-hole entries. The stream constructor
 * reads fields in the same order that write emits them. recordId is never part of the stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveData {
   public int recordId;
   public long timestamp;
   public boolean flagA;
   public boolean flagB;
   public long totalScore;
   public SaveData2[] holes = new SaveData2[18];
   public ScoreRecord header;

   public SaveData() {
   }

   public SaveData(DataInputStream in) throws IOException {
      this();
      this.timestamp = in.readLong();
      this.flagA = in.readBoolean();
      this.flagB = in.readBoolean();

      // Older records may end here; whatever is missing keeps its default
      try {
         this.header = ScoreRecord.read(in);
         this.totalScore = in.readLong();

         for(int i = 0; i < this.holes.length; ++i) {
            this.holes[i] = new SaveData2(in);
         }
      } catch (Exception e) {
         // Any read failure is swallowed, so the header, total or later holes keep their defaults.
         // Holes left unread stay null.
         ;
      }

   }

   public final void write(DataOutputStream out) throws IOException {
      out.writeLong(this.timestamp);
      out.writeBoolean(this.flagA);
      out.writeBoolean(this.flagB);
      // writeNullable lets the header be absent.
      ScoreRecord.writeNullable(this.header, out);
      out.writeLong(this.totalScore);

      for(int i = 0; i < this.holes.length; ++i) {
         SaveData2 hole;
         // Null holes, such as those left by a short read, are written as default entries so every
         // record carries eighteen.
         if((hole = this.holes[i]) == null) {
            hole = new SaveData2();
         }

         hole.save(out);
      }

   }
}
