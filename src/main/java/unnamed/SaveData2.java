package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveData2 {

    public ScoreRecord frontTee;
    public ScoreRecord backTee;
    public ScoreRecord frontGreen;
    public ScoreRecord backGreen;
    public ScoreRecord frontFairway;
    public ScoreRecord backFairway;
    public ScoreRecord bunkerSet;
    public ScoreRecord[] slots = new ScoreRecord[3];
    public String[] slotNames = new String[3];

    public SaveData2() {
    }

    public SaveData2(DataInputStream dataInputStream) throws IOException {
        this();
        frontTee = ScoreRecord.read(dataInputStream);
        backTee = ScoreRecord.read(dataInputStream);
        frontGreen = ScoreRecord.read(dataInputStream);
        backGreen = ScoreRecord.read(dataInputStream);
        frontFairway = ScoreRecord.read(dataInputStream);
        backFairway = ScoreRecord.read(dataInputStream);
        bunkerSet = ScoreRecord.read(dataInputStream);
        for (int slot = 0; slot < 3; slot++) {
            slots[slot] = ScoreRecord.read(dataInputStream);
            slotNames[slot] = dataInputStream.readUTF();
        }
    }

    public final void save(DataOutputStream dataOutputStream) throws IOException {
        ScoreRecord.writeNullable(frontTee, dataOutputStream);
        ScoreRecord.writeNullable(backTee, dataOutputStream);
        ScoreRecord.writeNullable(frontGreen, dataOutputStream);
        ScoreRecord.writeNullable(backGreen, dataOutputStream);
        ScoreRecord.writeNullable(frontFairway, dataOutputStream);
        ScoreRecord.writeNullable(backFairway, dataOutputStream);
        ScoreRecord.writeNullable(bunkerSet, dataOutputStream);
        for (int slot = 0; slot < 3; slot++) {
            ScoreRecord.writeNullable(slots[slot], dataOutputStream);
            String name = slotNames[slot];
            if (name == null) name = "";
            dataOutputStream.writeUTF(name);
        }
    }
}
