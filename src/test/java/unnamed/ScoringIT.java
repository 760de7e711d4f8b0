package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Handset.*;
import static unnamed.NewRoundIT.alert;
import static unnamed.NewRoundIT.newRound;
import static unnamed.NewRoundIT.phone;
import static unnamed.NewRoundIT.widget;

import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Scoring a round: strokes, putts, shots and penalties, holes, the timer, running totals, ringed score, Resume. */
public class ScoringIT {

    /** Strokes, putts, running totals, club markers and stroke markers of the three players on the hole shown. */
    static String rows() {
        StringBuffer b = new StringBuffer(title());
        // The rows are widgets 105 to 125, five apart, with the three players at +0, +1 and +2.
        for (int id = 105; id <= 125; id += 5) {
            b.append(" |");
            for (int p = 0; p < 3; p++) {
                b.append(" ").append(widget(id + p).trim());
            }
        }
        return b.toString().trim();
    }

    @Test
    public void scoreHolesLeaveAndResume() throws Exception {
        phone("Bob:12", "Dan:20");
        newRound("Bob", "Dan");
        command(">>");
        waitFor("RoundScreen");
        command("Start");
        assertEquals("0:00", widget(18));
        command("Round Timer");
        ((DateField) ((Form) current()).get(0)).setDate(new Date(System.currentTimeMillis() - 90 * 60000L));
        command("Done");
        assertEquals("1:30", widget(18));
        command("Preferences");
        ((ChoiceGroup) ((Form) current()).get(1)).setSelectedFlags(new boolean[] { true, true });
        ((ChoiceGroup) ((Form) current()).get(2)).setSelectedIndex(1, true);
        command("Done");
        // Ann 5 and 2 putts; Bob picks up (0): par 4 + his stroke + a bogey ring; Dan 4 and 1 putt
        type("52");
        type("02");
        type("41");
        // the shots of Ann: drive on the fairway, approach on the green, a bunker shot saved, one penalty
        tap(125);
        waitFor("PuttScreen");
        tap(14);
        tap(1);
        choose(3);
        tap(14);
        tap(1);
        choose(4);
        tap(6);
        tap(7);
        tap(5);
        waitUntil("the penalty box", () -> current() instanceof TextBox);
        ((TextBox) current()).setString("1");
        command("Ok");
        command("Done");
        waitFor("RoundScreen");
        String hole1 = "Hole 1 - White | 2 0 3 | 5 6 4 | . . . | 2 2 1 | FS";
        assertEquals(hole1, rows());
        command(">>");
        assertEquals("Hole 2 - White | 2 0 3 |    |   . |    |", rows());
        command("<<");
        assertEquals(hole1, rows());
        // hole 3 with no score on hole 2: the wrong-hole warning
        command(">>");
        command(">>");
        type("6");
        assertTrue(alert().startsWith("You may be scoring the wrong hole"));
        // The warning is dismissed, and the 6 stays on hole 3, as read after Resume.
        act(Alert.DISMISS_COMMAND, current());
        waitFor("RoundScreen");
        ScorecardIT.rounds(); // pauses and waits until the round is saved in the background
        stop();
        start(false);
        command("Done");
        waitFor("RoundsScreen");
        // roundIds stays null until the round list is loaded.
        waitUntil("the round list", () -> get(current(), "roundIds") != null);
        command("Resume");
        waitFor("RoundScreen");
        assertEquals("Hole 3 - White | 4 0 3 | 6", rows().substring(0, 26));
        // The timer's start time was kept across the restart.
        assertEquals("1:30", widget(18));
        command("<<");
        command("<<");
        assertEquals(hole1, rows());
        Object ann = ((Object[]) get(get("GameState", "round"), "players"))[0];
        // Ann's penalty stroke on hole 1 (index 0) was kept.
        assertEquals((byte) 1, call(ann, "getPenalty", 0));
        assertEquals((short) 0x2000, get(((Object[]) get(ann, "approach1"))[0], "highBound"));
    }
}
