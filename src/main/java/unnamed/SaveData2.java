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
        for (int slotCount = 0; slotCount < 3; slotCount++) {
            slots[slotCount] = ScoreRecord.read(dataInputStream);
            slotNames[slotCount] = dataInputStream.readUTF();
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
        for (int slotCount = 0; slotCount < 3; slotCount++) {
            ScoreRecord.writeNullable(slots[slotCount], dataOutputStream);
            String slotNameString = slotNames[slotCount];
            if (slotNameString == null) slotNameString = "";
            dataOutputStream.writeUTF(slotNameString);
        }
    }
}
