/*
 * Downloads one course over HTTP, decrypts the response with RC4 and parses the resulting text
 * into a GameData record that is written to the course store. The constructor shows the form and
 * starts a thread. That thread's run method fetches, decrypts and parses, and updates the gauge
 * for every byte read. The cancel command only sets a flag that the read loop polls. parseCourse
 * and parseTee consume the shared content string from the front, so sections must be parsed in
 * stream order, while the GPS part walks content with readLine and the readPos cursor.
 */
package unnamed;

import com.tellania.midlet.TellaNia;
import com.tellania.storage.Database;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

/**
 * CourseDownloadForm manages downloading of a golf course
 * to the device and processing of the downloaded data
 */
public final class CourseDownloadForm extends Form implements Runnable, CommandListener {
    public final static Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

    // RC4 key (placeholder)
    public static int[] decryptKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private int courseId = 0;
    /**
     * Decrypted response text; parseCourse and parseTee cut consumed lines off its front, so it
     * shrinks as parsing proceeds.
     */
    private String content = "";

    private Displayable returnScreen = null;
    private Display display = null;

    private Gauge progressGauge = null;
    /**
     * Set on the UI thread by commandAction and polled by the download loop; a cancelled run sets
     * no error and goes straight back to returnScreen.
     */
    private boolean cancelled = false;

    /**
     * Cursor into content, used only by readLine while reading the GPS section.
     */
    private int readPos;
    /**
     * RC4 permutation; the key schedule fills it and the read loop keeps permuting it, so one
     * instance must decrypt the whole stream in order.
     */
    private int[] rc4State;
    private Database database = null;

    public CourseDownloadForm(Display display, Displayable returnScreen, int courseId, String courseName, Database database) {
        super("Download Course");
        this.courseId = courseId;
        this.returnScreen = returnScreen;
        this.display = display;
        this.database = database;

        addCommand(cancelCommand);
        setCommandListener(this);

        append(new StringItem(courseName, null));

        progressGauge = new Gauge(null, false, 100, 0);
        append(progressGauge);

        // The form is shown before the worker thread starts, so progress updates land on a visible
        // gauge while the network work stays off the UI thread.
        display.setCurrent(this);
        (new Thread(this)).start();
    }

