/*
 * Sets each preference on a first run, restarts the app, then checks every choice where it is
 * applied and again on the Preferences screen. After the restart the checks cover score and date
 * formatting, the stored screen width, the reloaded forms, a new course's defaults and a new
 * round's flags.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Handset.*;
import static unnamed.PlayersIT.choice;
import static unnamed.PlayersIT.set;
import static unnamed.PlayersIT.text;

import java.util.Calendar;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Preferences: units, scorecard options, ringed score, date format, currency, numeric keys, screen size. */
public class PreferencesIT {

    /**
     * Joins length unit, both scorecard flags, ringed score, date format and currency with "|" so
     * that one assertion compares the whole form.
     */
    static String prefs() {
        return choice("lengthUnitChoice").getSelectedIndex() + "|" + choice("flagsChoice").isSelected(0) + "|"
                + choice("flagsChoice").isSelected(1) + "|" + choice("ringedScoreChoice").getSelectedIndex() + "|"
                + choice("dateFormatChoice").getSelectedIndex() + "|" + text("currencyField");
    }

    @Test
    public void preferencesTakeEffectAndAreKeptAfterRestart() throws Exception {
        firstRun("Ann");
        command("Preferences");
        command("Numeric Keys");
        type("qwertyuiop");
        command("Done");
        command("Screen Size");
        type("w"); // the new key of 2
        command("Done");
        choice("lengthUnitChoice").setSelectedIndex(1, true);
        choice("flagsChoice").setSelectedIndex(0, true);
        choice("flagsChoice").setSelectedIndex(1, true);
        choice("ringedScoreChoice").setSelectedIndex(1, true);
        choice("dateFormatChoice").setSelectedIndex(1, true);
        set("currencyField", "$");
        command("Done");

        // Starting again without the first-run flag makes the later checks read the preferences
        // back from storage.
        stop();
        start(false);
        // Dismisses the greeting that a later start shows before the Rounds screen.
        command("Done");
        waitFor("RoundsScreen");
        // The "$" currency set above prefixes the formatted 150, giving "$1.50".
        assertEquals("$1.50", call(midletClass("GameRules"), "formatScore", 150));
        Calendar day = Calendar.getInstance();
        day.set(2023, Calendar.NOVEMBER, 14, 12, 0);
        // With date format 1 the day comes first, so 14 November 2023 gives "14/11/23".
        assertEquals("14/11/23", call(midletClass("ScoreFormat"), "formatDate", day.getTime().getTime()));
        assertEquals(2, get("com.tellania.midlet.TellaNia", "adjWidth"));
        command("Preferences");
        // Follows the selections above: unit 1, both flags true, ringed score 1, date format 1,
        // currency "$".
        assertEquals("1|true|true|1|1|$", prefs());
        command("Numeric Keys");
        assertEquals("p", get(call(item(), "getItem", 30), "text"));
        assertEquals("q", get(call(item(), "getItem", 31), "text"));
        command("Cancel");
        command("Screen Size");
        assertEquals("2", get(call(item(), "getItem", 3), "text"));
        command("Cancel");
        command("Cancel");

        command("Courses");
        command("New");
        assertEquals(1, choice("optionGroup").getSelectedIndex());
        set("nameField", "Oak");
        set("holeNameField", "Red");
        command("Tee Details");
        // Length unit 1 shows as the "Meters:" label on a new course's tee details.
        assertEquals("Meters:", ((TextField) get(current(), "lengthField")).getLabel());
        command("Cancel");
        command("Done");
        command("Back");
        command("New");
        assertEquals(1, call(call(item(), "getItem", 8), "getIndex"));
        command(">>");
        command(">>");
        waitFor("RoundScreen");
        assertEquals((byte) 3, get(current(), "round.flags"));
        assertTrue((Boolean) get(call(item(), "getItem", 105), "focusable"));
    }
}
