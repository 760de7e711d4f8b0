/*
 * Drives the phone application through its screens to search CourseServer for courses and download
 * one. It then compares the stored course and GPS record, field by field, with what the server
 * loaded. Each test calls courseServer first: it starts the server on first use and points the
 * JVM's HTTP proxy properties at it, which is how the phone's requests reach it. search fills the
 * search form and returns either the listed courses or an alert's text. phoneCourse, serverCourse
 * and gpsLine render both sides as strings that can be compared directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static unnamed.Handset.*;
import static unnamed.PlayersIT.choice;
import static unnamed.PlayersIT.names;
import static unnamed.PlayersIT.set;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Course search and download from the course-server stand-in (stubs/CourseServer.java, stubs/courses.txt). */
public class CourseDownloadIT {
    /**
     * Stays 0 until the server has started; it is static so every test in the JVM reuses one
     * server.
     */
    static int port;

    /** Starts the stand-in once in this JVM and sends the phone's HTTP to it. */
    static void courseServer() throws Exception {
        if (port == 0) {
            port = freePort();
            // The server class is loaded by name, and its main runs with the port as its only
            // argument.
            Class.forName("CourseServer").getMethod("main", String[].class).invoke(null, (Object) new String[] { "" + port });
        }
        // The proxy properties are set on every call, not only the first, so a test that pointed
        // them elsewhere restores them by calling this again.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    static int freePort() throws Exception {
        // Binding port 0 lets the system pick an unused port, whose number is returned once the
        // socket is closed.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Fills NewGameForm (state 0 is All), searches, and gives the listed courses or the alert's text. */
    static String search(String name, String city, int state) {
        set("nameField", name);
        set("courseField", city);
        choice("handicapGroup").setSelectedIndex(state, true);
        command("Search");
        // Waits until the search form has been replaced by either the result list or an alert.
        waitUntil("the search", () -> !screen().equals("CourseSearchForm"));
        // an alert is shown before the search form becomes its listener: a person cannot answer it sooner
        waitUntil("the answer to the alert", () -> !(current() instanceof Alert)
                || get(current(), "listener") != get((Object) Alert.class, "defaultListener"));
        return current() instanceof Alert ? ((Alert) current()).getString() : names();
    }

    static String join(Object... values) {
        // String.valueOf turns null into "null", so a missing field still gives a comparable
        // string instead of an exception.
        return Arrays.stream(values).map(String::valueOf).collect(Collectors.joining(","));
    }

    /** A downloaded course's record: its fields, then per tee its name, ratings, slopes and par, and per hole par, stroke index, length. */
    static String phoneCourse(Object c) {
        String s = join(get(c, "name"), get(c, "city"), get(c, "state"), get(c, "country"), get(c, "phone"), get(c, "flags"));
        // Tees are read until the first blank tee name, at most five. Rating and slope at index 0
        // and 1 line up with the server's men's and women's values.
        for (int t = 0; t < 5 && !"".equals(call(c, "getTeeName", t)); t++) {
            s += "\n" + join(call(c, "getTeeName", t), call(c, "getRating", t, 0), call(c, "getSlope", t, 0),
                    call(c, "getRating", t, 1), call(c, "getSlope", t, 1), call(c, "getTeePar", t));
            for (int h = 0; h < 18; h++) {
                s += " " + join(call(c, "getHolePar", t, h), call(c, "getHoleHandicap", t, h), call(c, "getHoleLength", t, h));
            }
        }
        return s;
    }

    /** The same of a course that the stand-in read from its data file. */
    static String serverCourse(Object c) {
        // The phone's flags are compared with the server's units field, and each tee's par is the
        // sum of its 18 hole pars.
        String s = join(get(c, "name"), get(c, "city"), get(c, "state"), get(c, "country"), get(c, "phone"), get(c, "units"));
        int[] hcp = (int[]) get(c, "hcp");
        for (Object t : (List<?>) get(c, "tees")) {
            // A tee without its own par array uses the course's par array.
            int[] par = (int[]) (get(t, "par") != null ? get(t, "par") : get(c, "par")), len = (int[]) get(t, "len");
            s += "\n" + join(get(t, "name"), get(t, "menRating"), get(t, "menSlope"), get(t, "womenRating"),
                    get(t, "womenSlope"), IntStream.of(par).sum());
            for (int h = 0; h < 18; h++) {
                s += " " + join(par[h], hcp[h], len[h]);
            }
        }
        return s;
    }

    /** A hole's stored GPS points written back in the download's 28-character form. */
    static String gpsLine(Object hole) {
        String line = "";
        // Points are written in this array's order, from marker200 down to greenFront and then
        // bunkerSet; this must match the order of the server's GPS line.
        for (String f : new String[] { "marker200", "marker150", "marker100", "greenBack", "greenCenter", "greenFront", "bunkerSet" }) {
            line += point(get(hole, f));
        }
        // A fixed run of 140 zeros comes next in the compared line, between these points and the
        // three named slots.
        line += "0".repeat(140);
        for (int s = 0; s < 3; s++) {
            String name = ((String[]) get(hole, "slotNames"))[s];
            // Each slot is written as its point, then the name's length as two digits, then the
            // name; a name "Tree" gives "04Tree".
            line += point(((Object[]) get(hole, "slots"))[s]) + String.format("%02d", name.length()) + name;
        }
        return line;
    }

    static Object point(Object point) {
        // An absent point becomes 28 zeros; a present one becomes whatever appendTo returns after
        // writing into a new buffer.
        return point == null ? "0".repeat(28) : call(point, "appendTo", new StringBuffer());
    }

    @Test
    public void searchAndDownloadACourse() throws Exception {
        courseServer();
        firstRun("Al");
        command("Courses");
        command("Download");
        // With this server, "creek" in lowercase finds Prairie Creek, so the name search matches
        // part of a name regardless of case.
        assertEquals("Prairie Creek Golf Club, Springfield, IL", search("creek", "", 0));
        // Cancel goes back to the course list, so each search starts again from Download.
        command("Cancel");
        command("Download");
        assertEquals("Pine & Oak Golf Club, Duluth, MN", search("Pine & Oak", "", 0)); // not "Pine Hollow" too
        command("Cancel");
        command("Download");
        // A search by city alone lists the courses in both states that share the name Springfield.
        assertEquals("Prairie Creek Golf Club, Springfield, IL,Pine Hollow Country Club, Springfield, MO",
                search("", "Springfield", 0));
        javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
        assertNotNull(list.getImage(0)); // ;y: the course has GPS data
        assertNull(list.getImage(1));
        command("Download");
        waitFor("RoundListScreen2");
        assertEquals("Prairie Creek Golf Club", names());

        // A new GameData gets the id of the first listed course and is filled from courseStore, so
        // the check reads what was stored rather than what the list screen holds.
        Object course = midletClass("GameData").getDeclaredConstructor().newInstance();
        Handset.set(course, "recordId", ((int[]) get(current(), "courseIds"))[0]);
        call(get("GameState", "database.courseStore"), "readEntry", course);
        Object server = ((List<?>) get(Class.forName("CourseServer"), "courses")).get(0);
        assertEquals(serverCourse(server), phoneCourse(course));
        // The course's gpsKey leads to its GPS record. Each hole's points, written back by
        // gpsLine, must equal the server's line for that hole.
        Object gps = call(get("GameState", "database.gpsStore"), "loadRecord", get(course, "gpsKey"));
        for (int h = 0; h < 18; h++) {
            assertEquals("GPS hole " + (h + 1), ((String[]) get(server, "gps"))[h], gpsLine(((Object[]) get(gps, "holes"))[h]));
        }

        // New round: Download Course, by state (26 = Missouri), back on the course choice with the new course
        command("Back");
        command("New");
        command("Download Course");
        // Choosing the state drops the Illinois course from the same city search.
        assertEquals("Pine Hollow Country Club, Springfield, MO", search("", "Springfield", 26));
        command("Download");
        waitFor("GameMenuScreen");
        // A download started from a new round returns to GameMenuScreen with that course already
        // chosen.
        assertEquals("Pine Hollow Country Club", get(current(), "gameData.name"));
    }

    @Test
    public void noMatchAndNetworkError() throws Exception {
        courseServer();
        firstRun("Al");
        command("Courses");
        command("Download");
        // A search with no match shows an alert instead of a list, and OK leads back to the course
        // list.
        assertEquals("No courses were found.", search("Augusta", "", 0));
        command("OK");
        waitFor("RoundListScreen2");

        System.setProperty("http.proxyPort", "" + freePort()); // the stand-in stopped
        command("Download");
        String error = search("creek", "", 0);
        // The proxy is restored before the assertion, so a failed assertion cannot leave later
        // tests pointed at a closed port.
        courseServer();
        assertEquals("A network connection could not be made.", error);
        command("OK");
        waitFor("RoundListScreen2");

        // a server that finds the course but sends no course text: an error, and no course is stored
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            // Search requests get a results header and one course line. Every other request,
            // including the course download, gets only a blank line.
            byte[] body = (ex.getRequestURI().getPath().endsWith("findcoursesJ2me.asp")
                    ? "***BEGIN SEARCH RESULTS***\r\n1001,Prairie Creek Golf Club, Springfield, IL\r\n" : "\r\n").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        empty.start();
        System.setProperty("http.proxyPort", "" + empty.getAddress().getPort());
        command("Download");
        search("creek", "", 0);
        command("Download");
        waitUntil("the download's error", () -> current() instanceof Alert);
        String transfer = ((Alert) current()).getString();
        empty.stop(0);
        // As above, the server is stopped and the proxy restored before asserting.
        courseServer();
        assertEquals("Transfer error", transfer);
        command("OK");
        waitFor("RoundListScreen2");
        // A failed transfer must leave no course stored.
        assertEquals(0, call(get("GameState", "database.courseStore"), "countRecords"));
    }
}
