/*
 * Integration tests for course editing through the phone screens. They create a course with two
 * tees of 18 holes each, edit it, check that it survives an application restart, and delete it.
 * They also check three refusals: a missing course name, a stroke index repeated on one tee, and
 * deleting a course that a round uses. holes, tee and hole2 are helpers that act on the course
 * form that is currently open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static unnamed.Handset.*;
import static unnamed.PlayersIT.choice;
import static unnamed.PlayersIT.names;
import static unnamed.PlayersIT.set;
import static unnamed.PlayersIT.text;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** Courses: the Courses list, the course and tee form and the per-hole details. */
public class CoursesIT {

    /** Fills a tee's 18 holes: par 3/4/5 in turn, stroke index 18 down to 1, length base + hole. */
    static void holes(int base) {
        command("Tee Details");
        // Hole h gets par 3 + h % 3 and stroke index 18 - h, so hole 1 is par 3, index 18 and hole
        // 2 is par 4, index 17. No two holes share an index, which the form requires, as the
        // second test shows.
        for (int h = 0; h < 18; h++) {
            set("parField", "" + (3 + h % 3));
            set("handicapField", "" + (18 - h));
            set("lengthField", "" + (base + h));
            // Each hole but the last moves on with >>; Done on hole 18 closes the hole details.
            command(h == 17 ? "Done" : ">>");
        }
    }

    /**
     * The tee's par field shows the total of its hole pars; for the holes filled by holes this is
     * 6 × (3 + 4 + 5) = 72.
     */
    static String tee() {
        return text("holeNameField") + "|" + text("parField") + "|" + text("distanceField") + "|" + text("lengthField")
                + "|" + text("strokesField") + "|" + text("penaltyField");
    }

    /**
     * Cancel leaves the hole screens without saving, so reading hole 2 does not change the course.
     */
    static String hole2() {
        command("Tee Details");
        command(">>");
        String hole = text("parField") + "|" + text("handicapField") + "|" + text("lengthField");
        command("Cancel");
        return hole;
    }

    @Test
    public void addEditAndDeleteACourseKeptAfterRestart() throws Exception {
        firstRun("Ann");
        command("Courses");
        command("New");
        set("nameField", "Pine Hills");
        set("homeField", "Austin");
        set("clubField", "Texas");
        set("ageField", "US");
        set("genderField", "555-1234");
        choice("optionGroup").setSelectedIndex(1, true);
        set("holeNameField", "Blue");
        set("distanceField", "72.3");
        set("lengthField", "131");
        set("strokesField", "74.5");
        set("penaltyField", "128");
        holes(300);
        // Tee #2 switches the form to the second tee, whose hole lengths start at 250.
        command("Tee #2");
        set("holeNameField", "White");
        set("distanceField", "70.1");
        set("lengthField", "125");
        set("strokesField", "72.0");
        set("penaltyField", "120");
        holes(250);
        command("Done");
        assertEquals("Pine Hills", names());
        command("Details");
        set("nameField", "Pine Hills CC");
        command("Done");
        assertEquals("Pine Hills CC", names());

        // The restart checks that the course and both tees were written to storage, not only kept
        // in memory.
        stop();
        start(false);
        command("Done");
        waitFor("RoundsScreen");
        command("Courses");
        assertEquals("Pine Hills CC", names());
        command("Details");
        assertEquals("Pine Hills CC|Austin|Texas|US|555-1234", text("nameField") + "|" + text("homeField") + "|"
                + text("clubField") + "|" + text("ageField") + "|" + text("genderField"));
        assertEquals(1, choice("optionGroup").getSelectedIndex());
        assertEquals("Blue|72|72.3|131|74.5|128", tee());
        // Hole 2 of the first tee: par 4, index 17 and length 300 + 1.
        assertEquals("4|17|301", hole2());
        command("Tee #2");
        assertEquals("White|72|70.1|125|72.0|120", tee());
        assertEquals("4|17|251", hole2());
        command("Cancel");
        command("Delete");
        // Delete asks for confirmation before it removes the course.
        assertEquals("Really delete this course?", ((Alert) current()).getString());
        command("Yes");
        assertEquals("", names());
    }

    @Test
    public void nameSharedHandicapAndCourseWithARoundAreRefused() throws Exception {
        firstRun("Ann");
        command("Courses");
        command("New");
        command("Done");
        // Done without a course name is refused with an alert.
        assertEquals("Please enter a course name.", ((Alert) current()).getString());
        command("OK");
        set("nameField", "Oak");
        command("Tee Details");
        set("handicapField", "5");
        command(">>");
        set("handicapField", "5");
        Displayable holes = current();
        command(">>");
        assertEquals("Tee #1 tee holes 1 and 2 cannot have the same handicap.", ((Alert) current()).getString());
        command("OK");
        idle();
        // The same hole 2 screen must still be shown after the alert, so the repeated index can be
        // corrected in place.
        assertSame(holes, current());
        assertEquals("Tee #1 - Hole 2 Details", title());
        set("handicapField", "6");
        command(">>");
        assertEquals("Tee #1 - Hole 3 Details", title());
        command("Cancel");
        set("holeNameField", "Black");
        command("Done");

        command("Back");
        // A round is started with New and two >> presses, then paused, so that a round exists for
        // Oak, the only course.
        command("New");
        command(">>");
        command(">>");
        waitFor("RoundScreen");
        command("Pause Round");
        waitFor("RoundsScreen");
        command("Courses");
        command("Delete");
        // Because a round was scored on it, the course is not deleted and stays in the list.
        assertEquals("Cannot delete this course, there is a round scored on this course.", ((Alert) current()).getString());
        command("OK");
        assertEquals("Oak", names());
    }
}
