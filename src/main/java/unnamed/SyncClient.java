/*
 * Synchronises the device's players, courses with their GPS data, and rounds with a peer over a
 * USB serial link or a TCP socket, using XML-style messages that each end in a zero byte. start
 * runs run on a new thread, which opens the link, sends a version message and then loops in
 * processServerCommands until the peer sends command 999. Each command read there selects an
 * upload, a download or a database step. Uploads send one message per stored record plus a final
 * record with id 0, reading an acknowledgement after each; downloads read one payload and parse it
 * with the shared KXmlParser. I/O errors set the failed flag instead of throwing, and stop closes
 * the link from outside the worker.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.io.CommConnection;
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.StreamConnection;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SyncClient implements Runnable {
    /**
     * All status text, log lines, progress values and error messages go through this screen,
     * always from the worker thread started by start, except for the one status set by stop.
     */
    private ProgressScreen screen;
    private Thread thread;
    /**
     * One parser serves every download; setInput restarts it on each new payload, which works
     * because processServerCommands runs the downloads one after another on a single thread.
     */
    private KXmlParser parser;
    /**
     * Opened in run and nulled again by closeConnection; input and output below come from this
     * connection and follow the same life cycle.
     */
    private StreamConnection connection;
    private OutputStream output;
    private DataInputStream input;
    /**
     * When true, debugLog messages overwrite the status line; when false they are dropped. It is
     * public and is read on each debugLog call, so it can be switched while a sync runs.
     */
    public boolean debug;
    /**
     * True from the first line of run until closeConnection has finished at its end; stop clears
     * it early.
     */
    public boolean running;
    /**
     * Set only by stop; run checks it once, right after the version message, before entering the
     * command loop.
     */
    private boolean cancelled;
    /**
     * Set by sendData and receiveString when an I/O call throws. run then skips onWorkDone and
     * shows the cancelled status with a pointer to the Diagnostics menu.
     */
    private boolean failed;
    /**
     * The sent counters count only real records, never the id-0 end marker. The received counters
     * count each download that got past its storage check, including ones whose parse failed; a
     * value of 0 is what makes the first download of a kind show its status line.
     */
    private int playersSent;
    private int coursesSent;
    private int roundsSent;
    private int playersReceived;
    private int coursesReceived;
    private int roundsReceived;
    /**
     * Each flag is set on the first failed space check of its kind, so the low-storage log line
     * appears once per session while later payloads of that kind are still read off the stream and
     * dropped.
     */
    private boolean roundsStorageFull;
    private boolean coursesStorageFull;
    private boolean playersStorageFull;
    /**
     * Applied by clearStaleRecords, which runs only at the end of uploadRounds, so local records
     * are removed only after the peer has received the rounds.
     */
    private boolean clearRounds;
    private boolean clearCourses;
    private boolean clearPlayers;
    /**
     * When true, a database mismatch reported by the peer is answered at once with action 1, which
     * wipes and reopens the local stores; when false the screen is asked to offer the choice.
     */
    private boolean resetOnMismatch;

    /**
     * The parameters arrive as players, courses, rounds but fill the fields in another order;
     * every counter and flag starts cleared, and the clear flags and resetOnMismatch stay fixed
     * for the session.
     */
    public SyncClient(ProgressScreen screen, boolean clearPlayers, boolean clearCourses, boolean clearRounds, boolean resetOnMismatch) {
        this.screen = screen;
        this.clearRounds = clearRounds;
        this.clearCourses = clearCourses;
        this.clearPlayers = clearPlayers;
        this.resetOnMismatch = resetOnMismatch;
        this.running = false;
        this.debug = false;
        this.cancelled = false;
        this.failed = false;
        this.playersSent = 0;
        this.coursesSent = 0;
        this.roundsSent = 0;
        this.playersReceived = 0;
        this.coursesReceived = 0;
        this.roundsReceived = 0;
        this.roundsStorageFull = false;
        this.coursesStorageFull = false;
        this.playersStorageFull = false;
        // Created once here and reused by every download call for the whole session.
        this.parser = new KXmlParser();
    }

    public final boolean start() {
        // Each call creates and starts a fresh thread running run on this same object, so its
        // counters and flags are shared with any earlier run.
        this.thread = new Thread(this);
        this.thread.start();
        return true;
    }

    private void showStatus(String text) {
        this.screen.setStatus(text);
    }

    private void showDetail(String text) {
        this.screen.setDetail(text);
    }

    private void logMessage(String text) {
        this.screen.appendLog(text);
    }

    /**
     * Debug text replaces the status line instead of going to the log, so with debug on the
     * regular status messages are overwritten as soon as the next debug message arrives.
     */
    private void debugLog(String text) {
        if(this.debug) {
            this.screen.setStatus(text);
        }

    }

    public final void run() {
        // Set before any I/O so callers polling running see the session as active while the
        // connection is being opened.
        this.running = true;

        try {
            // The manufacturer constant picks the transport. The RIM case sits after default but
            // still matches directly, and its break keeps it from running anything else.
            switch(TellaNia.mfg) {
                case TellaNia.MFG_NOKIA:
                    // A Nokia device uses the USB serial port only when the configured method is
                    // 0; any other method skips the break below and falls through into default,
                    // which opens a socket.
                    if(TellaNia.database.networkConfig.method == 0) {
                        try {
                            // USB1 is tried first and USB2 only if opening USB1 throws; if USB2
                            // throws as well, that exception leaves the switch and is handled by
                            // the outer catch as a failed connection.
                            this.connection = (StreamConnection)Connector.open("comm:USB1");
                        } catch (Exception e) {
                            this.connection = (StreamConnection)Connector.open("comm:USB2");
                        }

                        ((CommConnection)this.connection).setBaudRate(19200);
                        // Leaving here stops the Nokia serial path from falling into the socket
                        // code below.
                        break;
                    }
                default:
                    String url = "socket://" + TellaNia.database.networkConfig.host + ":" + TellaNia.database.networkConfig.port;
                    this.connection = (StreamConnection)Connector.open(url);
                    break;
                case TellaNia.MFG_RIM:
                    this.connection = (StreamConnection)Connector.open("comm:USB;channel=RIM_USBClient");
                    break;
            }

            this.showStatus(LocalizedStrings.getString(LocalizedStrings.syncStarted));
            // StreamConnection extends both InputConnection and OutputConnection, so both casts
            // hold for every branch above. The streams are opened only after the status line says
            // the sync has started.
            this.output = ((OutputConnection)this.connection).openOutputStream();
            this.input = ((InputConnection)this.connection).openDataInputStream();
            // The version message is the first thing sent; the peer replies with commands that
            // processServerCommands reads, so nothing else may be written before it.
            if(this.sendData("<version>1.0</version>")) {
                // A stop call or a send error during the version message skips the whole command
                // loop, and onWorkDone is not reached.
                if(!this.cancelled && !this.failed) {
                    this.processServerCommands();
                    if(!this.failed) {
                        // The screen hears that the work is done only when no send or receive
                        // failed during the command loop.
                        this.screen.onWorkDone();
                    }
                }
            } else {
                this.screen.markConnectFailed();
            }
        } catch (Exception e) {
            if(TellaNia.mfg == TellaNia.MFG_RIM) {
                this.showDetail(LocalizedStrings.getString(LocalizedStrings.syncConnectFailed));
            } else {
                this.screen.setErrorMessage(e.toString());
                this.screen.markConnectFailed();
            }
        }

        // After a send or receive error the bar is pushed to 100 and the cancelled status replaces
        // whatever processServerCommands last showed.
        if(this.failed) {
            this.screen.setProgress(100);
            this.showStatus(LocalizedStrings.getString(LocalizedStrings.syncCanceled));
            this.showDetail(" - use the Diagnostics menu for more information.");
        }

        // The link is closed on every path through run, whether the sync finished, failed or
        // threw.
        this.closeConnection();
        this.running = false;
    }

    private void closeConnection() {
        // Input, output and connection are closed in that order, each in its own try so one
        // failing close does not stop the rest. Each field is nulled afterwards, so a second call
        // from stop or run does nothing.
        if(null != this.input) {
            try {
                this.input.close();
            } catch (Exception e) {
                this.debugLog("Sync closeConnection: " + e.toString());
            }

            this.input = null;
        }

        if(null != this.output) {
            try {
                this.output.close();
            } catch (Exception e) {
                this.debugLog("Sync closeConnection: " + e.toString());
            }

            this.output = null;
        }

        if(null != this.connection) {
            try {
                this.connection.close();
            } catch (Exception e) {
                this.debugLog("Sync closeConnection: " + e.toString());
            }

            this.connection = null;
        }

    }

    public final void stop() {
        // Closing here nulls input and output, so any later read or write on the worker thread
        // throws a NullPointerException that receiveString or sendData catch and turn into failed
        // set to true.
        this.running = false;
        this.cancelled = true;
        this.closeConnection();
        this.showStatus(LocalizedStrings.getString(LocalizedStrings.syncCanceled));
    }

    private void clearStaleRecords() {
        // Rounds are removed before courses on purpose: deleteAllCourses keeps every course that a
        // stored round still points to, so with clearRounds and clearCourses both true no round is
        // left and every course can go.
        if(this.clearRounds) {
            deleteAllRounds();
        }

        if(this.clearCourses) {
            this.deleteAllCourses();
        }

        if(this.clearPlayers) {
            deleteAllPlayers();
        }

    }

    private static void deleteAllRounds() {
        new Round();
        int count;
        // Nothing is read or allocated for an empty store.
        if((count = GameState.getDatabase().roundStore.getRecordCount()) == 0) {
            return;
        }

        // Ids are collected in a first pass and deleted in a second, so no record is removed while
        // the store's enumerator is still walking it. The array has one slot per record the store
        // reported.
        int[] recordIds = new int[count];
        GameState.getDatabase().roundStore.rebuildEnumerator();

        int collected = 0;
        while(GameState.getDatabase().roundStore.hasNextRecord()) {
            recordIds[collected] = GameState.getDatabase().roundStore.nextRecord().recordId;
            collected++;
        }

        // Every collected id is deleted, so the whole round store ends up empty.
        for(int i = 0; i < count; ++i) {
            GameState.getDatabase().roundStore.deleteRecord(recordIds[i]);
        }

    }

    // Courses that are still used by a round are kept.
    private void deleteAllCourses() {
        new GameData();
        int count;
        // An empty course store returns before any round lookups are made.
        if((count = GameState.getDatabase().courseStore.countRecords()) == 0) {
            return;
        }

        int[] recordIds = new int[count];
        // The course enumerator is rebuilt, while hasRoundForCourse rebuilds only the round
        // enumerator, so the two walks do not reset each other.
        GameState.getDatabase().courseStore.rebuildEnumeration();

        int collected = 0;
        while(GameState.getDatabase().courseStore.hasNext()) {
            GameData course;
            // The course key, a long timestamp, is cast to int and compared with each round's
            // courseKey; a course is skipped as soon as one round uses it.
            if(hasRoundForCourse((int)(course = GameState.getDatabase().courseStore.nextEntry()).timestamp)) {
                continue;
            }

            recordIds[collected] = course.recordId;
            collected++;
        }

        // Only the collected courses are deleted, so the loop bound is collected and not count.
        for(int i = 0; i < collected; ++i) {
            GameState.getDatabase().courseStore.deleteRecord(recordIds[i]);
        }

    }

    // The first player record is kept.
    private static void deleteAllPlayers() {
        new GameSettings();
        int count;
        // With fewer than two players nothing is deleted, so a lone player always stays.
        if((count = GameState.getDatabase().playerStore.getPlayerCount()) < 2) {
            return;
        }

        int[] recordIds = new int[count];
        GameState.getDatabase().playerStore.resetEnumeration();

        int collected = 0;
        while(GameState.getDatabase().playerStore.hasNextPlayer()) {
            GameSettings player;
            // Only record ids above 1 are collected, which leaves the record with id 1 in place.
            if((player = GameState.getDatabase().playerStore.nextPlayer()).recordId > 1) {
                recordIds[collected] = player.recordId;
                collected++;
            }
        }

        // Deletes count-1 collected ids: with four players whose record ids are 1, 2, 3 and 4, ids
        // 2, 3 and 4 are collected and deleted, leaving record 1.
        for(int i = 0; i < count - 1; ++i) {
            GameState.getDatabase().playerStore.deletePlayer(recordIds[i]);
        }

    }

    private static boolean hasRoundForCourse(int courseId) {
        boolean found = false;
        // Rebuilding the round enumerator restarts any walk over rounds that a caller had in
        // progress, so this must not be called from inside a loop over rounds.
        GameState.getDatabase().roundStore.rebuildEnumerator();

        // A linear scan that stops at the first round whose courseKey matches; the cost grows with
        // the number of rounds for every course checked.
        while(GameState.getDatabase().roundStore.hasNextRecord()) {
            Round round;
            if((round = GameState.getDatabase().roundStore.nextRecord()).courseKey == courseId) {
                found = true;
                break;
            }
        }

        return found;
    }

    private void processServerCommands() {
        boolean done = false;
        boolean roundsStarted = false;
        boolean coursesStarted = false;
        boolean playersStarted = false;
        // Progress starts at 12 and rises by 12 for each upload command and for the first download
        // of each kind. If each of the six steps happens once the bar reaches 12 + 6 * 12 = 84,
        // and it jumps to 100 when the loop ends.
        int progress = 0;
        progress += 12;
        this.screen.setProgress(12);

        do {
            // Each pass reads one command message; download commands then read their own payload
            // as a separate message.
            String message = this.receiveString();
            // For the message <command>010</command>, extractTag returns 010, parseNumber turns it
            // into 10, and the players upload runs.
            int command = parseNumber(extractTag("command", message));
            this.debugLog("serverCommand: " + command);
            switch(command) {
                // Command 1 is the acknowledgement that waitForReceived normally consumes; one
                // arriving here is only logged.
                case 1:
                    this.debugLog("processServerCommands: RECEIVED_DATA");
                    break;
                // Each upload command bumps the bar every time it arrives, while the download
                // cases below bump it only once per kind.
                case 10:
                    progress += 12;
                    this.screen.setProgress(progress);
                    this.debugLog("processServerCommands: UPLOAD_PLAYERS");
                    this.uploadPlayers();
                    break;
                case 11:
                    // Downloads arrive as one command per record, so the started flag makes sure
                    // only the first player download moves the bar.
                    if(!playersStarted) {
                        progress += 12;
                        this.screen.setProgress(progress);
                        playersStarted = true;
                    }

                    this.debugLog("processServerCommand: DOWNLOAD_PLAYER");
                    this.downloadPlayer();
                    break;
                case 12:
                    progress += 12;
                    this.screen.setProgress(progress);
                    this.debugLog("processServerCommands: UPLOAD_COURSES");
                    this.uploadCourses();
                    break;
                case 13:
                    if(!coursesStarted) {
                        progress += 12;
                        this.screen.setProgress(progress);
                        coursesStarted = true;
                    }

                    this.debugLog("processServerCommands: DOWNLOAD_COURSE");
                    this.downloadCourse();
                    break;
                // Uploading rounds also ends with clearStaleRecords, so the delete options only
                // take effect if the peer sends this command.
                case 14:
                    progress += 12;
                    this.screen.setProgress(progress);
                    this.debugLog("processServerCommands: UPLOAD_ROUNDS");
                    this.uploadRounds();
                    break;
                case 15:
                    if(!roundsStarted) {
                        progress += 12;
                        this.screen.setProgress(progress);
                        roundsStarted = true;
                    }

                    this.debugLog("processServerCommands: DOWNLOAD_ROUND");
                    this.downloadRound();
                    break;
                // Commands 16 to 20 deal with the database identity and reset and leave the
                // progress bar alone.
                case 16:
                    this.debugLog("processServerCommands: UPLOAD_DB_ID");
                    this.uploadDbId();
                    break;
                case 17:
                    this.debugLog("processServerCommands: DBS_DO_NOT_MATCH");
                    this.dbsDoNotMatch();
                    break;
                case 18:
                    this.debugLog("processServerCommands: DOWNLOAD_DB_ID");
                    this.downloadDbId();
                    break;
                case 19:
                    this.debugLog("processServerCommands: DOWNLOAD_HIGHEST_ID");
                    this.downloadHighestId();
                    break;
                case 20:
                    this.debugLog("processServerCommands: DELETE_DATABASE");
                    deleteDatabase();
                    break;
                // 999 is the only way out of the loop. The exit message is answered locally only;
                // on RIM, sendData skips the per-chunk reply for it.
                case 999:
                    this.debugLog("processServerCommands: DONE");
                    this.sendData("<exit>000</exit>");
                    done = true;
                    break;
                // Unknown command numbers are ignored and the loop reads the next message.
                default:
                    break;
            }
        } while(!done);

        // Reached only through command 999; the completed status can still be replaced by run if
        // failed was set along the way.
        this.showStatus(LocalizedStrings.getString(LocalizedStrings.syncCompleted));
        this.screen.setProgress(100);
    }

    private void downloadPlayer() {
        // The payload is read before the storage check, so a record that cannot be saved is still
        // taken off the stream and the next message read is again a command.
        String text = this.receiveString();
        ByteArrayInputStream stream = new ByteArrayInputStream(text.getBytes());
        GameSettings player = new GameSettings();
        StorageAlertListener storage = new StorageAlertListener(null, 1000);
        // Only the first player download of the session changes the status line.
        if(this.playersReceived == 0) {
            this.showStatus(LocalizedStrings.getString(LocalizedStrings.downloadingPlayers));
        }

        // When the check fails, the return below skips both the parse and the playersReceived
        // increment, so the received count covers only attempted saves.
        if(!storage.checkSpace(TellaNia.database.playersRecords)) {
            if(!this.playersStorageFull) {
                this.logMessage(LocalizedStrings.getString(LocalizedStrings.lowStoragePlayers));
            }

            this.playersStorageFull = true;
            return;
        }

        try {
            // setInput restarts the shared parser on this payload alone, so nothing left over from
            // an earlier download is read.
            this.parser.setInput(new InputStreamReader(stream));
            this.parser.nextTag();
            // The tags must arrive in exactly this order: id, name, shortname, handicapmethod,
            // handicapvalue, sex, clubs. require throws on any other tag, and the catch below
            // drops the whole record.
            this.parser.require(XmlPullParser.START_TAG, null, "player");
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "id");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "id");
            // A non-numeric id throws NumberFormatException, which is caught below like an XML
            // error, so the player is not saved but is still counted.
            player.timestamp = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "name");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "name");
            player.note = text;
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "shortname");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "shortname");
            player.title = text;
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "handicapmethod");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "handicapmethod");
            player.handicapMethod = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "handicapvalue");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "handicapvalue");
            player.handicap = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "sex");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "sex");
            player.sex = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "clubs");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "clubs");
            player.clubs = Integer.parseInt(text);
            // The store is searched by the incoming id key, and the record id it returns is set on
            // the player before savePlayer writes it.
            player.recordId = GameState.getDatabase().playerStore.findRecordId((int)player.timestamp);
            GameState.getDatabase().playerStore.savePlayer(player);
        } catch (Exception e) {
            this.debugLog("downloadPlayer: " + e.toString());
        }

        ++this.playersReceived;
    }

    private void downloadCourse() {
        String text = this.receiveString();
        ByteArrayInputStream stream = new ByteArrayInputStream(text.getBytes());
        GameData course = new GameData();
        // Courses need room in both the course store and the GPS store, so either check failing
        // skips the record.
        StorageAlertListener storage = new StorageAlertListener(null, 2000);
        if(this.coursesReceived == 0) {
            this.showStatus(LocalizedStrings.getString(LocalizedStrings.downloadingCourses));
        }

        // As with players, a failed check returns before parsing and before coursesReceived is
        // incremented.
        if(!storage.checkSpace(TellaNia.database.coursesRecords) || !storage.checkSpace(TellaNia.database.gpsRecords)) {
            if(!this.coursesStorageFull) {
                this.logMessage(LocalizedStrings.getString(LocalizedStrings.lowStorageCourses));
            }

            this.coursesStorageFull = true;
            return;
        }

        try {
            this.parser.setInput(new InputStreamReader(stream));
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "course");
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "id");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "id");
            course.timestamp = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "name");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "name");
            course.name = text;
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "city");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "city");
            course.city = text;
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "state");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "state");
            course.state = text;
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "country");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "country");
            course.country = text;
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "phone");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "phone");
            course.phone = text;
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "units");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "units");
            course.flags = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "numtees");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "numtees");
            // The tee count comes from the payload and fixes how many numbered tee blocks follow:
            // tee0, ratingmen0, ratingwomen0, slopemen0, slopewomen0 and then the hole tags for
            // tee 0.
            int teeCount = Integer.parseInt(text);

            // Each tee block is parsed in its own try, so an XML error in one tee is logged and
            // the loop goes on with the next index.
            for(int tee = 0; tee < teeCount; ++tee) {
                try {
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "tee" + tee);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "tee" + tee);
                    course.setTeeName(tee, text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "ratingmen" + tee);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "ratingmen" + tee);
                    // The middle argument selects men with 0 and women with 1, both for the rating
                    // here and for the slope below.
                    course.setRating(tee, 0, Integer.parseInt(text));
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "ratingwomen" + tee);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "ratingwomen" + tee);
                    course.setRating(tee, 1, Integer.parseInt(text));
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "slopemen" + tee);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "slopemen" + tee);
                    course.setSlope(tee, 0, Integer.parseInt(text));
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "slopewomen" + tee);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "slopewomen" + tee);
                    course.setSlope(tee, 1, Integer.parseInt(text));
                    // The tee's par is the sum of its 18 hole pars, so eighteen holes of par 4
                    // give 72, which setTeePar stores after the hole loop.
                    int totalPar = 0;

                    for(int hole = 0; hole < 18; ++hole) {
                        this.parser.nextTag();
                        // Hole tags are numbered from 0 after an underscore, so the first hole of
                        // tee 1 is holepar1_0, followed by holeyardage1_0 and holehandicap1_0.
                        this.parser.require(XmlPullParser.START_TAG, null, "holepar" + tee + "_" + hole);
                        text = this.parser.nextText();
                        this.parser.require(XmlPullParser.END_TAG, null, "holepar" + tee + "_" + hole);
                        int par = Integer.parseInt(text);
                        course.setHolePar(tee, hole, par);
                        totalPar += par;
                        this.parser.nextTag();
                        this.parser.require(XmlPullParser.START_TAG, null, "holeyardage" + tee + "_" + hole);
                        text = this.parser.nextText();
                        this.parser.require(XmlPullParser.END_TAG, null, "holeyardage" + tee + "_" + hole);
                        course.setHoleLength(tee, hole, Integer.parseInt(text));
                        this.parser.nextTag();
                        this.parser.require(XmlPullParser.START_TAG, null, "holehandicap" + tee + "_" + hole);
                        text = this.parser.nextText();
                        this.parser.require(XmlPullParser.END_TAG, null, "holehandicap" + tee + "_" + hole);
                        course.setHoleHandicap(tee, hole, Integer.parseInt(text));
                    }

                    course.setTeePar(tee, totalPar);
                } catch (XmlPullParserException e) {
                    this.debugLog("downloadCourse: " + e.toString());
                }
            }

            // The GPS block has its own try: an XML error here is logged and the course below is
            // still saved, while a number or substring error goes to the outer catch and the
            // course is not saved.
            try {
                this.parser.nextTag();
                this.parser.require(XmlPullParser.START_TAG, null, "gpsid");
                text = this.parser.nextText();
                this.parser.require(XmlPullParser.END_TAG, null, "gpsid");
                // gpsKey is stored even when it is 0; only a positive value means hole data
                // follows.
                course.gpsKey = Integer.parseInt(text);
                if(Integer.parseInt(text) > 0) {
                    SaveData gps;
                    (gps = new SaveData()).timestamp = Integer.parseInt(text);

                    // The GPS hole tags count from 1, gpshole1 to gpshole18, unlike the 0-based
                    // tee and hole tags above.
                    for(int hole = 0; hole < 18; ++hole) {
                        // offset follows the fixed-width layout: seven 28-character points bring
                        // it to 196, and skipping the five unused points brings it to 336.
                        int offset = 0;
                        SaveData2 holeData = new SaveData2();
                        this.parser.nextTag();
                        this.parser.require(XmlPullParser.START_TAG, null, "gpshole" + (hole + 1));
                        // nextText returns the whole hole string and leaves the parser on its end
                        // tag, which the require after the slots checks.
                        String holeText = this.parser.nextText();
                        // Each point takes 28 characters.
                        offset += 28;
                        holeData.marker200 = ScoreRecord.parse(holeText.substring(0, 28));
                        offset += 28;
                        holeData.marker150 = ScoreRecord.parse(holeText.substring(28, 56));
                        offset += 28;
                        holeData.marker100 = ScoreRecord.parse(holeText.substring(56, 84));
                        offset += 28;
                        holeData.greenBack = ScoreRecord.parse(holeText.substring(84, 112));
                        offset += 28;
                        holeData.greenCenter = ScoreRecord.parse(holeText.substring(112, 140));
                        offset += 28;
                        holeData.greenFront = ScoreRecord.parse(holeText.substring(140, 168));
                        offset += 28;
                        holeData.bunkerSet = ScoreRecord.parse(holeText.substring(168, 196));
                        // Five unused points follow.
                        offset += 140;

                        // Each of the three slots is a 28-character point, a two-digit name length
                        // and then the name. A first slot named Pond takes the point from 336 to
                        // 364, reads 04 from 364 to 366, and reads the name from 366 to 370.
                        for(int slot = 0; slot < 3; ++slot) {
                            holeData.slots[slot] = ScoreRecord.parse(holeText.substring(offset, offset += 28));
                            int nameLength = Integer.parseInt(holeText.substring(offset, offset += 2));
                            holeData.slotNames[slot] = holeText.substring(offset, offset += nameLength);
                        }

                        gps.holes[hole] = holeData;
                        this.parser.require(XmlPullParser.END_TAG, null, "gpshole" + (hole + 1));
                    }

                    // All 18 holes must parse before anything is saved, and the GPS record is
                    // written before the course that refers to it.
                    GameState.getDatabase().gpsStore.saveRecord(gps);
                }
            } catch (XmlPullParserException e) {
                this.debugLog("downloadCourse: " + e.toString());
            }

            // The course store is searched by the course key, and the record id it returns is set
            // before writeEntry saves the course.
            course.recordId = GameState.getDatabase().courseStore.findIdByKey((int)course.timestamp);
            GameState.getDatabase().courseStore.writeEntry(course);
        } catch (Exception e) {
            this.debugLog("downloadCourse: " + e.toString());
        }

        ++this.coursesReceived;
    }

    private void downloadRound() {
        String text = this.receiveString();
        ByteArrayInputStream stream = new ByteArrayInputStream(text.getBytes());
        Round round = new Round();
        // One calendar in the device's default time zone serves both the start and the end time.
        // Fields not set below, such as milliseconds, keep the values they had when getInstance
        // was called.
        Calendar calendar = Calendar.getInstance();
        // Rounds are checked only against the round store; as with the other kinds, a failed check
        // skips the parse and the roundsReceived increment.
        StorageAlertListener storage = new StorageAlertListener(null, 6000);
        if(this.roundsReceived == 0) {
            this.showStatus(LocalizedStrings.getString(LocalizedStrings.downloadingRounds));
        }

        if(!storage.checkSpace(TellaNia.database.roundsRecords)) {
            if(!this.roundsStorageFull) {
                this.logMessage(LocalizedStrings.getString(LocalizedStrings.lowStorageRounds));
            }

            this.roundsStorageFull = true;
            return;
        }

        try {
            this.parser.setInput(new InputStreamReader(stream));
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "round");
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "id");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "id");
            round.key = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "s_month");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "s_month");
            int month = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "s_day");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "s_day");
            int day = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "s_year");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "s_year");
            int year = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "s_hour");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "s_hour");
            int hour = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "s_min");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "s_min");
            int minute = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "s_sec");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "s_sec");
            int second = Integer.parseInt(text);
            // Calendar months are 0-based, so an s_month of 3 becomes 2, which is March.
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);
            // startedAt is a millisecond timestamp; the year is set after the month and day, but
            // since Calendar only resolves fields when getTime runs, the order does not change the
            // result.
            round.startedAt = calendar.getTime().getTime();
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "e_month");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "e_month");
            month = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "e_day");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "e_day");
            day = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "e_year");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "e_year");
            year = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "e_hour");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "e_hour");
            hour = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "e_min");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "e_min");
            minute = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "e_sec");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "e_sec");
            second = Integer.parseInt(text);
            // An e_month of 0 marks a round with no end time, and endedAt then keeps the value the
            // new Round object was given.
            if(month > 0) {
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, second);
                round.endedAt = calendar.getTime().getTime();
            }

            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "startedfrom");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "startedfrom");
            // Values are cast to byte without a range check, so a text value of 300 is stored as
            // 44.
            round.holeIndex = (byte)Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "options");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "options");
            round.flags = (byte)Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "courseid");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "courseid");
            round.courseKey = Integer.parseInt(text);
            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "numplayers");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "numplayers");
            // The player count from the payload decides how many p-prefixed blocks follow, and
            // each index is used directly on round.players.
            int numPlayers = Integer.parseInt(text);

            for(int p = 0; p < numPlayers; ++p) {
                this.parser.nextTag();
                this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_id");
                text = this.parser.nextText();
                this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_id");
                // Player tags are prefixed with the player index, so the second player's id
                // arrives as p1_id.
                round.players[p].playerId = Integer.parseInt(text);
                this.parser.nextTag();
                this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_tees");
                text = this.parser.nextText();
                this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_tees");
                round.players[p].teeIndex = (byte)Integer.parseInt(text);
                this.parser.nextTag();
                this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_handicap");
                text = this.parser.nextText();
                this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_handicap");
                round.players[p].handicap = (byte)Integer.parseInt(text);

                // Each hole carries 24 values in a fixed order: strokes, putts, flags and penalty,
                // then a low and a high value for drive, approach1, chip1, putt1, fairway1 to
                // fairway3, approach2, chip2 and putt2. That is 432 tags per player.
                for(int hole = 0; hole < 18; ++hole) {
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_hs" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_hs" + hole);
                    round.players[p].setStrokes(hole, (byte)Integer.parseInt(text));
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_hp" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_hp" + hole);
                    round.players[p].setPutts(hole, (byte)Integer.parseInt(text));
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_he" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_he" + hole);
                    round.players[p].setFlags(hole, (byte)Integer.parseInt(text));
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_hpen" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_hpen" + hole);
                    round.players[p].setPenalty(hole, (byte)Integer.parseInt(text));
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_d_l" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_d_l" + hole);
                    // The low and high values are cast to short, so any text value outside the
                    // short range wraps around.
                    round.players[p].drives[hole].lowBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_d_s" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_d_s" + hole);
                    round.players[p].drives[hole].highBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_a1_l" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_a1_l" + hole);
                    round.players[p].approach1[hole].lowBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_a1_s" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_a1_s" + hole);
                    round.players[p].approach1[hole].highBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_c1_l" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_c1_l" + hole);
                    round.players[p].chip1[hole].lowBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_c1_s" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_c1_s" + hole);
                    round.players[p].chip1[hole].highBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_p1_l" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_p1_l" + hole);
                    round.players[p].putt1[hole].lowBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_p1_s" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_p1_s" + hole);
                    round.players[p].putt1[hole].highBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_f1_l" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_f1_l" + hole);
                    round.players[p].fairway1[hole].lowBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_f1_s" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_f1_s" + hole);
                    round.players[p].fairway1[hole].highBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_f2_l" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_f2_l" + hole);
                    round.players[p].fairway2[hole].lowBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_f2_s" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_f2_s" + hole);
                    round.players[p].fairway2[hole].highBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_f3_l" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_f3_l" + hole);
                    round.players[p].fairway3[hole].lowBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_f3_s" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_f3_s" + hole);
                    round.players[p].fairway3[hole].highBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_a2_l" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_a2_l" + hole);
                    round.players[p].approach2[hole].lowBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_a2_s" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_a2_s" + hole);
                    round.players[p].approach2[hole].highBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_c2_l" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_c2_l" + hole);
                    round.players[p].chip2[hole].lowBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_c2_s" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_c2_s" + hole);
                    round.players[p].chip2[hole].highBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_p2_l" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_p2_l" + hole);
                    round.players[p].putt2[hole].lowBound = (short)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "p" + p + "_p2_s" + hole);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "p" + p + "_p2_s" + hole);
                    round.players[p].putt2[hole].highBound = (short)Integer.parseInt(text);
                }
            }

            this.parser.nextTag();
            this.parser.require(XmlPullParser.START_TAG, null, "gamescount");
            text = this.parser.nextText();
            this.parser.require(XmlPullParser.END_TAG, null, "gamescount");
            // The game count is stored first; when it is 0 no game tags are read and round.games
            // is left as constructed.
            int gamesCount = Integer.parseInt(text);
            round.gameCount = (byte)gamesCount;
            if(gamesCount > 0) {
                HoleState[] games = new HoleState[gamesCount];

                for(int game = 0; game < gamesCount; ++game) {
                    games[game] = new HoleState();
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "gameid" + game);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "gameid" + game);
                    games[game].gameIndex = (byte)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "gmask" + game);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "gmask" + game);
                    games[game].statusFlags = Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "gdollars" + game);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "gdollars" + game);
                    games[game].wagerWhole = Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "gcents" + game);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "gcents" + game);
                    games[game].wagerCents = (byte)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "gstart" + game);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "gstart" + game);
                    games[game].start = (byte)Integer.parseInt(text);
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "gend" + game);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "gend" + game);
                    games[game].end = (byte)Integer.parseInt(text);

                    // Each game carries five pairs of mark and handicap values, tagged gp and gh
                    // with the game and pair index, such as gp0_4 and gh0_4.
                    for(int n = 0; n < 5; ++n) {
                        this.parser.nextTag();
                        this.parser.require(XmlPullParser.START_TAG, null, "gp" + game + "_" + n);
                        text = this.parser.nextText();
                        this.parser.require(XmlPullParser.END_TAG, null, "gp" + game + "_" + n);
                        games[game].setMark(n, (byte)Integer.parseInt(text));
                        this.parser.nextTag();
                        this.parser.require(XmlPullParser.START_TAG, null, "gh" + game + "_" + n);
                        text = this.parser.nextText();
                        this.parser.require(XmlPullParser.END_TAG, null, "gh" + game + "_" + n);
                        games[game].setHandicap(n, (byte)Integer.parseInt(text));
                    }

                    // A new 18-entry array replaces holeScores, read from gd tags numbered 0 to
                    // 17.
                    short[] scores = new short[18];

                    for(int n = 0; n < 18; ++n) {
                        this.parser.nextTag();
                        this.parser.require(XmlPullParser.START_TAG, null, "gd" + game + "_" + n);
                        text = this.parser.nextText();
                        this.parser.require(XmlPullParser.END_TAG, null, "gd" + game + "_" + n);
                        scores[n] = (short)Integer.parseInt(text);
                    }

                    games[game].holeScores = scores;
                    // Exactly four option values are read, tagged go0_0 to go0_3 for the first
                    // game.
                    short[] others = new short[4];

                    for(int n = 0; n < 4; ++n) {
                        this.parser.nextTag();
                        this.parser.require(XmlPullParser.START_TAG, null, "go" + game + "_" + n);
                        text = this.parser.nextText();
                        this.parser.require(XmlPullParser.END_TAG, null, "go" + game + "_" + n);
                        others[n] = (short)Integer.parseInt(text);
                    }

                    games[game].options = others;
                    this.parser.nextTag();
                    this.parser.require(XmlPullParser.START_TAG, null, "gcname" + game);
                    text = this.parser.nextText();
                    this.parser.require(XmlPullParser.END_TAG, null, "gcname" + game);
                    // An empty gcname keeps the game's default label, which mirrors sendRound
                    // writing an empty string when the label is null.
                    if(text.length() > 0) {
                        games[game].setLabel(text);
                    }
                }

                round.games = games;
            }

            // The round store is searched by the round key, and the record id it returns is set
            // before writeRecord saves the round.
            round.recordId = GameState.getDatabase().roundStore.findRecordId((int)round.key);
            GameState.getDatabase().roundStore.writeRecord(round);
        } catch (Exception e) {
            this.debugLog("downloadRound: " + e.toString());
        }

        ++this.roundsReceived;
    }

    // A record with id 0 marks the end of the list.
    private void uploadPlayers() {
        // If the store is empty this fresh object is what goes out as the end marker; otherwise
        // the last record read is reused for it.
        GameSettings player = new GameSettings();
        GameState.getDatabase().playerStore.resetEnumeration();
        this.showStatus(LocalizedStrings.getString(LocalizedStrings.uploadingPlayers));

        // Each player is sent and acknowledged before the next is read, so the peer sees one
        // record at a time.
        while(GameState.getDatabase().playerStore.hasNextPlayer()) {
            player = GameState.getDatabase().playerStore.nextPlayer();
            ++this.playersSent;
            this.sendPlayer(player);
        }

        // Setting the timestamp to 0 on the reused object turns it into the end marker, for
        // example the last player with id 12 is sent again with id 0. The stored record itself is
        // not saved again.
        player.timestamp = 0L;
        this.sendPlayer(player);
    }

    private void sendPlayer(GameSettings player) {
        // The upload writes shortname before name, while downloadPlayer requires name first; each
        // side only has to match what its own peer expects.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<player>");
        buffer.append("<id>" + player.timestamp + "</id>");
        buffer.append("<shortname>" + player.title + "</shortname>");
        buffer.append("<name>" + player.note + "</name>");
        buffer.append("<handicapmethod>" + player.handicapMethod + "</handicapmethod>");
        buffer.append("<handicapvalue>" + player.handicap + "</handicapvalue>");
        buffer.append("<sex>" + player.sex + "</sex>");
        buffer.append("<clubs>" + player.clubs + "</clubs>");
        buffer.append("</player>");
        this.sendData(buffer.toString());
        // Each player message is followed by one read for the peer's acknowledgement, keeping
        // sends and replies paired.
        this.waitForReceived();
    }

    private void waitForReceived() {
        // One message is consumed whatever it holds. A command other than 1 only shows a detail
        // line, and the upload continues with the next record.
        String message = this.receiveString();
        int command;
        // If receiveString failed and returned an empty string, extractTag throws here and the
        // exception leaves the upload.
        if((command = parseNumber(extractTag("command", message))) != 1) {
            this.showDetail("waitForReceived: WRONG COMMAND");
        }

    }

    private void uploadCourses() {
        GameData course = new GameData();
        // Same pattern as uploadPlayers: every course is sent and acknowledged, then the last
        // object read, or this fresh one for an empty store, goes out again with id 0 as the end
        // marker.
        GameState.getDatabase().courseStore.rebuildEnumeration();
        this.showStatus(LocalizedStrings.getString(LocalizedStrings.uploadingCourses));

        while(GameState.getDatabase().courseStore.hasNext()) {
            course = GameState.getDatabase().courseStore.nextEntry();
            ++this.coursesSent;
            this.sendCourse(course);
        }

        course.timestamp = 0L;
        this.sendCourse(course);
    }

    private void sendCourse(GameData course) {
        StringBuffer buffer;
        (buffer = new StringBuffer()).append("<course>");
        buffer.append("<id>" + course.timestamp + "</id>");
        buffer.append("<name>" + course.name + "</name>");
        buffer.append("<city>" + course.city + "</city>");
        buffer.append("<state>" + course.state + "</state>");
        buffer.append("<country>" + course.country + "</country>");
        buffer.append("<phone>" + course.phone + "</phone>");
        buffer.append("<units>" + course.flags + "</units>");

        // All five tee slots are always written, whatever number of tees the course really uses,
        // and no numtees tag is sent.
        for(int tee = 0; tee < 5; ++tee) {
            buffer.append("<tee" + tee + ">" + course.getTeeName(tee) + "</tee" + tee + ">");
            buffer.append("<ratingmen" + tee + ">" + course.getRating(tee, 0) + "</ratingmen" + tee + ">");
            buffer.append("<ratingwomen" + tee + ">" + course.getRating(tee, 1) + "</ratingwomen" + tee + ">");
            buffer.append("<slopemen" + tee + ">" + course.getSlope(tee, 0) + "</slopemen" + tee + ">");
            buffer.append("<slopewomen" + tee + ">" + course.getSlope(tee, 1) + "</slopewomen" + tee + ">");

            for(int hole = 0; hole < 18; ++hole) {
                // Within each hole, the upload writes par, handicap and then yardage.
                buffer.append("<holepar" + tee + "_" + hole + ">" + course.getHolePar(tee, hole) + "</holepar" + tee + "_" + hole + ">");
                buffer.append("<holehandicap" + tee + "_" + hole + ">" + course.getHoleHandicap(tee, hole) + "</holehandicap" + tee + "_" + hole + ">");
                buffer.append("<holeyardage" + tee + "_" + hole + ">" + course.getHoleLength(tee, hole) + "</holeyardage" + tee + "_" + hole + ">");
            }
        }

        // The GPS hole data is appended only when gpsKey is positive, which matches the check
        // downloadCourse makes on gpsid.
        buffer.append("<gpsid>" + course.gpsKey + "</gpsid>");
        if(course.gpsKey > 0L) {
            Object unused = null;
            // The record is loaded by the course's gpsKey; each of its 18 holes is then written in
            // the fixed-width layout that downloadCourse cuts apart.
            SaveData gps = TellaNia.database.gpsStore.loadRecord(course.gpsKey);

            for(int hole = 0; hole < 18; ++hole) {
                StringBuffer holeBuffer = new StringBuffer();
                appendGpsPoint(gps.holes[hole].marker200, holeBuffer);
                appendGpsPoint(gps.holes[hole].marker150, holeBuffer);
                appendGpsPoint(gps.holes[hole].marker100, holeBuffer);
                appendGpsPoint(gps.holes[hole].greenBack, holeBuffer);
                appendGpsPoint(gps.holes[hole].greenCenter, holeBuffer);
                appendGpsPoint(gps.holes[hole].greenFront, holeBuffer);
                appendGpsPoint(gps.holes[hole].bunkerSet, holeBuffer);

                // Five blocks of 28 zeros fill the unused points, which downloadCourse skips with
                // its jump of 140 characters.
                for(int n = 0; n < 5; ++n) {
                    holeBuffer.append("0000000000000000000000000000");
                }

                for(int slot = 0; slot < 3; ++slot) {
                    appendGpsPoint(gps.holes[hole].slots[slot], holeBuffer);
                    // Each slot's name length is passed with width 2, followed by the name itself;
                    // downloadCourse reads the length back as two characters.
                    holeBuffer.append(Coordinate.padLeft(gps.holes[hole].slotNames[slot].length(), 2));
                    holeBuffer.append(gps.holes[hole].slotNames[slot]);
                }

                // Hole tags count from 1 here as well, matching gpshole1 to gpshole18 on download.
                buffer.append("<gpshole" + (hole + 1) + ">" + holeBuffer.toString() + "</gpshole" + (hole + 1) + ">");
            }
        }

        buffer.append("</course>");
        this.sendData(buffer.toString());
        this.waitForReceived();
    }

    // A missing point is written as 28 zeros.
    private static void appendGpsPoint(ScoreRecord point, StringBuffer buffer) {
        // A null point still takes its full 28 characters, so the fixed offsets in downloadCourse
        // stay valid for every later point in the hole.
        if(point == null) {
            buffer.append("0000000000000000000000000000");
        } else {
            point.appendTo(buffer);
        }

    }

    private void uploadRounds() {
        Round round = new Round();
        // Rounds are sent and acknowledged one by one, and the end marker reuses the last round
        // read with its key set to 0.
        GameState.getDatabase().roundStore.rebuildEnumerator();
        this.showStatus(LocalizedStrings.getString(LocalizedStrings.uploadingRounds));

        while(GameState.getDatabase().roundStore.hasNextRecord()) {
            round = GameState.getDatabase().roundStore.nextRecord();
            ++this.roundsSent;
            this.sendRound(round);
        }

        round.key = 0L;
        this.sendRound(round);
        // The delete options run only here, after the rounds have been sent, so a session that
        // never receives command 14 keeps all local records.
        this.clearStaleRecords();
    }

    private void sendRound(Round round) {
        // Both timestamps are broken into fields in the device's default zone, the same zone
        // downloadRound uses to rebuild them.
        long start = round.startedAt;
        long end = round.endedAt;
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        Date startDate = new Date(start);
        Date endDate = new Date(end);
        StringBuffer buffer = new StringBuffer();
        startCalendar.setTime(startDate);
        endCalendar.setTime(endDate);
        // A key of 0 or below, which uploadRounds uses as the end marker, sends only an id of 0
        // and skips every other field.
        if(round.key <= 0L) {
            buffer.append("<round>");
            buffer.append("<id>0</id>");
            buffer.append("</round>");
            this.sendData(buffer.toString());
            this.waitForReceived();
            return;
        }

        buffer.append("<round>");
        buffer.append("<id>" + round.key + "</id>");
        buffer.append("<courseid>" + round.courseKey + "</courseid>");
        // Calendar months are 0-based, so March, stored as 2, is sent as 3.
        buffer.append("<s_month>" + (startCalendar.get(Calendar.MONTH) + 1) + "</s_month>");
        buffer.append("<s_day>" + startCalendar.get(Calendar.DAY_OF_MONTH) + "</s_day>");
        buffer.append("<s_year>" + startCalendar.get(Calendar.YEAR) + "</s_year>");
        buffer.append("<s_hour>" + startCalendar.get(Calendar.HOUR_OF_DAY) + "</s_hour>");
        buffer.append("<s_min>" + startCalendar.get(Calendar.MINUTE) + "</s_min>");
        buffer.append("<s_sec>" + startCalendar.get(Calendar.SECOND) + "</s_sec>");
        buffer.append("<e_month>" + (endCalendar.get(Calendar.MONTH) + 1) + "</e_month>");
        buffer.append("<e_day>" + endCalendar.get(Calendar.DAY_OF_MONTH) + "</e_day>");
        buffer.append("<e_year>" + endCalendar.get(Calendar.YEAR) + "</e_year>");
        buffer.append("<e_hour>" + endCalendar.get(Calendar.HOUR_OF_DAY) + "</e_hour>");
        buffer.append("<e_min>" + endCalendar.get(Calendar.MINUTE) + "</e_min>");
        buffer.append("<e_sec>" + endCalendar.get(Calendar.SECOND) + "</e_sec>");
        buffer.append("<options>" + round.flags + "</options>");
        int playerCount = 0;

        // Players are counted from slot 0 up to the first slot whose playerId is 0, with at most
        // five. Ids of 7, 9, 0 and 3 give a count of 2, and the player after the gap is not sent.
        for(int p = 0; p < 5 && round.players[p].playerId > 0L; ++p) {
            ++playerCount;
        }

        // Only the counted players are written, each as a block prefixed with its index, with the
        // same 24 values per hole that downloadRound reads.
        buffer.append("<playerscount>" + playerCount + "</playerscount>");

        for(int p = 0; p < playerCount; ++p) {
            buffer.append("<p" + p + "_id>" + round.players[p].playerId + "</p" + p + "_id>");
            buffer.append("<p" + p + "_tees>" + round.players[p].teeIndex + "</p" + p + "_tees>");
            buffer.append("<p" + p + "_handicap>" + round.players[p].handicap + "</p" + p + "_handicap>");

            for(int hole = 0; hole < 18; ++hole) {
                buffer.append("<p" + p + "_hs" + hole + ">" + round.players[p].getStrokes(hole) + "</p" + p + "_hs" + hole + ">");
                buffer.append("<p" + p + "_hp" + hole + ">" + round.players[p].getPutts(hole) + "</p" + p + "_hp" + hole + ">");
                buffer.append("<p" + p + "_he" + hole + ">" + round.players[p].getFlags(hole) + "</p" + p + "_he" + hole + ">");
                buffer.append("<p" + p + "_hpen" + hole + ">" + round.players[p].getPenalty(hole) + "</p" + p + "_hpen" + hole + ">");
                buffer.append("<p" + p + "_d_l" + hole + ">" + round.players[p].drives[hole].lowBound + "</p" + p + "_d_l" + hole + ">");
                buffer.append("<p" + p + "_d_s" + hole + ">" + round.players[p].drives[hole].highBound + "</p" + p + "_d_s" + hole + ">");
                buffer.append("<p" + p + "_f1_l" + hole + ">" + round.players[p].fairway1[hole].lowBound + "</p" + p + "_f1_l" + hole + ">");
                buffer.append("<p" + p + "_f1_s" + hole + ">" + round.players[p].fairway1[hole].highBound + "</p" + p + "_f1_s" + hole + ">");
                buffer.append("<p" + p + "_f2_l" + hole + ">" + round.players[p].fairway2[hole].lowBound + "</p" + p + "_f2_l" + hole + ">");
                buffer.append("<p" + p + "_f2_s" + hole + ">" + round.players[p].fairway2[hole].highBound + "</p" + p + "_f2_s" + hole + ">");
                buffer.append("<p" + p + "_f3_l" + hole + ">" + round.players[p].fairway3[hole].lowBound + "</p" + p + "_f3_l" + hole + ">");
                buffer.append("<p" + p + "_f3_s" + hole + ">" + round.players[p].fairway3[hole].highBound + "</p" + p + "_f3_s" + hole + ">");
                buffer.append("<p" + p + "_a1_l" + hole + ">" + round.players[p].approach1[hole].lowBound + "</p" + p + "_a1_l" + hole + ">");
                buffer.append("<p" + p + "_a1_s" + hole + ">" + round.players[p].approach1[hole].highBound + "</p" + p + "_a1_s" + hole + ">");
                buffer.append("<p" + p + "_a2_l" + hole + ">" + round.players[p].approach2[hole].lowBound + "</p" + p + "_a2_l" + hole + ">");
                buffer.append("<p" + p + "_a2_s" + hole + ">" + round.players[p].approach2[hole].highBound + "</p" + p + "_a2_s" + hole + ">");
                buffer.append("<p" + p + "_c1_l" + hole + ">" + round.players[p].chip1[hole].lowBound + "</p" + p + "_c1_l" + hole + ">");
                buffer.append("<p" + p + "_c1_s" + hole + ">" + round.players[p].chip1[hole].highBound + "</p" + p + "_c1_s" + hole + ">");
                buffer.append("<p" + p + "_c2_l" + hole + ">" + round.players[p].chip2[hole].lowBound + "</p" + p + "_c2_l" + hole + ">");
                buffer.append("<p" + p + "_c2_s" + hole + ">" + round.players[p].chip2[hole].highBound + "</p" + p + "_c2_s" + hole + ">");
                buffer.append("<p" + p + "_p1_l" + hole + ">" + round.players[p].putt1[hole].lowBound + "</p" + p + "_p1_l" + hole + ">");
                buffer.append("<p" + p + "_p1_s" + hole + ">" + round.players[p].putt1[hole].highBound + "</p" + p + "_p1_s" + hole + ">");
                buffer.append("<p" + p + "_p2_l" + hole + ">" + round.players[p].putt2[hole].lowBound + "</p" + p + "_p2_l" + hole + ">");
                buffer.append("<p" + p + "_p2_s" + hole + ">" + round.players[p].putt2[hole].highBound + "</p" + p + "_p2_s" + hole + ">");
            }
        }

        // The game count comes from round.gameCount and is used directly as the bound for
        // round.games.
        buffer.append("<gamescount>" + round.gameCount + "</gamescount>");

        for(int game = 0; game < round.gameCount; ++game) {
            buffer.append("<gameId" + game + ">" + round.games[game].gameIndex + "</gameId" + game + ">");
            buffer.append("<gmask" + game + ">" + round.games[game].statusFlags + "</gmask" + game + ">");
            buffer.append("<gdollars" + game + ">" + round.games[game].wagerWhole + "</gdollars" + game + ">");
            buffer.append("<gcents" + game + ">" + round.games[game].wagerCents + "</gcents" + game + ">");
            buffer.append("<gstart" + game + ">" + round.games[game].start + "</gstart" + game + ">");
            buffer.append("<gend" + game + ">" + round.games[game].end + "</gend" + game + ">");
            // A null label is sent as an empty element.
            String label = round.games[game].label == null ? "" : round.games[game].label;
            buffer.append("<gcname" + game + ">" + label + "</gcname" + game + ">");

            for(int n = 0; n < 5; ++n) {
                buffer.append("<gp" + game + "_" + n + ">" + round.games[game].getMark(n) + "</gp" + game + "_" + n + ">");
                buffer.append("<gh" + game + "_" + n + ">" + round.games[game].getHandicap(n) + "</gh" + game + "_" + n + ">");
            }

            // Hole scores and options are sent with their array lengths, so any length is written
            // out in full.
            buffer.append("<gscount" + game + ">" + round.games[game].holeScores.length + "</gscount" + game + ">");

            for(int n = 0; n < round.games[game].holeScores.length; ++n) {
                buffer.append("<gs" + game + "_" + n + ">" + round.games[game].holeScores[n] + "</gs" + game + "_" + n + ">");
            }

            buffer.append("<gocount" + game + ">" + round.games[game].options.length + "</gocount" + game + ">");

            for(int n = 0; n < round.games[game].options.length; ++n) {
                buffer.append("<go" + game + "_" + n + ">" + round.games[game].options[n] + "</go" + game + "_" + n + ">");
            }
        }

        buffer.append("</round>");
        this.sendData(buffer.toString());
        this.waitForReceived();
    }

    private void dbsDoNotMatch() {
        // Action 1 wipes the local stores before the message is sent, so with resetOnMismatch set
        // a mismatch always clears this device's data.
        if(this.resetOnMismatch) {
            this.sendDbAction(1);
            return;
        }

        // Without automatic reset the decision is handed to the screen; sendDbAction is public and
        // can be called with the chosen action.
        this.screen.showMismatchChoice();
    }

    public final void sendDbAction(int action) {
        // The message is built as <dbaction><id>N</id></dbaction>, N being the action number.
        String message = "<dbaction>" + "<id>" + action + "</id>";
        message = message + "</dbaction>";
        // Only action 1 changes local data: the stores are reset and reopened before the message
        // goes out.
        if(action == 1) {
            GameState.getDatabase().resetStores();
            GameState.getDatabase().openStores();
        }

        this.sendData(message);
    }

    private static void deleteDatabase() {
        // The stores are reopened right after the reset because later commands in the same session
        // still read and write them.
        GameState.getDatabase().resetStores();
        GameState.getDatabase().openStores();
    }

    private void uploadDbId() {
        // The database id is the lastModified timestamp, sent both as raw milliseconds in id_test
        // and as date fields.
        long dbId = GameState.getDatabase().settings.lastModified;
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(dbId);
        // GMT is used so the fields do not depend on the device's zone; downloadDbId reads them
        // back in GMT as well. A value of 0 is sent as the year 1970, month 1, day 1, at 0:0:0.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.setTime(date);
        String message = "<dbid>" + "<id_test>" + dbId + "</id_test>";
        message = message + "<id_year>" + calendar.get(Calendar.YEAR) + "</id_year>";
        message = message + "<id_month>" + (calendar.get(Calendar.MONTH) + 1) + "</id_month>";
        message = message + "<id_day>" + calendar.get(Calendar.DAY_OF_MONTH) + "</id_day>";
        message = message + "<id_hour>" + calendar.get(Calendar.HOUR_OF_DAY) + "</id_hour>";
        message = message + "<id_min>" + calendar.get(Calendar.MINUTE) + "</id_min>";
        message = message + "<id_sec>" + calendar.get(Calendar.SECOND) + "</id_sec>";
        this.sendData(message + "</dbid>");
    }

    private void downloadDbId() {
        // The date arrives as a separate message after command 18; each field is cut out with
        // extractTag and parsed with Integer.parseInt, which throws on empty or non-numeric text.
        String message = this.receiveString();
        new Date();
        Calendar calendar = Calendar.getInstance();
        this.debugLog("downloadDbId: " + message);
        // extractTag matches the first tag that starts with the given name, so a tag such as
        // monthly placed before month would be picked instead.
        int month = Integer.parseInt(extractTag("month", message));
        int day = Integer.parseInt(extractTag("day", message));
        int year = Integer.parseInt(extractTag("year", message));
        int hour = Integer.parseInt(extractTag("hour", message));
        int minute = Integer.parseInt(extractTag("minute", message));
        int second = Integer.parseInt(extractTag("second", message));
        // The zone is set before the fields so they are read as GMT. Milliseconds keep their value
        // from getInstance, so the stored timestamp can differ from a whole second.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        Date time = calendar.getTime();
        // lastModified is changed in memory first, and saveSettings then writes it to storage.
        GameState.getDatabase().settings.lastModified = time.getTime();
        GameState.getDatabase().saveSettings();
    }

    private void downloadHighestId() {
        String message = this.receiveString();
        this.debugLog("downloadHightestId: " + message);
        // The id from the peer is passed to raiseLastId on the database.
        int highestId = Integer.parseInt(extractTag("id", message));
        GameState.getDatabase().raiseLastId(highestId);
    }

    private static String extractTag(String tag, String message) {
        // The value starts right after <tag>, which is why 2 is added for the two angle brackets,
        // and ends at the first </tag. For <command>12</command> this gives index 9 and returns
        // 12. A tag with attributes or a missing tag gives wrong bounds or an exception.
        return message.substring(message.indexOf("<" + tag) + tag.length() + 2, message.indexOf("</" + tag));
    }

    // Parses a number that may have leading zeros.
    private static int parseNumber(String text) {
        // Leading zeros are skipped before parsing: 010 gives start 1 and parses 10. For 000 no
        // other digit is found, start stays 0, and parseInt of 000 gives 0. An empty string throws
        // NumberFormatException.
        int start = 0;

        for(int i = 0; i < text.length(); ++i) {
            if(text.charAt(i) != '0') {
                start = i;
                break;
            }
        }

        return Integer.parseInt(text.substring(start));
    }

    private boolean sendData(String message) {
        this.debugLog("socketsSendData...");

        try {
            // RIM sends in chunks of at most 1024 bytes and reads a reply after each. A 2500-byte
            // message goes out as 1024, 1024 and 452 bytes with three replies.
            if(TellaNia.mfg == TellaNia.MFG_RIM) {
                // Sent in chunks of up to 1024 bytes, each answered by the peer.
                byte[] bytes = message.getBytes("UTF-8");
                int offset = 0;
                int remaining = bytes.length;

                while(remaining > 0) {
                    int chunk = Math.min(remaining, 1024);
                    this.output.write(bytes, offset, chunk);
                    remaining -= chunk;
                    offset += chunk;
                    // The exit message is not followed by a reply read, since it is the last thing
                    // sent before the link is closed.
                    if(!message.equals("<exit>000</exit>")) {
                        this.receiveString();
                    }
                }
            } else {
                // On the other transports the whole message is written at once, followed by a
                // single zero byte as the terminator that receiveString on the peer reads up to.
                this.output.write(message.getBytes("UTF-8"));
                this.output.write(0);
                this.output.flush();
            }
        } catch (Exception e) {
            // A write error is recorded on the screen and in failed rather than thrown, so callers
            // keep running and run checks failed at the end.
            this.screen.setErrorMessage("socketsSendData: " + e.toString());
            this.failed = true;
        }

        return true;
    }

    // Reads one message, terminated by a zero byte.
    private String receiveString() {
        // The empty string is what callers get back after an error, with failed set to true.
        String result = "";

        try {
            SyncClient.ByteCollector collector = new SyncClient.ByteCollector();

            int value;
            // A zero byte ends the message. At end of stream read returns -1, which as a byte is
            // still -1 and not 0, so the loop body runs and throws EOFException.
            while((byte)(value = this.input.read()) != 0) {
                if(value == -1) {
                    throw new EOFException();
                }

                collector.append((byte)value);
            }

            // The collected bytes are decoded as UTF-8; the terminating zero byte is not part of
            // the result.
            return collector.toString();
        } catch (Exception e) {
            // Any error, including a null input after stop, is recorded here and ends in failed
            // set to true.
            this.screen.setErrorMessage("socketsGetString: " + e.toString());
            this.failed = true;
            return result;
        }
    }

    /**
     * Collects the bytes of one incoming message in an array that grows in steps of 256 bytes as
     * it fills.
     */
    private static final class ByteCollector {
        private byte[] buf;
        private int size;
        private int count = 0;

        {
            // Starts with room for 256 bytes; size always equals the length of buf.
            this.size = 256;
            this.buf = new byte[this.size];
        }

        public final void append(byte value) {
            // When the array is full it grows by 256 and the old bytes are copied over, so the
            // 257th byte moves a 256-byte array into a 512-byte one.
            if(this.count >= this.size) {
                this.size += 256;
                byte[] grown = new byte[this.size];

                for(int i = 0; i < this.count; ++i) {
                    grown[i] = this.buf[i];
                }

                this.buf = grown;
            }

            this.buf[this.count++] = value;
        }

        public final String toString() {
            try {
                // Only the first count bytes are decoded, so the unused tail of the array is never
                // part of the string; if decoding fails an empty string is returned.
                return new String(this.buf, 0, this.count, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
