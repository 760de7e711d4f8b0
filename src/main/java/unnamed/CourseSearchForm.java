/*
 * Shows a searching screen with a progress gauge, while a background thread started by the
 * constructor POSTs the course name, city, state and country as a form-encoded request and reads
 * the reply one byte at a time. The cancel command and the worker share the cancelled flag and the
 * response stream: cancelling sets the flag, closes the stream and returns to the previous screen.
 * A non-empty reply goes to a new CourseSearchList. An empty reply, or any exception while not
 * cancelled, shows a message alert whose dismiss command this form also handles.
 */
package unnamed;

import com.tellania.midlet.TellaNia;
import com.tellania.storage.Database;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

public final class CourseSearchForm extends Form implements Runnable, CommandListener {
    private Command cancelCommand;
    private String courseName;
    private String city;
    private String state;
    private String country;
    private Displayable returnScreen;
    private Display display;
    private Gauge progressGauge;
    private boolean cancelled;
    private Database database;
    /**
     * Kept as a field rather than a local so that commandAction can close it from the UI thread
     * while run is blocked reading.
     */
    private DataInputStream responseStream;

    public CourseSearchForm(final Display display, final Displayable returnScreen, final Database database, final String courseName, final String city, final String state, final String country) {
        super(LocalizedStrings.getString(LocalizedStrings.searchCourses));
        this.courseName = courseName;
        this.city = city;
        this.state = state;
        this.country = country;
        this.returnScreen = returnScreen;
        this.display = display;
        this.database = database;
        this.cancelCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), Command.CANCEL, 1);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
        this.append(new StringItem(LocalizedStrings.getString(LocalizedStrings.searching), null));
        this.progressGauge = new Gauge(null, false, 100, 0);
        this.append(this.progressGauge);
        // The form shows itself and starts its worker at once, so constructing it is enough to
        // begin the search.
        this.display.setCurrent(this);
        new Thread(this).start();
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.cancelCommand) {
            this.cancelled = true;
            // Closing the stream ends the worker's pending read; the cancelled flag then stops run
            // from showing a result or a network error.
            if (this.responseStream != null) {
                try {
                    this.responseStream.close();
                }
                catch (Exception ex) {}
                this.responseStream = null;
            }
        }
        else {
            // Any command other than cancel or the alert's dismiss is ignored, and both of those
            // return to the previous screen.
            if (command != MessageAlert.dismissCommand) {
                return;
            }
        }
        this.display.setCurrent(this.returnScreen);
    }

    public final void run() {
        HttpConnection connection = null;
        DataOutputStream dataOutputStream = null;
        final StringBuffer response = new StringBuffer();
        int received = 0;
        // Each value is percent-encoded by encode, and gps=y is always appended.
        final String encodedQuery = "CourseName=" + encode(this.courseName) + "&city=" + encode(this.city) + "&state=" + encode(this.state) + "&country=" + encode(this.country) + "&gps=y";
        try {
            (connection = HttpConnector.openConnection("http://www.courses.example/coursesDb/findcoursesJ2me.asp", Connector.READ_WRITE)).setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "ParTracker " + TellaNia.getVersion());
            connection.setRequestProperty("Content-Language", "en-US");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            dataOutputStream = connection.openDataOutputStream();
            final byte[] bytes = encodedQuery.getBytes();
            int index = 0;
            while (index < bytes.length) {
                dataOutputStream.writeByte(bytes[index]);
                ++index;
            }
            dataOutputStream.close();
            this.responseStream = new DataInputStream(connection.openInputStream());
            int length;
            // Without a known content length, progress is measured against an assumed size
            if ((length = (int)connection.getLength()) <= 0) {
                length = 1500;
            }
            int read;
            while ((read = this.responseStream.read()) != -1 && !this.cancelled) {
                // Each byte is appended as the char with the same value, from 0 to 255.
                response.append((char)read);
                ++received;
                // Progress is received * 100 / length; e.g. 750 bytes of an assumed 1500 gives 50,
                // and a reply longer than length pushes the value past the gauge's maximum of 100.
                this.progressGauge.setValue(received * 100 / length);
            }
            this.responseStream.close();
            if (!this.cancelled) {
                this.progressGauge.setValue(100);
                if (response.length() == 0) {
                    final MessageAlert messageAlert;
                    (messageAlert = new MessageAlert(this.display, LocalizedStrings.getString(LocalizedStrings.noCoursesFound), 2)).setCommandListener(this);
                }
                else {
                    // Hands the raw reply text to the list screen, together with the display, the
                    // return screen and the database.
                    new CourseSearchList(response.toString(), this.display, this.returnScreen, this.database);
                }
            }
        }
        catch (Exception ex) {
            if (!this.cancelled) {
                // When the return screen is a round list, it also receives the failure text
                // followed by the exception text through setPendingName.
                if (this.returnScreen instanceof RoundListScreen2) {
                    ((RoundListScreen2)this.returnScreen).setPendingName(LocalizedStrings.getString(LocalizedStrings.courseSearchFailed) + ex.toString());
                }
                final MessageAlert messageAlert2;
                (messageAlert2 = new MessageAlert(this.display, LocalizedStrings.getString(LocalizedStrings.networkError), 2)).setCommandListener(this);
            }
        }
        finally {
            // The closes share one catch, so if one throws, the ones after it are skipped.
            try {
                if (connection != null) {
                    connection.close();
                }
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (this.responseStream != null) {
                    this.responseStream.close();
                }
            }
            catch (Exception ex2) {}
        }
    }

    // percent-encodes a form value: its UTF-8 bytes, all but letters, digits and "-_.*"
    private static String encode(final String value) {
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (Exception ex) {
            // Falls back to the platform default encoding if UTF-8 is unsupported.
            bytes = value.getBytes();
        }
        StringBuffer sb = new StringBuffer();
        for (int index = 0; index < bytes.length; ++index) {
            // Masking to 0..255 keeps the bytes of multi-byte characters from going negative.
            int b = bytes[index] & 0xff;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.*".indexOf(b) >= 0) {
                sb.append((char) b);
            } else {
                // OR-ing in 0x100 forces three hex digits, so substring(1) keeps two digits
                // including any leading zero; e.g. a space, 0x20, gives "120" and then %20.
                sb.append('%').append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
            }
        }
        return sb.toString();
    }
}
