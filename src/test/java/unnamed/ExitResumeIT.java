package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Handset.*;

import org.junit.Test;

/** Exit saves the round in progress and the next start reopens it (settings int slot 3), or forgets it. */
public class ExitResumeIT {

    /**
     * The settings object held by the MIDlet's static database.
     */
    static Object settings() {
        return get("com.tellania.midlet.TellaNia", "database.settings");
    }

    /**
     * Strokes of the first player; hole is 0-based, so 9 is hole 10.
     */
    static Object strokes(int hole) {
        return call(((Object[]) get("GameState", "round.players"))[0], "getStrokes", hole);
    }

    @Test
    public void exitSavesTheRoundAndTheNextStartReopensItWhereItWasLeft() {
        ScorecardIT.playFrontNine();
        type("6"); // hole 10, kept only on the screen until the exit saves it
        key(DOWN);
        // The label has a trailing space and command() matches labels exactly.
        command("Exit ");
        start(false);
        assertEquals("RoundScreen", screen());
        assertEquals("Hole 10 - White", title());
        // Hole 6 from the stored front nine and hole 10, saved only by the exit.
        assertEquals("9|6", strokes(5) + "|" + strokes(9));
    }

    @Test
    public void aSavedRoundThatCannotBeOpenedIsForgottenAndTheRoundsScreenShows() throws Exception {
        firstRun("Ann");
        call(settings(), "setInt", 3, 99); // a round id with no record
        // Writes the settings to the record store so the next start reads them.
        call(get("com.tellania.midlet.TellaNia", "database"), "saveSettings");
        stop();
        start(false);
        // The start message is shown before the resumed round is tried.
        assertEquals("MessageForm2", screen());
        command("Done");
        assertEquals("RoundsScreen", screen());
        // Slot 3 is cleared, so later starts stop trying the missing round.
        assertEquals(0, call(settings(), "getInt", 3));
        stop();
        start(false);
        command("Done");
        assertEquals("RoundsScreen", screen());
    }
}
