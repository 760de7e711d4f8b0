/*
 * Opens Help and then About from the Rounds screen, each time checking the screen's text and that
 * Back returns to the Rounds screen. The expected About lines include the version read from the
 * built JAD, so the test follows whatever version the build writes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Handset.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** Help (the app description) and About (the version of the JAD, copyright, trial text) from the Rounds screen. */
public class HelpAboutIT {

    @Test
    public void helpDescribesTheAppAndAboutShowsVersionCopyrightAndTrial() throws Exception {
        firstRun("Ann");
        command("Help");
        assertEquals("Help", title());
        assertEquals("ScoreMate automates on-course scoring and wagering and shows game improvement graphs and"
                + " statistics.\n\nUse the phone's keypad, touchscreen, and menu commands to score your golf game.",
                ((StringItem) ((Form) current()).get(0)).getText());
        command("Back");
        assertEquals("RoundsScreen", screen());

        command("About");
        assertEquals("About", title());
        // labels returns the command labels in brackets, so this proves Back is About's only
        // command.
        assertEquals("[Back]", labels(current())); // HelpForm and InstructionsForm stay unreachable
        String version = null;
        // substring(16) drops the 16-character "MIDlet-Version: " prefix; if the JAD held several
        // such lines, the last one would win.
        for (String line : Files.readAllLines(Paths.get("target/ScoreMate.jad"))) {
            version = line.startsWith("MIDlet-Version: ") ? line.substring(16) : version;
        }
        assertEquals("ParTracker|\u00ae|Version " + version + "|Copyright \u00a9 2006-2011|ScoreMate, Inc.|All Rights"
                + " Reserved.|This is a trial version.|You can score 3 rounds.|To purchase, please visit"
                + "|www.scoremate.example|", ScorecardIT.painted(item()));
        command("Back");
        assertEquals("RoundsScreen", screen());
    }
}
