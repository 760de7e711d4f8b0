package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Handset.*;

import java.util.Enumeration;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** The round screen's GPS hole view (ShotScreen) and its survey (GameScreen) on a course downloaded from the stand-in. */
public class GpsIT {

    /** ShotScreen's rows: each stored point's name and its distance to the center of the green. */
    static String rows() {
        // Row r shows its point's name in widget 20 + r and its distance in widget 30 + r; at most
        // 9 rows, ending at the first without text.
        StringBuffer b = new StringBuffer();
        for (int row = 0; row < 9 && get(call(item(), "getItem", 20 + row), "text") != null; row++) {
            b.append(row == 0 ? "" : "|").append(get(call(item(), "getItem", 20 + row), "text"));
            String distance = (String) get(call(item(), "getItem", 30 + row), "text");
            // The center of green has an empty distance, so no space is added.
            b.append(distance.length() > 0 ? " " + distance : "");
        }
        return b.toString();
    }

    /** Opens the survey's point list with the key that opens it (space) and picks a point with the arrows. */
    static void point(int index) {
        key(' ');
        waitFor("List");
        // Steps one row at a time from the current selection, up or down, until index is reached.
        for (int i = ((List) current()).getSelectedIndex(); i != index; i += i < index ? 1 : -1) {
            key(i < index ? DOWN : UP);
        }
        // FIRE picks the point and returns to the survey.
        key(FIRE);
        waitFor("GameScreen");
    }

    @Test
    public void holeViewAndSurveyKeptAfterRestart() throws Exception {
        CourseDownloadIT.courseServer();
        firstRun("Al");
        command("Courses");
        command("Download");
        CourseDownloadIT.search("Prairie", "", 0);
        command("Download");
        // The list of downloaded courses is shown once the download ends.
        waitFor("RoundListScreen2");
        command("Back");
        command("New");
        command(">>");
        command(">>");
        // The new round's defaults start on hole 1 of the Blue tee.
        assertEquals("Hole 1 - Blue", title());

        key('#'); // the GPS key
        waitFor("ShotScreen");
        assertEquals("Hole 1 Distances", title());
        // front of green N39:47.1820, center N39:47.1901, same longitude: 0.0081' = 15.0 m = 16.4 yards
        assertEquals("Front of green 16 Yds|Center of green|Back of green 16 Yds|100 Marker 100 Yds|150 Marker 150 Yds"
                + "|200 Marker 200 Yds", rows());
        assertTrue((Boolean) get(call(item(), "getItem", 41), "focusable")); // the Eagle Option hint
        command("Back");
        command(">>");
        command(">>");
        // The round screen's GPS command opens the same view as the # key.
        command("GPS");
        assertEquals("Hole 3 Distances", title());
        assertEquals("Front of green 16 Yds|Center of green|Back of green 16 Yds|100 Marker 100 Yds|Creek 66 Yds", rows());

        command("Survey");
        assertEquals("Survey Hole 3", title());
        // Erasing the 100 marker removes its row from the hole view.
        point(3); // Record 100
        command("Erase");
        point(6); // Object 1
        call(item(), "selectItem", 3); // its Label field (MicroEmulator gives a CustomItem no arrow keys to move there)
        // With the label field selected, the space is typed into the label instead of opening the
        // point list; the result is "Creek Bend".
        type(" Bend");
        command("Done");
        String saved = "Front of green 16 Yds|Center of green|Back of green 16 Yds|Creek Bend 66 Yds";
        assertEquals(saved, rows());
        command("Survey");
        point(0); // Record Front
        command("Erase");
        // Cancel drops the erase of the front of green, so the rows stay as saved.
        command("Cancel");
        assertEquals(saved, rows());

        stop();
        start(false); // the round in progress resumes
        waitFor("RoundScreen");
        // The resumed round need not open on hole 3, so it is stepped forward.
        while (!title().startsWith("Hole 3 ")) {
            command(">>");
        }
        command("GPS");
        assertEquals("Hole 3 Distances", title());
        assertEquals(saved, rows());
    }
}
