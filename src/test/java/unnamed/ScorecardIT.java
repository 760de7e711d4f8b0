package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Handset.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The scorecard panels of a front nine scored through the screens, with a few shots tracked. */
public class ScorecardIT {
    /**
     * Digit h of each string is hole h + 1. Strokes add up to 43, putts to 16 and pars to 36.
     */
    static final String PARS = "443544354", STROKES = "543749254", PUTTS = "212322121";

    static void text(String field, String value) {
        ((TextField) get(current(), field)).setString(value);
    }

    /** Presses FIRE on a widget (the focus is put there with selectItem rather than by counting arrows). */
    static void fire(int widget) {
        call(item(), "selectItem", widget);
        key(FIRE);
    }

    /** Picks an entry of the focused list box, which the space key opens. */
    static void choose(int index, String screen) {
        key(' ');
        waitFor("List");
        ((List) current()).setSelectedIndex(index, true);
        key(FIRE);
        // The list closes on FIRE, so the test waits for the screen the caller names.
        waitFor(screen);
    }

    /** Tracks a shot on the Shots screen: kind, length, result pad cell (4 = on target), putt break cell. */
    static void shot(int kind, String length, int cell, int bend) {
        // Widget 1 is the shot kind and widget 3 the length. Result pad cells start at widget 10
        // and break cells at 20, and a negative bend skips the break.
        call(item(), "selectItem", 1);
        choose(kind, "PuttScreen");
        call(item(), "selectItem", 3);
        type(length);
        fire(10 + cell);
        if (bend >= 0) {
            fire(20 + bend);
        }
    }

    /** Owner Ann (handicap 12), course Pine Hills (stroke index = hole), a round scored on the front nine. */
    static void playFrontNine() {
        start(true);
        command("Done"); // greeting, mode, screen size
        command("Done");
        command("Done");
        command("Cancel"); // data setup
        text("nameField", "Ann");
        text("strokeField", "12");
        command("Done");
        waitFor("RoundsScreen");
        command("Courses");
        command("New");
        text("nameField", "Pine Hills");
        text("holeNameField", "White");
        text("distanceField", "70.5");
        text("lengthField", "120");
        command("Tee Details");
        // All 18 holes get a par, with the back nine repeating the front's pars, and stroke index
        // h + 1. Hole 18 ends with Done instead of >>.
        for (int h = 0; h < 18; h++) {
            text("parField", PARS.substring(h % 9, h % 9 + 1));
            text("handicapField", "" + (h + 1));
            command(h < 17 ? ">>" : "Done");
        }
        command("Done");
        command("Back");
        command("New");
        command(">>");
        command(">>");
        // Each digit is typed into its own field, with DOWN moving from strokes to putts and on.
        for (int h = 0; h < 9; h++) {
            type(STROKES.substring(h, h + 1));
            key(DOWN);
            type(PUTTS.substring(h, h + 1));
            key(DOWN);
            // Shots are tracked on holes 2 and 4 only. The putt figures on the Putts panel come
            // from these shots.
            if (h == 1 || h == 3) {
                fire(125); // the player's club box opens the Shots screen
                waitFor("PuttScreen");
                if (h == 1) {
                    shot(0, "250", 4, -1); // drive in the fairway
                    shot(5, "8", 4, -1); // 8 ft putt holed
                } else {
                    shot(5, "30", 0, 0); // 30 ft putt long and left, breaking left
                }
                command("Done");
            }
            command(">>");
        }
    }

    /** Pauses the round and waits, as a person does, until it is saved in the background and listed. */
    static void rounds() {
        command("Pause Round");
        waitFor("RoundsScreen");
        Object saver = get("BackgroundWorker", "instance");
        // The round counts as saved only when the queue is empty and the worker is waiting. An
        // empty queue alone could still have a save running.
        waitUntil("the round saved", () -> ((java.util.Vector) get(saver, "queue")).isEmpty()
                && ((Thread) get(saver, "worker")).getState() == Thread.State.WAITING);
        // roundIds stays null until the round list is loaded.
        waitUntil("the rounds", () -> get(current(), "roundIds") != null);
    }

    /** The texts a panel paints, each followed by "|". */
    static String painted(Object panel) {
        final StringBuffer b = new StringBuffer();
        // painted on the emulator's event thread, as its own paints are, so that the two never overlap
        access().getDisplay().callSerially(() -> call(panel, "paint", new Graphics() { // only the texts are kept
            public void drawString(String s, int x, int y, int anchor) {
                b.append(s).append('|');
            }
            public void drawLine(int x1, int y1, int x2, int y2) {}
            public void drawRect(int x, int y, int w, int h) {}
            public void fillRect(int x, int y, int w, int h) {}
            public void setColor(int rgb) {}
            public void setFont(Font font) {}
            public int getColor() {
                return 0;
            }
        }, 176, 400));
        // Lets the queued paint run before the buffer is read.
        idle();
        return b.toString();
    }

    /** Presses right or left until the named panel shows, and gives what it paints. */
    static String move(int key, String panel) {
        key(key);
        // Titles read "Ann - " followed by the panel name.
        waitUntil(panel, () -> title().equals("Ann - " + panel));
        return painted(item());
    }

    @Test
    public void scorecardPanelsShowTheRoundsFiguresAndMoveLeftAndRight() {
        playFrontNine();
        rounds();
        command("Scorecard");
        assertEquals("Ann - Score", title());
        String score = painted(item());
        // Handicap 12 with stroke index equal to the hole number gives a stroke on each of holes 1
        // to 9. That makes Hdcp 9 and Net 43 - 9 = 34.
        assertTrue(score, score.contains("|out|score|43|5|4|3|7|4|9|2|5|4|putts|16|2|1|2|3|2|2|1|2|1|par|4|4|3|5|"));
        assertTrue(score, score.endsWith("|Putts|16|Total|43|Hdcp|9|Net|34|"));
        assertEquals("Par|3|4|5|All|Ave. score|2.5|5.2|6.0|4.7|Ave. putts|1.5|1.6|2.5|1.7|Ave. putts, GIR|1.5|2.0|2.0"
                + "|1.7|Ave. drive|250|250|% Fairways|20|0|14|% Greens|100|20|50|44|% Sand saves|% Scrambling|50|0|40"
                + "|% Up & down|", move(RIGHT, "Averages"));
        // Against the pars there are 1 birdie, 5 pars and one each of bogey, double and
        // triple-plus. 1 of 7 fairways is 14% (the two par 3s have no fairway), and 4 of 9 greens
        // is 44%.
        assertEquals("Eagles|0|Birdies|1|11%|Pars|5|56%|Bogeys|1|11%|Double bogeys|1|11%|Triple bogeys+|1|11%"
                + "|Greens in reg.|4|44%|Fairways hit|1|14%|", move(RIGHT, "Totals"));
        String putts = "One putt|3|33%|Two putts|5|55%|Three+ putts|1|11%|1 putt 4-10'|100%|1/1|3 putt 21-50'|100%|1/1"
                + "|Missed high|0/2|Missed low|50%|1/2|Missed long|50%|1/2|Missed short|0/2|Missed left|50%|1/2"
                + "|Missed right|0/2|";
        // Right from Putts wraps round to Score, and left goes back. Each panel paints the same
        // text after a round trip.
        assertEquals(putts, move(RIGHT, "Putts"));
        assertEquals(score, move(RIGHT, "Score"));
        assertEquals(putts, move(LEFT, "Putts"));
        move(LEFT, "Totals");
        move(LEFT, "Averages");
        assertEquals(score, move(LEFT, "Score"));
    }
}
