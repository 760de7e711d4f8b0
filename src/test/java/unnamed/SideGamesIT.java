package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Handset.*;
import static unnamed.NewRoundIT.newRound;
import static unnamed.NewRoundIT.phone;
import static unnamed.NewRoundIT.text;
import static unnamed.NewRoundIT.widget;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** Side games: games with wagers and options, the per-hole results, the checks and the money of each player. */
public class SideGamesIT {

    static ChoiceGroup choice(int item) {
        // Finds an item by its position on the form shown.
        return (ChoiceGroup) ((Form) current()).get(item);
    }

    static void addGame(String name, String wager) {
        command("Add");
        List list = (List) current();
        int i = 0;
        // The first entry whose name starts with the given text is taken. A name that matches
        // nothing runs past the list and getString throws.
        while (!list.getString(i).startsWith(name)) {
            i++;
        }
        choose(i);
        // Field 0 of the game form is the wager.
        text(0, wager);
    }

    /** The round screen's result column of each player for each game of the game list, the games apart by " | ". */
    static String results(int games, int players) {
        StringBuffer b = new StringBuffer();
        for (int g = 0; g < games; g++) {
            // Widget 20 picks the game whose column is shown, and the player columns are widgets
            // 135 and on.
            tap(20);
            choose(g);
            waitFor("RoundScreen");
            for (int p = 0; p < players; p++) {
                // Players are separated by commas and games by " | ", with nothing before the
                // first.
                b.append(p > 0 ? "," : g > 0 ? " | " : "").append(widget(135 + p));
            }
        }
        return b.toString();
    }

    @Test
    public void skinsNassauAndStrokeWorkedOutByHand() throws Exception {
        phone("Bob:12", "Dan:20");
        newRound("Bob", "Dan");
        addGame("Skins", "1");
        choice(2).setSelectedIndex(0, true); // carry-overs
        command("Done");
        addGame("Nassau", "2.50");
        choice(3).setSelectedIndex(1, true); // two down, called press
        choice(4).setSelectedIndex(2, false); // Ann and Bob
        command("Done");
        addGame("Stroke", "1");
        choice(1).setSelectedIndex(1, true); // handicap difference: Ann 0, Bob 4, Dan 12
        command("Done");
        command(">>");
        waitFor("RoundScreen");
        // gross scores; full handicaps (8, 12, 20) give the nets Ann 4 3 5 4 4, Bob 5 4 4 4 3, Dan 3 3 5 5 5
        String[] holes = { "526242", "324242", "625272", "425262", "524262" };
        for (int h = 0; h < holes.length; h++) {
            type(holes[h]);
            if (h == 1) {
                // Dan wins hole 1, hole 2 is tied and carried; Ann is two up on Bob; Dan leads the strokes
                assertEquals("-1,-1,+2 | +2,-2, | -1,-1,+2", results(3, 3));
            } else if (h == 3) {
                // Bob won hole 3 with the carry, hole 4 carries; Ann one up, Bob one up in the press; Ann 18, Bob 19, Dan 18
                assertEquals("-3,+3,= | +2,-2, | -1,+1, | 0.5,-1,0.5", results(4, 3));
            }
            command(">>");
            if (h == 1) {
                // Bob is two down: he presses from hole 3 to the end of the nine
                command("Press");
                command("Yes");
            }
        }
        // on hole 6, through hole 5: Bob wins hole 5 (2 from each); Nassau all square, Bob wins the press 2 holes to 0;
        // strokes Ann 23, Bob 22, Dan 23
        assertEquals("-5,+7,-2 | =,=, | -1,+1, | -1,+2,-1", results(4, 3));
        // Holes 6 to 9 are passed without scores.
        for (int h = 6; h < 9; h++) {
            command(">>");
        }
        command("Done on 9th");
        waitFor("CourseScreen");
        command(">>");
        waitFor("PlayerSetupForm");
        // Ann -5 - 2.50 - 1, Bob +7 + 2.50 + 2, Dan -2 - 1
        String totals = "";
        for (int p = 0; p < 3; p++) {
            // For each player, widget 100 + p is the name, 5 + 2p is won or lost, and 6 + 2p is
            // the amount.
            totals += widget(100 + p) + " " + widget(5 + 2 * p) + " " + widget(6 + 2 * p) + " ";
        }
        assertEquals("Ann Lost 8.50 Bob Won 11.50 Dan Lost 3 ", totals);
    }
}
