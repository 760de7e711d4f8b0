package unnamed;

/**
 * The user's settings, kept in record 2 of igolfDb.
 * Database.readSettings/saveSettings read and write the fields in this order:
 * currency, decimalSeparator, userPhone, (an unused boolean), lastModified,
 * lengthUnit, ringedScore, dateFormat, alphabet, alphabetLabel,
 * showRunningTotals, stableford, the 20 int slots and the 20 string slots.
 *
 * Every string starts as "": writeUTF(null) would throw and the settings
 * would never be saved.
 *
 * Int slots:
 *   0 = screen width adjustment (getAdjWidth/setAdjWidth)
 *   1 = screen height adjustment (getAdjHeight/setAdjHeight)
 *   2 = ESC method, 0 USGA / 1 RCGA
 *   3 = record id of the round in progress
 *   4 = ChoiceSettingsForm choice (getChoice/setChoice)
 *   5 = course search choices: low byte state, bits 16-23 country
 * String slots:
 *   1 = course search name, 2 = course search city, 3 = member number
 */
public final class Settings {

    /** slot of the screen width adjustment */
    private static final int ADJ_WIDTH_SLOT = 0;
    /** slot of the screen height adjustment */
    private static final int ADJ_HEIGHT_SLOT = 1;
    /** slot of the ChoiceSettingsForm choice */
    private static final int CHOICE_SLOT = 4;

    public String currency = "";
    /**
     * Unlike the other strings, this one starts as "." rather than "".
     */
    public String decimalSeparator = ".";
    public String userPhone = "";
    /** creation time of the database, also its id for synchronisation */
    public long lastModified = 0L;
    /** 0 = yards, 1 = meters */
    public short lengthUnit = 0;
    /** 0 = double bogey (par + 2), 1 = bogey (par + 1) */
    public short ringedScore = 0;
    /** 0 = mm/dd/yy, 1 = dd/mm/yy */
    public short dateFormat = 0;
    /** letters of the numeric keys */
    public String alphabet = "";
    public String alphabetLabel = "";
    public boolean showRunningTotals = false;
    public boolean stableford = false;

    private int[] ints;
    private String[] strings;

    public Settings() {
        // Both tables hold exactly 20 slots, and the record stores all 20 of each. Changing the
        // size changes the stored layout.
        ints = new int[20];
        strings = new String[20];
        for (int i = 0; i < 20; i++) {
            ints[i] = 0;
            strings[i] = "";
        }
    }

    /**
     * slot must be 0 to 19; anything else throws ArrayIndexOutOfBoundsException.
     */
    public final int getInt(int slot) {
        return ints[slot];
    }

    public final void setInt(int slot, int value) {
        ints[slot] = value;
    }

    public final String getString(int slot) {
        return strings[slot];
    }

    public final void setString(int slot, String value) {
        // Null is stored as "" so the record can still be written with writeUTF.
        if (value == null) {
            value = "";
        }
        strings[slot] = value;
    }

    public final int getAdjWidth() {
        return ints[ADJ_WIDTH_SLOT];
    }

    public final void setAdjWidth(int width) {
        ints[ADJ_WIDTH_SLOT] = width;
    }

    public final int getAdjHeight() {
        return ints[ADJ_HEIGHT_SLOT];
    }

    public final void setAdjHeight(int height) {
        ints[ADJ_HEIGHT_SLOT] = height;
    }

    public final int getChoice() {
        return ints[CHOICE_SLOT];
    }

    public final void setChoice(int choice) {
        ints[CHOICE_SLOT] = choice;
    }

    public final String getSavedAlphabet() {
        return alphabet;
    }

    public final void setAlphabet(String letters) {
        // Same rule as setString: null becomes "" so saving never fails on this field.
        if (letters == null) {
            letters = "";
        }
        alphabet = letters;
    }
}