    /**
     * The dismiss command comes from the error alert, whose listener run sets to this form.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == cancelCommand)
            cancelled = true;
        else if (command == MessageAlert.dismissCommand)
            display.setCurrent(returnScreen);
    }

    public void run() {
        HttpConnection con = null;
        InputStream in = null;
        String error = null;
        int bytesDownloaded = 0;

        try {
            String url = "http://www.golfcourses.example/coursesDB/dlcourse_j2me.asp?version=" + TellaNia.getVersion() + "&courseId=" + courseId;
            con = HttpConnector.openConnection(url, Connector.READ_WRITE);
            con.setRequestProperty("User-Agent", "TellaNia " + TellaNia.getVersion());
            in = con.openInputStream();

            int length = -1;
            // When the server reports no length, 1500 bytes is assumed for the gauge; with a
            // length of 3000, after 750 bytes the gauge reads 75000 / 3000 = 25.
            if ((length = (int) con.getLength()) <= 0)
                length = 1500;

            int x = 0;
            int y = 0;

            // RC4 key schedule
            rc4State = new int[256];
            for (int i = 0; i < 256; i++)
                rc4State[i] = i;
            // RC4 key scheduling: x accumulates state and key bytes modulo 256, and each slot is
            // swapped with slot x.
            for (int i = 0; i < 256; i++) {
                x = (x + rc4State[i] + decryptKey[i % 16]) & 0xff;
                int t = rc4State[i];
                rc4State[i] = rc4State[x];
                rc4State[x] = t;
            }
            // Skip the two leading bytes
            in.read();
            in.read();

            // x is reset for keystream generation; y is still 0 from its declaration, as RC4
            // generation needs both indices to start at 0.
            x = 0;
            StringBuffer buf = new StringBuffer();
            int b;
            // Each byte is decrypted as it arrives; the loop ends at end of stream or once cancel
            // is pressed.
            while ((b = in.read()) != -1 && cancelled == false) {
                bytesDownloaded++;
                progressGauge.setValue((bytesDownloaded * 100) / length);
                x = (x + 1) & 0xff;
                y = (y + rc4State[x]) & 0xff;
                int t = rc4State[x];
                rc4State[x] = rc4State[y];
                rc4State[y] = t;
                // XOR with the next keystream byte; each decrypted byte becomes one char, so the
                // text is handled as single-byte characters.
                b ^= rc4State[(rc4State[x] + rc4State[y]) & 0xFF];
                buf.append((char) b);
            }

            // A cancelled download skips parsing and, with error still null, returns to
            // returnScreen below.
            if (cancelled == false) {
                progressGauge.setValue(100);
                content = buf.toString();
                GameData course = new GameData();
                // Malformed text makes parseCourse throw from substring bounds or number parsing;
                // such exceptions reach the catch below and are reported as a communication error.
                if (parseCourse(course) == true) {
                    // Either reload round list or redisplay hole list
                    if (returnScreen instanceof RoundListScreen2)
                        ((RoundListScreen2) returnScreen).reload();
                    else if (returnScreen instanceof GameMenuScreen)
                        ((GameMenuScreen) returnScreen).selectCourse(course.recordId);
                }
                else {
                    error = "Transfer error";
                }
            }
        }
        catch (Exception ex) {
            error = "Communication error after " + bytesDownloaded + " bytes read (" + ex.toString() + ")";
        }

        // Streams are closed on every path, including after exceptions, before any screen change.
        if (in != null) {
            try {
                in.close();
            }
            catch (Exception ex) {
            }
        }
        if (con != null) {
            try {
                con.close();
            }
            catch (Exception ex) {
            }
        }

        // The alert's dismiss command is routed back to commandAction, which shows returnScreen.
        if (error != null) {
            MessageAlert alert = new MessageAlert(display, "Download Course Error", error, 2);
            alert.setCommandListener(this);
        }
        else
            display.setCurrent(returnScreen);
    }

    /**
     * Returns false only when the begin marker is missing; otherwise it fills course from a fixed
     * sequence of lines and writes it to the course store. Each data line starts with a
     * three-character prefix that is skipped and ends with CRLF.
     */
    private boolean parseCourse(GameData course) {
        boolean parsed = false;
        int index;

        // Locate course start
        if ((index = content.indexOf("***BEGIN COURSE***")) >= 0) {
            // Skips the 18-character marker plus its CRLF (18 + 2 = 20).
            content = content.substring(index + 20);

            // Course info
            content = content.substring(3); // Skip line prefix
            index = content.indexOf("\r\n");
            String courseName = content.substring(0, index);
            content = content.substring(index + 2);
            course.name = courseName;
            content = content.substring(content.indexOf("\r\n") + 2); // Skip unused line
            content = content.substring(3); // Skip line prefix

            index = content.indexOf("\r\n");
            String city = content.substring(0, index);
            content = content.substring(index + 2);
            course.city = city;

            content = content.substring(3); // Skip line prefix
            index = content.indexOf("\r\n");
            String state = content.substring(0, index);
            content = content.substring(index + 2);
            course.state = state;

            content = content.substring(content.indexOf("\r\n") + 2); // Skip unused line
            content = content.substring(3); // Skip line prefix
            index = content.indexOf("\r\n");
            String country = content.substring(0, index);
            content = content.substring(index + 2);
            course.country = country;

            content = content.substring(content.indexOf("\r\n") + 2); // Skip unused line
            content = content.substring(3); // Skip line prefix
            index = content.indexOf("\r\n");
            String units = content.substring(0, index);
            content = content.substring(index + 2);
            // The units line must be a plain integer; it is stored in course.flags.
            course.flags = Integer.parseInt(units);

            content = content.substring(3); // Skip line prefix
            index = content.indexOf("\r\n");
            String phone = content.substring(0, index);
            content = content.substring(index + 2);
            course.phone = phone;

            // Tee info
            for (int i = 0; i < 5; i++) {
                String marker = "***T" + (i+1) + "***";
                int start;
                if ((start = content.indexOf(marker)) >= 0) {
                    content = content.substring(start + 10);
                    parseTee(i, course);
                }
            }

            // See if the course has any GPS data
            if (content.startsWith("***BEGIN GPS V1***") == true) {
                // From here readLine reads from this cursor instead of trimming content.
                readPos = 0;
                readLine(); // skip header (already tested above)

                parseGpsSection(course);

                readLine(); // skip trailer
            }

            parsed = true;
            database.courseStore.writeEntry(course);
        }

        return parsed;
    }

