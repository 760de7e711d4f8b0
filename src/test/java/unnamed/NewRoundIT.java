package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Handset.*;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** New round: course, tee, up to five players, start hole and date; the trial limit of four rounds. */
public class NewRoundIT {
    /**
     * Pars add up to 36 on each nine, 72 in all.
     */
    static final int[] PAR = { 4, 3, 5, 4, 4, 3, 4, 5, 4, 4, 4, 3, 5, 4, 4, 3, 5, 4 };
    /**
     * Each of 1 to 18 appears once, as the tee form refuses two holes with the same handicap.
     */
    static final int[] INDEX = { 7, 15, 1, 11, 3, 17, 9, 5, 13, 8, 2, 16, 6, 12, 4, 18, 10, 14 };

    static void text(int item, String value) {
        ((TextField) ((Form) current()).get(item)).setString(value);
    }

    static String widget(int id) {
        return (String) get(call(item(), "getItem", id), "text");
    }

    /** The text of the alert being shown. */
    static String alert() {
        waitUntil("an alert", () -> current() instanceof Alert);
        return ((Alert) current()).getString();
    }

    /** The entry shown by a popup choice. */
    static String chosen(int id) {
        Object choice = call(item(), "getItem", id);
        return ((List) get(choice, "region")).getString((Integer) call(choice, "getIndex"));
    }

    /** A phone with Ann (handicap 8), the course Pines (White tee with its holes, Red tee) and these players "name:handicap". */
    static void phone(String... players) {
        firstRun("Ann");
        command("Players");
        command("Details");
        // Item 4 of the player form is the handicap.
        text(4, "8");
        command("Done");
        for (String player : players) {
            command("New");
            // "name:handicap" splits into the name and the handicap.
            text(0, player.split(":")[0]);
            text(4, player.split(":")[1]);
            command("Done");
        }
        command("Back");
        command("Courses");
        command("New");
        text(0, "Pines");
        text(6, "White");
        command("Tee Details");
        for (int h = 0; h < 18; h++) {
            text(0, "" + PAR[h]);
            text(1, "" + INDEX[h]);
            command(h < 17 ? ">>" : "Done");
        }
        command("Tee #2");
        text(6, "Red");
        // The Red tee is saved with no hole details entered.
        command("Done");
        command("Back");
    }

    /** New round on the White tee from hole 1 with Ann and the players picked by name; ends on the Sidegames screen. */
    static void newRound(String... players) {
        command("New");
        command(">>");
        for (String player : players) {
            command("Add");
            List list = (List) current();
            for (int i = 0; i < list.size(); i++) {
                if (list.getString(i).equals(player)) {
                    choose(i);
                }
            }
        }
        command(">>");
        // The step after the players is CourseListForm.
        waitFor("CourseListForm");
    }

    @Test
    public void courseTeePlayersStartHoleAndDate() throws Exception {
        phone("Bob:12", "Cid:0", "Dan:20", "Eve:5", "Fay:30");
        command("New");
        tap(4);
        choose(1);
        tap(6);
        choose(4);
        // Widgets 2, 4 and 6 are the course, tee and start-hole choices.
        assertEquals("Pines Red Hole 4", chosen(2) + " " + chosen(4) + " " + chosen(6));
        command(">>");
        String[] names = { "Bob", "Cid", "Dan", "Eve" };
        for (int i = 0; i < names.length; i++) {
            command("Add");
            // the players already in the round are not offered again
            assertEquals(6 - i, ((List) current()).size());
            // Entry 1 each time adds the players in the order of names.
            choose(1);
            assertEquals(names[i], widget(101 + i));
            // Each added player's tee widget (111 + i) shows the tee chosen for the round.
            assertEquals("Red", chosen(111 + i));
        }
        // five players: no sixth can be added
        assertFalse(labels(current()).contains("Add"));
        command(">>");
        command(">>");
        waitFor("RoundScreen");
        assertEquals("Hole 4 - Red", title());
        Object round = get("GameState", "round");
        // The hole index is 0-based, so hole 4 is 3.
        assertEquals((byte) 3, get(round, "holeIndex"));
        // The fifth player's tee index 1 is the second tee, Red.
        assertEquals((byte) 1, get(((Object[]) get(round, "players"))[4], "teeIndex"));
        command("Round Timer");
        Calendar date = Calendar.getInstance();
        // A fixed date makes the formatted text known: month/day/two-digit year gives "6/1/26".
        date.set(2026, Calendar.JUNE, 1, 8, 30);
        ((DateField) ((Form) current()).get(0)).setDate(date.getTime());
        command("Done");
        ScorecardIT.rounds(); // pauses and waits until the round is saved in the background
        set(current(), "roundIds", null);
        call(current(), "startLoading"); // the list as the Rounds screen shows it once the round is saved
        waitUntil("the round list", () -> get(current(), "roundIds") != null);
        Object row = call(get(current(), "roundList"), "getItem", 0);
        assertEquals("Pines", get(row, "label"));
        assertEquals("6/1/26", call(midletClass("ScoreFormat"), "formatDate", get(row, "timestamp")));
    }

    @Test
    public void trialRefusesAFifthRound() throws Exception {
        phone();
        // The trial lets four rounds be started.
        for (int i = 0; i < 4; i++) {
            command("New");
            command(">>");
            command(">>");
            waitFor("RoundScreen");
            command("Pause Round");
            waitFor("RoundsScreen");
        }
        waitUntil("four rounds", () -> ((int[]) get(current(), "roundIds")).length == 4);
        command("New");
        assertTrue(alert().startsWith("Thank you for trying"));
        // Dismissed as the alert's own dismiss command would.
        act(Alert.DISMISS_COMMAND, current());
        waitFor("RoundsScreen");
        // The refused round left no record.
        assertEquals(4, call(get(get("GameState", "database"), "roundStore"), "getRecordCount"));
    }
}
