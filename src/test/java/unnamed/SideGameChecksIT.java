package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Handset.*;
import static unnamed.NewRoundIT.alert;
import static unnamed.NewRoundIT.newRound;
import static unnamed.NewRoundIT.phone;
import static unnamed.NewRoundIT.text;
import static unnamed.SideGamesIT.addGame;
import static unnamed.SideGamesIT.choice;
import static unnamed.SideGamesIT.results;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** Side games of four: a team game edited, Wolf with its first wolf and partner, custom points, the Bingo and Nicklaus checks. */
public class SideGameChecksIT {

    /** Opens the game points of the hole, from the round screen. */
    static void gamePoints() {
        tap(110);
        // Entry 1 of the hole's box opens the game points.
        choose(1);
        waitFor("HoleSettingsForm");
    }

    /** Opens the Wolf partner form from the game points and tells the wolf. */
    static String wolf() {
        // The first item of the partner form names the wolf.
        tap(4);
        waitFor("PartnerForm");
        return ((StringItem) ((Form) current()).get(0)).getText();
    }

    @Test
    public void wolfCustomTeamsAndTheChecks() throws Exception {
        phone("Bob:12", "Dan:20", "Eve:5");
        newRound("Bob", "Dan", "Eve");
        addGame("Skins, low ball - team", "1"); // Ann and Bob against Dan and Eve
        ChoiceGroup team2 = (ChoiceGroup) get(current(), "secondItemsGroup");
        team2.setSelectedIndex(0, true); // Ann on both teams, Bob on one, Dan on the other: two short
        team2.setSelectedIndex(3, false);
        command("Done");
        assertEquals("Please select two players from each team to play this game.", alert());
        command("OK");
        // Each team goes back to two players, so Done is accepted.
        team2.setSelectedIndex(0, false);
        team2.setSelectedIndex(3, true);
        choice(1).setSelectedIndex(1, true); // handicap difference, then edited to full handicaps
        command("Done");
        command("Details");
        choice(1).setSelectedIndex(2, true);
        command("Done");
        command("Details");
        // The edit to full handicaps was kept.
        assertEquals(2, choice(1).getSelectedIndex());
        command("Cancel");
        addGame("Wolf 3some", "1");
        choice(3).setSelectedIndex(3, false); // Ann, Bob and Dan
        command("Done");
        choice(0).setSelectedIndex(1, true); // Bob is the first wolf
        command("Done");
        addGame("Custom", "0.50");
        text(1, "Pts");
        command("Done");
        addGame("Bingo", "0.25");
        command("Done");
        addGame("Nicklauses", "1");
        command("Done");
        command(">>");
        waitFor("RoundScreen");
        // nets with full handicaps (8, 12, 20, 5): Ann 4, Bob 5, Dan 3, Eve 5
        type("52624252");
        // Ann and Bob: longest drive and bingo; Dan bongo; Bob the wolf takes Dan
        gamePoints();
        tap(10);
        tap(12);
        tap(6);
        choose(1);
        tap(10);
        tap(12);
        tap(6);
        choose(2);
        tap(14);
        assertEquals("Bob", wolf());
        choice(1).setSelectedIndex(2, true);
        command("Done");
        waitFor("RoundScreen");
        gamePoints();
        tap(2);
        waitFor("SettingsForm");
        // Points for Ann, Bob, Dan and Eve sit at odd items 1, 3, 5 and 7. Each pair settles its
        // difference, so Ann gains 2 + 3 + 1 = 6 and Dan loses 3 + 1 + 2 = 6.
        int[] points = { 3, 1, 0, 2 };
        for (int p = 0; p < 4; p++) {
            choice(2 * p + 1).setSelectedIndex(points[p], true);
        }
        command("Done");
        waitFor("RoundScreen");
        // These are five games for four players. Eve's Wolf entry is empty because she is not in
        // that game.
        assertEquals("-1,-1,+1,+1 | -2,+1,+1, | +6,-2,-6,+2 | +1,+1,+1,-3 | +2,+2,-2,-2", results(5, 4));
        command(">>");
        // Two bingos and no bango were given, so the Bingo check lists the counts, and Yes goes on
        // anyway.
        assertEquals("Points have not been scored correctly:\n 2 Bingo\n 0 Bango\n 1 Bongo\n\nContinue to next hole anyway?",
                alert());
        command("Yes");
        String drive = "Only one player may have the longest drive.\n\nContinue to next hole anyway?";
        // The longest drive check comes only after the first alert is answered, so the test waits
        // for its text.
        waitUntil(drive, () -> alert().equals(drive));
        command("Yes");
        waitFor("RoundScreen");
        assertEquals("Hole 2 - White", title());
        // Dan follows Bob as the wolf, alone until he takes a partner
        gamePoints();
        assertEquals("Dan", wolf());
        assertEquals(0, choice(1).getSelectedIndex());
    }
}