    /**
     * Reads the tee name, two rating/slope lines and 18 hole lines, each after a three-character
     * prefix. In a rating line the first two characters are the whole part and the fourth is the
     * tenth, stored in tenths, and the slope starts at column 5: "72.1 113" gives rating 721 and
     * slope 113.
     */
    private void parseTee(int teeNo, GameData course) {
        int index;
        int par, hcp, yds;
        int totalPar = 0;

        content = content.substring(3); // Skip line prefix
        index = content.indexOf("\r\n");
        String name = content.substring(0, index);
        content = content.substring(index + 2);
        course.setTeeName(teeNo, name);

        content = content.substring(3); // Skip line prefix
        index = content.indexOf("\r\n");
        String ratingLine = content.substring(0, index);
        content = content.substring(index + 2);

        int rating = Integer.parseInt(ratingLine.substring(0, 2).trim()) * 10 + Integer.parseInt(ratingLine.substring(3, 4).trim());
        course.setRating(teeNo, 0, rating);
        rating = Integer.parseInt(ratingLine.substring(5, ratingLine.length()).trim());
        course.setSlope(teeNo, 0, rating);

        content = content.substring(3); // Skip line prefix
        index = content.indexOf("\r\n");
        ratingLine = content.substring(0, index);
        content = content.substring(index + 2);
        rating = Integer.parseInt(ratingLine.substring(0, 2).trim()) * 10 + Integer.parseInt(ratingLine.substring(3, 4).trim());
        course.setRating(teeNo, 1, rating);
        rating = Integer.parseInt(ratingLine.substring(5, ratingLine.length()).trim());
        course.setSlope(teeNo, 1, rating);

        for (int i = 0; i < 18; i++) {
            content = content.substring(3); // Skip line prefix
            index = content.indexOf("\r\n");
            String info = content.substring(0, index);
            content = content.substring(index + 2);
            // Hole lines use fixed columns: "4 07 385" gives par 4, handicap 7 and length 385. The
            // pars are summed into the tee par.
            par = Integer.parseInt(info.substring(0, 1));
            totalPar += par;
            hcp = Integer.parseInt(info.substring(2, 4));
            yds = Integer.parseInt(info.substring(5, info.length()));

            course.setHolePar(teeNo, i, par);
            course.setHoleHandicap(teeNo, i, hcp);
            course.setHoleLength(teeNo, i, yds);
        }
        course.setTeePar(teeNo, totalPar);
    }

    /**
     * Each of the 18 lines holds seven 28-character records, then 140 skipped characters, then
     * three slots. Each slot is a 28-character record followed by a two-digit name length and the
     * name. When readLine returns null, that hole is left unset.
     */
    private void parseGpsSection(GameData course) {
        SaveData gpsData = new SaveData();

        readLine(); // Skip header string

        for (int i = 0; i < 18; i++) {
            String line = readLine();
            if (line != null) {
                SaveData2 hole = new SaveData2();
                int index = 0;

                index += 28; hole.marker200 = ScoreRecord.parse(line.substring(0, index));
                index += 28; hole.marker150 = ScoreRecord.parse(line.substring(28, index));
                index += 28; hole.marker100 = ScoreRecord.parse(line.substring(56, index));
                index += 28; hole.greenBack = ScoreRecord.parse(line.substring(84, index));
                index += 28; hole.greenCenter = ScoreRecord.parse(line.substring(112, index));
                index += 28; hole.greenFront = ScoreRecord.parse(line.substring(140, index));
                index += 28; hole.bunkerSet = ScoreRecord.parse(line.substring(168, index));

                // After the seven fields index is 196, so skipping 140 puts the first slot at 336.
                index += 140;

                for (int s = 0; s < 3; s++) {
                    hole.slots[s] = ScoreRecord.parse(line.substring(index, index + 28));
                    index += 28;
                    // With index 364 and a length of "05", the name is characters 366 to 371, and
                    // the next slot starts at 371.
                    int len = Integer.parseInt(line.substring(index, index + 2));
                    hole.slotNames[s] = line.substring(index + 2, index + 2 + len);
                    index += 2 + len;
                }

                gpsData.holes[i] = hole;
            }
        }

        database.gpsStore.saveRecord(gpsData);

        // The course refers to the GPS record by the timestamp read after the save.
        course.gpsKey = gpsData.timestamp;
    }

    /**
     * Returns the text from readPos up to the next CRLF and moves the cursor past it. Returns null
     * when no further CRLF is found, leaving readPos unchanged.
     */
    private String readLine() {
        int index;
        String line = null;
        if ((index = content.indexOf("\r\n", readPos)) > 0) {
            line = content.substring(readPos, index);
            readPos = index + 2;
        }
        return line;
    }
}
