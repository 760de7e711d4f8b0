/*
 * Works the Players list of a first-run phone by reading the current screen's fields through
 * reflection. The helpers set and read the player form's TextFields and ChoiceGroups and read or
 * select entries of the current List. One test adds, edits and deletes players, restarts ScoreMate
 * and checks that the survivor kept its text, choices and clubs. The other checks the alerts for
 * an empty Scorecard name and for deleting the owner.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static unnamed.Handset.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Players: the Rounds screen's Players list, the player form and the bag of clubs. */
public class PlayersIT {

    /**
     * Fails with an IllegalStateException from Handset.get when the screen has no field of that
     * name, and with a ClassCastException when the field is not a TextField.
     */
    static void set(String field, String value) {
        ((TextField) get(current(), field)).setString(value);
    }

    static String text(String field) {
        return ((TextField) get(current(), field)).getString();
    }

    static ChoiceGroup choice(String field) {
        return (ChoiceGroup) get(current(), field);
    }

    /**
     * Joins the current List's entries with commas, giving an empty string for an empty list.
     */
    static String names() {
        List list = (List) current();
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            b.append(i == 0 ? "" : ",").append(list.getString(i));
        }
        return b.toString();
    }

    /**
     * Only moves the selection; the command chosen next is what acts.
     */
    static void select(int index) {
        ((List) current()).setSelectedIndex(index, true);
    }

    /**
     * Leaves the filled form open, so the caller still chooses Done, Cancel or Clubs.
     */
    static void addPlayer(String name, String fullName, String handicap) {
        command("New");
        set("nameField", name);
        set("shortNameField", fullName);
        set("strokeField", handicap);
    }

    @Test
    public void addEditClubsAndDeleteKeepAfterRestart() throws Exception {
        firstRun("Ann");
        command("Players");
        addPlayer("Bob", "Bob Smith", "12.4");
        // Index 1 of both groups is checked again after the restart.
        choice("sideChoice").setSelectedIndex(1, true);
        choice("modeChoice").setSelectedIndex(1, true);
        command("Clubs");
        select(2);
        command("Toggle");
        command("Done");
        // The first Done leaves the clubs list and the second closes the player form, returning to
        // the Players list.
        command("Done");
        addPlayer("Cy", "", "7");
        command("Done");
        // Bob is listed by the text given to shortNameField, while Cy, whose second field is
        // empty, is listed by its name.
        assertEquals("Ann,Bob Smith,Cy", names());
        select(1);
        command("Details");
        set("strokeField", "3.1");
        command("Done");
        select(2);
        command("Delete");
        assertEquals("Really delete this player?", ((Alert) current()).getString());
        command("Yes");
        assertEquals("Ann,Bob Smith", names());

        // start(false) keeps the phone's stored data, so everything below reads what was saved
        // before the stop.
        stop();
        start(false);
        command("Done");
        waitFor("RoundsScreen");
        command("Players");
        assertEquals("Ann,Bob Smith", names());
        select(1);
        command("Details");
        assertEquals("Bob|Bob Smith|3.1", text("nameField") + "|" + text("shortNameField") + "|" + text("strokeField"));
        assertEquals(1, choice("sideChoice").getSelectedIndex());
        assertEquals(1, choice("modeChoice").getSelectedIndex());
        command("Clubs");
        assertEquals("Bob's Clubs", title());
        List bag = (List) current();
        // The images must differ, or the sameness checks below could not tell the toggled club at
        // index 2 from the untoggled one at index 1.
        assertNotSame(get(bag, "bagImage"), get(bag, "noBagImage"));
        assertSame(get(bag, "noBagImage"), bag.getImage(2));
        assertSame(get(bag, "bagImage"), bag.getImage(1));
    }

    @Test
    public void ownerAndEmptyNameAreRefused() throws Exception {
        firstRun("Ann");
        command("Players");
        addPlayer("", "Dee Ray", "");
        command("Done");
        assertEquals("Please enter a Scorecard name.", ((Alert) current()).getString());
        command("OK");
        assertEquals("GameSettingsForm", screen());
        command("Cancel");
        // Cancel adds no player, so Ann, the owner from firstRun, is still the only entry.
        assertEquals("Ann", names());
        select(0);
        command("Delete");
        assertEquals("This player cannot be deleted.", ((Alert) current()).getString());
        command("OK");
        assertEquals("Ann", names());
    }
}
