/*
 * Plays the front nine so one round, one player and one course are stored. It then chooses both
 * delete commands from the Rounds screen. Each must show its trial alert and return to the Rounds
 * screen on OK, and every store count must stay at one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Handset.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/** The trial build refuses to delete a round or the database, and nothing is deleted. */
public class DeleteRoundIT {

    /**
     * Reads a store of the MIDlet's database through a static field and calls its counting method
     * by name, because each store names that method differently.
     */
    static int count(String store, String counter) {
        return (Integer) call(get("com.tellania.midlet.TellaNia", "database." + store), counter);
    }

    @Test
    public void deletingARoundOrTheDatabaseIsRefusedAndNothingIsDeleted() {
        ScorecardIT.playFrontNine();
        ScorecardIT.rounds();
        command("Delete");
        assertEquals("Sorry, this trial version does not allow rounds to be deleted.", ((Alert) current()).getString());
        command("OK");
        assertEquals("RoundsScreen", screen());
        // roundIds is the Rounds screen's own list, so a length of one means the played round is
        // still listed.
        assertEquals(1, ((int[]) get(current(), "roundIds")).length);

        command("Delete ScoreMate Database");
        assertEquals("Sorry, this trial version does not allow the database to be deleted.",
                ((Alert) current()).getString());
        command("OK");
        assertEquals("RoundsScreen", screen());
        assertEquals(1, count("roundStore", "getRecordCount"));
        assertEquals(1, count("playerStore", "getPlayerCount"));
        assertEquals(1, count("courseStore", "countRecords"));
    }
}
