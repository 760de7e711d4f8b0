package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Handset.*;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Synchronize with the PC stand-in (stubs/PcSync.java), run in this JVM on a copy of stubs/pcdata. */
public class SyncIT {
    /**
     * One GPS point is 28 characters.
     */
    static final String POINT = "1020012310430512344089221111";
    /**
     * 7 x 28 + 140 + 3 x (28 + 2 + 4) = 438 characters. The "04" is the length of "Pond".
     */
    static final String HOLE = POINT.repeat(7) + "0".repeat(140) + (POINT + "04Pond").repeat(3); // a <gpsholeN>

    @Test
    public void syncCopiesThePcDataToThePhoneAndThePhoneDataBackToThePc() throws Exception {
        Path pc = Files.createTempDirectory("pcdata");
        for (String kind : new String[] {"players", "courses", "rounds"}) {
            Files.createDirectories(pc.resolve(kind));
            try (Stream<Path> files = Files.list(Paths.get("stubs/pcdata", kind))) {
                // The test works on a copy so that the sync never writes into stubs/pcdata.
                for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, pc.resolve(kind).resolve(f.getFileName()));
            }
        }
        // The "&" must come back whole after escaping on the way down and back up.
        record(pc, "players", "id", "7", "name", "Al & Co", "sex", "0");
        record(pc, "courses", "id", "8", "name", "Pine & Oak", "numtees", "2", "gpsid", "9");
        // The schema reads numplayers, numtees and gamescount from the record, so they must be
        // given here. An all-zero end date is an unfinished round.
        record(pc, "rounds", "id", "10", "startedfrom", "9", "courseid", "8", "numplayers", "1", "p0_id", "7", "p0_tees", "1",
                "gamescount", "1", "gameid0", "5", "gcname0", "Side bet", "s_month", "5", "s_day", "2", "s_year", "2026",
                "s_hour", "9", "s_min", "5", "s_sec", "7", "e_month", "0", "e_day", "0", "e_year", "0", "e_hour", "0",
                "e_min", "0", "e_sec", "0");
        int port; // a free port rather than 2048, so that builds running side by side do not meet
        // The socket is closed again so that PcSync can bind the port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }

        firstRun("Ann");

        Object progress = sync(port); // the PC is not running yet
        waitUntil("the connection failure", () -> status(progress).startsWith("A connection to your PC could not be made."));
        waitUntil("the end of the attempt", () -> labels(current()).contains("Diagnostics"));
        command("Done");
        waitFor("RoundsScreen");

        Thread pcSide = new Thread(() -> {
            try {
                pcSync("main", String[].class).invoke(null, (Object) new String[] {pc.toString(), "" + port});
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // PcSync.main loops forever; as a daemon thread it does not hold the JVM open.
        pcSide.setDaemon(true);
        pcSide.start();
        // PcSync gives no signal once it listens, so the test waits before the phone connects.
        sleep(500);
        Object first = sync(port);
        waitFor("SelectionForm"); // the PC holds no database id yet: the phone's user chooses
        ((ChoiceGroup) ((Form) current()).get(1)).setSelectedIndex(1, true); // copy PC data to the phone
        command("Done");
        waitUntil("the end of the sync", () -> status(first).equals("Synchronization completed"));
        waitFor("RoundsScreen");
        waitUntil("the two rounds", () -> ((int[]) get(current(), "roundIds")).length == 2);
        Object db = get("com.tellania.midlet.TellaNia", "database");
        Object player = call(get(db, "playerStore"), "findPlayer", 7);
        assertEquals("Al & Co", get(player, "note"));
        Object lakeside = call(get(db, "courseStore"), "findEntryByKey", 3L);
        assertEquals("689 372 5", call(lakeside, "getRating", 0, 0) + " " + call(lakeside, "getHoleLength", 0, 0) + " "
                + call(lakeside, "getHoleHandicap", 0, 0));
        // GPS record 9 is the course's gpsid. gps[17] is hole 18, and slot 2 is its third named
        // point.
        Object[] gps = (Object[]) get(call(get(db, "gpsStore"), "loadRecord", 9L), "holes");
        assertEquals("Pond", ((Object[]) get(gps[17], "slotNames"))[2]);
        Object round = midletClass("Round").newInstance();
        set(round, "recordId", call(get(db, "roundStore"), "findRecordId", 10));
        call(get(db, "roundStore"), "readRecord", round);
        assertEquals((byte) 9, get(round, "holeIndex")); // its startedfrom, which is not uploaded

        Map<Path, String> sent = new TreeMap<>();
        try (Stream<Path> files = Files.walk(pc)) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                sent.put(f, Files.readString(f).replaceAll("<startedfrom>.*\n", "")); // never uploaded
                // With the files gone, the second sync rebuilds each one from the phone's upload
                // alone. Only .xml files are removed, so dbid.txt stays and the ids match.
                Files.delete(f);
            }
        }
        Object second = sync(port); // the ids match now: the phone uploads its records
        waitUntil("the end of the upload", () -> status(second).equals("Synchronization completed"));
        // The path is the message, so a failure names the record.
        for (Path f : sent.keySet()) assertEquals(f.toString(), sent.get(f), Files.readString(f));
    }

    /** Rounds screen: Synchronize, method WiFi/Network, host localhost, Start; returns the progress screen. */
    static Object sync(int port) {
        command("Synchronize");
        ChoiceGroup method = (ChoiceGroup) get(current(), "methodChoice");
        if (method.getSelectedIndex() == 0) { // USB Cable, as on a new (or emptied) phone
            method.setSelectedIndex(1, true);
            idle(); // the phone tells the form of the new choice
        }
        ((TextField) get(current(), "hostField")).setString("localhost");
        set(get("com.tellania.midlet.TellaNia", "database.networkConfig"), "port", port); // the form has no port field
        command("Start");
        return current();
    }

    static String status(Object progress) {
        // "" + turns a null text into "null", so the waitUntil checks do not throw.
        return "" + ((StringItem) get(progress, "statusItem")).getText();
    }

    static Method pcSync(String name, Class<?>... types) throws Exception {
        // Reflection by name is needed because a class in the default package cannot be named from
        // package unnamed.
        Method m = Class.forName("PcSync").getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m;
    }

    /** Writes a record file as PcSync does; each tag of its schema not given here holds a small number. */
    static void record(Path pc, String kind, String... given) throws Exception {
        Map<String, String> r = new HashMap<>();
        for (int i = 0; i < given.length; i += 2) r.put(given[i], given[i + 1]);
        int n = 0;
        for (Object tag : (List<?>) pcSync("schema", String.class, Map.class).invoke(null, kind, r)) {
            String t = tag.toString().replace("$", "");
            // The other numeric tags get 2, 3, ... 30, then 1 again: (++n % 30) + 1 gives 1 when n
            // = 30.
            r.putIfAbsent(t, t.startsWith("gpshole") ? HOLE : "" + (++n % 30 + 1));
        }
        // true gives the file form, which leaves out tags holding their default.
        String xml = (String) pcSync("xml", String.class, Map.class, boolean.class).invoke(null, kind, r, true);
        Files.writeString(pc.resolve(kind).resolve(r.get("id") + ".xml"), xml);
    }
}
