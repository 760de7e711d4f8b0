/*
 * Holds one record's game settings as public mutable fields that default to zero, false or an
 * empty string.
 */
package unnamed;

public final class GameSettings {
    public int recordId = 0;

    public long timestamp = 0L;

    public boolean enabled = false;

    public boolean visible = false;

    public String title = "";

    public String note = "";

    public int sex = 0;

    public int handicapMethod = 0;

    public int handicap = 0;

    public int clubs = 0;

    public int depth = 0;
}
