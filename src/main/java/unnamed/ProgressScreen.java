/*
 * Form that shows the progress of a sync run. The constructor lays out a gauge and three text
 * items, then starts a SyncClient that is handed this form. Its public methods update the gauge,
 * the texts and the diagnostics command. onWorkDone and the Done and Cancel commands leave the
 * form for the parent screen, or for the fallback form when one was given.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

public final class ProgressScreen extends Form implements CommandListener {
    private Command doneCommand;
    private Command backCommand;
    private RoundsScreen parentScreen;
    private GameSettingsForm fallbackScreen;
    private SyncClient worker;
    /**
     * Set only by markConnectFailed. Done reads it to choose the fallback form over the parent
     * screen.
     */
    private boolean connectFailed;
    private Gauge progressGauge;
    private StringItem statusItem;
    private StringItem detailItem;
    private StringItem logItem;
    private Command errorCommand;
    /**
     * Text shown by the diagnostics alert; the Diagnostics command is present only while it is
     * non-empty.
     */
    private String errorMessage;

    public ProgressScreen(RoundsScreen parent, GameSettingsForm fallback, boolean clearPlayers, boolean clearCourses, boolean clearRounds) {
        super(LocalizedStrings.getString(LocalizedStrings.synchronize));
        parentScreen = parent;
        fallbackScreen = fallback;
        connectFailed = false;
        doneCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.SCREEN, 1);
        backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), Command.CANCEL, 2);
        errorCommand = new Command(LocalizedStrings.getString(LocalizedStrings.diagnostics), Command.SCREEN, 3);
        this.addCommand(doneCommand);
        this.addCommand(backCommand);
        // Non-interactive gauge from 0 to 100, which setProgress and onWorkDone drive directly.
        progressGauge = new Gauge(null, false, 100, 0);
        this.append(progressGauge);
        // Unnamed empty item with no field kept, used only as spacing between the gauge and the
        // status text.
        this.append(new StringItem(null, null));
        statusItem = new StringItem(null, null);
        this.append(statusItem);
        logItem = new StringItem(null, null);
        this.append(logItem);
        detailItem = new StringItem(null, null);
        this.append(detailItem);
        this.setCommandListener(this);
        // Tells the worker whether a fallback form exists, so it can act on a failed connection.
        boolean hasFallback = fallbackScreen != null;
        try {
            worker = new SyncClient(this, clearPlayers, clearCourses, clearRounds, hasFallback);
            worker.start();
        } catch (Exception ex) {
            setErrorMessage(ex.toString());
        }
    }

    /**
     * Calls startLoading on the parent, fills the gauge, then blocks the calling thread for two
     * seconds before switching to the parent screen. An interrupted sleep is ignored and the
     * switch still happens.
     */
    public final void onWorkDone() {
        parentScreen.startLoading();
        progressGauge.setValue(100);
        try {
            Thread.currentThread();
            Thread.sleep(2000L);
        } catch (Exception ex) {
        }
        TellaNia.display.setCurrent(parentScreen);
    }

    public final void setProgress(int progress) {
        progressGauge.setValue(progress);
    }

    public final void setDebug(boolean debug) {
        worker.debug = debug;
    }

    public final void markConnectFailed() {
        connectFailed = true;
        setStatus(LocalizedStrings.getString(LocalizedStrings.syncConnectFailed));
    }

    public final void showMismatchChoice() {
        SelectionForm selectionForm = new SelectionForm(this, worker);
        TellaNia.display.setCurrent(selectionForm);
    }

    public final void setStatus(String status) {
        statusItem.setText(status);
    }

    /**
     * Appends with no separator, so callers supply their own line breaks. A null current text
     * means the first chunk becomes the whole log.
     */
    public final void appendLog(String text) {
        String current;
        String newText;
        if ((current = logItem.getText()) != null) {
            newText = new StringBuffer().append(current).append(text).toString();
        } else {
            newText = text;
        }
        logItem.setText(newText);
    }

    public final void setDetail(String message) {
        detailItem.setText(message);
    }

    /**
     * Under MIDP, adding a command already on the form has no effect, so repeated non-empty
     * messages only replace the text. Null or empty removes the command.
     */
    public final void setErrorMessage(String message) {
        errorMessage = message;
        if (errorMessage != null && errorMessage.length() > 0) {
            addCommand(errorCommand);
        } else {
            removeCommand(errorCommand);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == doneCommand) {
            // Done does nothing while the worker is still running, so the user cannot leave
            // mid-sync this way.
            if (worker != null && worker.running) {
                return;
            }
            parentScreen.startLoading();
            if (fallbackScreen != null) {
                // With a fallback form present, the user lands there only after a failed
                // connection; a successful run goes to the parent screen.
                if (connectFailed) {
                    TellaNia.display.setCurrent(fallbackScreen);
                } else {
                    TellaNia.display.setCurrent(parentScreen);
                }
            } else {
                TellaNia.display.setCurrent(parentScreen);
            }
        } else if (command == backCommand) {
            // Cancel stops a running worker first, then leaves without calling startLoading,
            // unlike Done.
            if (worker != null && worker.running) {
                worker.stop();
            }
            if (fallbackScreen != null) {
                TellaNia.display.setCurrent(fallbackScreen);
            } else {
                TellaNia.display.setCurrent(parentScreen);
            }
        } else {
            if (command == errorCommand) {
                // The alert reports its dismiss command back to this form, which handles it below
                // by redisplaying this form.
                MessageAlert alert = new MessageAlert(TellaNia.display, LocalizedStrings.getString(LocalizedStrings.diagnostics), errorMessage, 2);
                alert.setCommandListener(this);
                return;
            }
            if (command != MessageAlert.dismissCommand) {
                return;
            }
            TellaNia.display.setCurrent(this);
        }
    }
}
