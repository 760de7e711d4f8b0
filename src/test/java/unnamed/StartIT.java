/*
 * Runs a fresh phone through its first-run screens in order (greeting, mode, screen size, skipped
 * data setup, owner details), then restarts and checks that only the greeting comes before the
 * Rounds screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Handset.*;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class StartIT {

    @Test
    public void firstRunSetsUpThePhoneAndALaterRunShowsTheRounds() throws Exception {
        start(true);
        assertEquals("MessageForm2", screen());
        command("Done");
        assertEquals("ModeSelectForm", screen());
        command("Done");
        assertEquals("Screen Size", title());
        command("Done");
        assertEquals("Data Setup", title());
        command("Cancel");
        assertEquals("GameSettingsForm", screen());
        ((TextField) get(current(), "nameField")).setString("Ann");
        ((TextField) get(current(), "shortNameField")).setString("Ann Lee");
        command("Done");
        waitFor("RoundsScreen");

        stop();
        // The false flag keeps the data stored by the first run, so setup is skipped.
        start(false);
        assertEquals("MessageForm2", screen());
        command("Done");
        assertEquals("RoundsScreen", screen());
    }
}
