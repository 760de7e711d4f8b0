/*
 * Course list screen whose rows come from the course store, with courseIds kept parallel to the
 * rows so a row index maps to a record id. New, details, select and download open PlayerEditForm
 * or NewGameForm only after two StorageAlertListener space checks pass. Delete raises a
 * MessageAlert, and the same listener later receives that alert's yes, dismiss and no commands,
 * removing the course on confirmation. updateCommands hides details and delete whenever no ids
 * remain.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class RoundListScreen2 extends List implements CommandListener {

    private Displayable parentScreen;
    private Command backCommand;
    private Command detailsCommand;
    private Command downloadCommand;
    private Command deleteCommand;
    private Command newCommand;
    private Command diagnosticsCommand;
    /**
     * Record ids in row order: element i belongs to row i. The array becomes null after the last
     * course is removed.
     */
    private int[] courseIds;
    /**
     * Text shown by the diagnostics command; setting it also adds that command.
     */
    private String pendingName;

    public RoundListScreen2(Displayable displayable) {
        super("", List.IMPLICIT);
        super.setTitle(LocalizedStrings.getString(LocalizedStrings.courses));
        backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.back),
                DeviceProfile.backCommandType, 1);
        detailsCommand = new Command(LocalizedStrings.getString(LocalizedStrings.details),
                Command.SCREEN, 2);
        downloadCommand = new Command(LocalizedStrings.getString(LocalizedStrings.download),
                Command.SCREEN, 4);
        newCommand = new Command(LocalizedStrings.getString(LocalizedStrings.newItem),
                Command.SCREEN, 5);
        deleteCommand = new Command(LocalizedStrings.getString(LocalizedStrings.delete),
                Command.SCREEN, 6);
        diagnosticsCommand = new Command(LocalizedStrings.getString(LocalizedStrings.diagnostics),
                Command.SCREEN, 7);

        parentScreen = displayable;
        reload();
        super.setSelectCommand(null);
        addCommand(backCommand);
        addCommand(newCommand);
        addCommand(detailsCommand);
        addCommand(deleteCommand);
        addCommand(downloadCommand);
        setCommandListener(this);
    }

    public final void reload() {
        deleteAll();
        // Rows are rebuilt from the course store, and the returned ids are indexed by row for
        // every later lookup.
        courseIds = GameState.getDatabase().courseStore.fillChoice(this, true);
        updateCommands();
    }

    /**
     * A courseId of 0 rebuilds the whole list. Any other value rereads only the selected row's
     * record by its stored id and replaces that row's text, so the selection must still be on the
     * edited course.
     */
    public final void refreshItem(int courseId) {
        if (courseId == 0) {
            reload();
            return;
        }
        int selectedIndex = getSelectedIndex();
        CourseStore courseStore = GameState.getDatabase().courseStore;
        GameData entry = new GameData();
        entry.recordId = courseIds[selectedIndex];
        courseStore.readEntry(entry);
        set(selectedIndex, entry.name, null);
    }

    public final void setPendingName(String pendingName) {
        this.pendingName = pendingName;
        addCommand(diagnosticsCommand);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // The selection is read once up front; -1 means no row, which details and delete reject.
        int selected = getSelectedIndex();
        if (command == backCommand) {
            GameState.getDisplay().setCurrent(parentScreen);
            return;
        }
        if (command == newCommand) {
            // The course-store check runs first, and && skips the round-store check when it fails;
            // the form opens only if both pass.
            StorageAlertListener courseSpace = new StorageAlertListener(this, 2000);
            StorageAlertListener roundSpace = new StorageAlertListener(this, 4000);
            if (courseSpace.checkSpace(TellaNia.database.coursesRecords) && roundSpace.checkSpace(TellaNia.database.roundsRecords)) {
                PlayerEditForm courseForm = new PlayerEditForm(this, 0);
                GameState.getDisplay().setCurrent(courseForm);
            }
            return;
        }
        if (command == detailsCommand || command == List.SELECT_COMMAND) {
            if (selected < 0) return;
            StorageAlertListener courseSpace = new StorageAlertListener(this, 2000);
            StorageAlertListener roundSpace = new StorageAlertListener(this, 4000);

            if (courseSpace.checkSpace(TellaNia.database.coursesRecords) && roundSpace.checkSpace(TellaNia.database.roundsRecords)) {
                // The selected row's record id opens the editor on that course, while the new
                // command passes 0.
                PlayerEditForm courseForm = new PlayerEditForm(this, courseIds[selected]);
                GameState.getDisplay().setCurrent(courseForm);
            }
            return;
        }
        MessageAlert messageAlert;
        if (command == deleteCommand) {
            if (selected < 0) return;

            // A course referenced by any stored round gets a notice with choice 0, otherwise a
            // confirmation with choice 1. The choice is read back when the alert's command
            // arrives.
            boolean inUse = isCourseInUse(selected);
            if (inUse) {
                messageAlert = new MessageAlert(GameState.getDisplay(), LocalizedStrings.getString(LocalizedStrings.cannotDeleteCourse), 2);
                messageAlert.choice = 0;
            } else {
                messageAlert = new MessageAlert(GameState.getDisplay(), LocalizedStrings.getString(LocalizedStrings.confirmDeleteCourse), 1);
                messageAlert.choice = 1;

            }
        } else {
            // Yes and dismiss both come here, but only an alert whose choice is 1 removes the row,
            // so dismissing the in-use notice changes nothing.
            if (command == MessageAlert.yesCommand || command
                    == MessageAlert.dismissCommand) {
                GameState.getDisplay().setCurrent(this);
                if (((MessageAlert) displayable).choice == 1) removeCourse(selected);
                return;
            }
            if (command == MessageAlert.noCommand) {
                GameState.getDisplay().setCurrent(this);
                return;
            }
            if (command == downloadCommand) {
                StorageAlertListener courseSpace = new StorageAlertListener(this, 2000);
                StorageAlertListener roundSpace = new StorageAlertListener(this, 4000);
                if (courseSpace.checkSpace(TellaNia.database.coursesRecords) && roundSpace.checkSpace(TellaNia.database.roundsRecords)) {
                    GameState.getDisplay().setCurrent(new NewGameForm(this));
                }
                return;
            }
            // Diagnostics without a pending name does nothing.
            if (command != diagnosticsCommand || pendingName == null) return;
            messageAlert = new MessageAlert(TellaNia.display,
                    LocalizedStrings.getString(LocalizedStrings.diagnostics), pendingName, 2);
        }
        // Each alert built above reports its commands back to this listener.
        messageAlert.setCommandListener(this);
    }

    /**
     * Deletes the course's GPS record first when its gpsKey is nonzero, then the course record and
     * list row, and then shrinks courseIds to match.
     */
    private void removeCourse(int index) {
        CourseStore courseStore = GameState.getDatabase().courseStore;
        GameData entry = new GameData();
        entry.recordId = courseIds[index];
        courseStore.readEntry(entry);
        long key;
        if ((key = entry.gpsKey) != 0L) {
            GameState.getDatabase().gpsStore.deleteRecord(key);
        }
        courseStore.deleteRecord(courseIds[index]);
        delete(index);
        // Removing the only id clears the array and hides details and delete; otherwise rows
        // remain and the commands stay.
        if (courseIds.length == 1) {
            courseIds = null;
            updateCommands();
            return;
        }
        // Copies every id except the removed one; for example, ids {7, 9, 12} with index 1 become
        // {7, 12}.
        int remainingIds[] = new int[courseIds.length - 1];
        for (int dest = 0, src = 0; src < courseIds.length; src++)
            if (src != index) remainingIds[dest++] = courseIds[src];

        courseIds = remainingIds;
    }

    private void updateCommands() {
        if (courseIds == null || courseIds.length == 0) {
            removeCommand(detailsCommand);
            removeCommand(deleteCommand);
            return;
        } else {
            addCommand(detailsCommand);
            addCommand(deleteCommand);
            return;
        }
    }

    /**
     * Walks every stored round, resolving its courseKey to a course entry and comparing that
     * record id with the row's id, and stops at the first match.
     */
    private boolean isCourseInUse(int index) {
        boolean inUse = false;
        GameState.getDatabase().roundStore.rebuildEnumerator();
        while (GameState.getDatabase().roundStore.hasNextRecord())  {
            Round round = GameState.getDatabase().roundStore.nextRecord();

            GameData course = GameState.getDatabase().courseStore
                    .findEntryByKey(round.courseKey);
            if (course.recordId == courseIds[index]) {
                inUse = true;
                break;
            }
        }
        return inUse;
    }
}
