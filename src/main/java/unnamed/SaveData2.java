/*
 * Holds seven named ScoreRecord fields plus three slots, each pairing a ScoreRecord with a name,
 * and converts them to and from a data stream. The stream constructor reads fields in exactly the
 * order save writes them: the seven fields in declaration order, then each slot's record followed
 * by its name.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveData2 {

    public ScoreRecord marker200;
    public ScoreRecord marker150;
    public ScoreRecord marker100;
    public ScoreRecord greenBack;
    public ScoreRecord greenCenter;
    public ScoreRecord greenFront;
    public ScoreRecord bunkerSet;
    /**
     * slots and slotNames are parallel arrays of three, and index i of each describes the same
     * slot.
     */
    public ScoreRecord[] slots = new ScoreRecord[3];
    public String[] slotNames = new String[3];

    public SaveData2() {
    }

    /**
     * Any change to this read order must be mirrored in save, or every later value is read from
     * the wrong position.
     */
    public SaveData2(DataInputStream dataInputStream) throws IOException {
        this();
        marker200 = ScoreRecord.read(dataInputStream);
        marker150 = ScoreRecord.read(dataInputStream);
        marker100 = ScoreRecord.read(dataInputStream);
        greenBack = ScoreRecord.read(dataInputStream);
        greenCenter = ScoreRecord.read(dataInputStream);
        greenFront = ScoreRecord.read(dataInputStream);
        bunkerSet = ScoreRecord.read(dataInputStream);
        // Each slot's record and name are interleaved rather than grouped, matching the loop in
        // save.
        for (int slot = 0; slot < 3; slot++) {
            slots[slot] = ScoreRecord.read(dataInputStream);
            slotNames[slot] = dataInputStream.readUTF();
        }
    }

    public final void save(DataOutputStream dataOutputStream) throws IOException {
        ScoreRecord.writeNullable(marker200, dataOutputStream);
        ScoreRecord.writeNullable(marker150, dataOutputStream);
        ScoreRecord.writeNullable(marker100, dataOutputStream);
        ScoreRecord.writeNullable(greenBack, dataOutputStream);
        ScoreRecord.writeNullable(greenCenter, dataOutputStream);
        ScoreRecord.writeNullable(greenFront, dataOutputStream);
        ScoreRecord.writeNullable(bunkerSet, dataOutputStream);
        for (int slot = 0; slot < 3; slot++) {
            ScoreRecord.writeNullable(slots[slot], dataOutputStream);
            String name = slotNames[slot];
            // A null name is written as an empty string because writeUTF rejects null, so a
            // reloaded slot has an empty name instead of null.
            if (name == null) name = "";
            dataOutputStream.writeUTF(name);
        }
    }
}
