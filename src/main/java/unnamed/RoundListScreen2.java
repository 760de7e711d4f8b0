package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class RoundListScreen2 extends List implements CommandListener {

    private Displayable parentScreen;
    private Command backCommand;
    private Command deleteCommand;
    private Command newCommand;
    private Command infoCommand;
    private Command playCommand;
    private Command renameCommand;
    private int[] roundIds;
    private String pendingName;

    public RoundListScreen2(Displayable displayable) {
        super("", List.IMPLICIT);
        super.setTitle(LocalizedStrings.getString(LocalizedStrings.courses));
        backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.back),
                DeviceProfile.labelOffset, 1);
        deleteCommand = new Command(LocalizedStrings.getString(LocalizedStrings.details),
                Command.SCREEN, 2);
        newCommand = new Command(LocalizedStrings.getString(LocalizedStrings.download),
                Command.SCREEN, 4);
        playCommand = new Command(LocalizedStrings.getString(LocalizedStrings.newItem),
                Command.SCREEN, 5);
        infoCommand = new Command(LocalizedStrings.getString(LocalizedStrings.delete),
                Command.SCREEN, 6);
        renameCommand = new Command(LocalizedStrings.getString(LocalizedStrings.diagnostics),
                Command.SCREEN, 7);

        parentScreen = displayable;
        reload();
        super.setSelectCommand(null);
        addCommand(backCommand);
        addCommand(playCommand);
        addCommand(deleteCommand);
        addCommand(infoCommand);
        addCommand(newCommand);
        setCommandListener(this);
    }

    public final void reload() {
        deleteAll();
        CourseStore courseStore;
        roundIds = (courseStore = GameState.getDatabase().courseStore).fillChoice(this, true);
        updateCommands();
    }

    public final void refreshItem(int index) {
        if (index == 0) {
            reload();
            return;
        }
        int selectedIndex = getSelectedIndex();
        CourseStore courseStore = GameState.getDatabase().courseStore;
        GameData entry = new GameData();
        entry.playerCount = roundIds[selectedIndex];
        courseStore.readEntry(entry);
        set(selectedIndex, entry.name, null);
    }

    public final void setPendingName(String pendingName) {
        this.pendingName = pendingName;
        addCommand(renameCommand);
    }

    public final void commandAction(Command command, Displayable displayable) {
        int j = getSelectedIndex();
        if (command == backCommand) {
            GameState.getDisplay().setCurrent(parentScreen);
            return;
        }
        if (command == playCommand) {
            StorageAlertListener alertListener = new StorageAlertListener(this, 2000);
            StorageAlertListener alertListener2 = new StorageAlertListener(this, 4000);
            if (alertListener.checkSpace(TellaNia.database.coursesRecords) && alertListener2.checkSpace(TellaNia.database.roundsRecords)) {
                PlayerEditForm playerEditForm = new PlayerEditForm(this, 0);
                GameState.getDisplay().setCurrent(playerEditForm);
            }
            return;
        }
        if (command == deleteCommand || command == List.SELECT_COMMAND) {
            if (j < 0) return;
            StorageAlertListener alertListener = new StorageAlertListener(this, 2000);
            StorageAlertListener alertListener2 = new StorageAlertListener(this, 4000);

            if (alertListener.checkSpace(TellaNia.database.coursesRecords) && alertListener2.checkSpace(TellaNia.database.roundsRecords)) {
                PlayerEditForm playerEditForm = new PlayerEditForm(this, roundIds[j]);
                GameState.getDisplay().setCurrent(playerEditForm);
            }
            return;
        }
        MessageAlert messageAlert;
        if (command == infoCommand) {
            if (j < 0) return;

            boolean roundExists = isRoundOwnedBy(j);
            if (roundExists) {
                messageAlert = new MessageAlert(GameState.getDisplay(), LocalizedStrings.getString(LocalizedStrings.cannotDeleteCourse), 2);
                messageAlert.choice = 0;
            } else {
                messageAlert = new MessageAlert(GameState.getDisplay(), LocalizedStrings.getString(LocalizedStrings.confirmDeleteCourse), 1);
                messageAlert.choice = 1;

            }
        } else {
            if (command == MessageAlert.cancelCommand || command
                    == MessageAlert.dismissCommand) {
                GameState.getDisplay().setCurrent(this);
                if (((MessageAlert) displayable).choice == 1) removeRound(j);
                return;
            }
            if (command == MessageAlert.okCommand) {
                GameState.getDisplay().setCurrent(this);
                return;
            }
            if (command == newCommand) {
                StorageAlertListener alertListener = new StorageAlertListener(this, 2000);
                StorageAlertListener alertListener2 = new StorageAlertListener(this, 4000);
                if (alertListener.checkSpace(TellaNia.database.coursesRecords) && alertListener2.checkSpace(TellaNia.database.roundsRecords)) {
                    GameState.getDisplay().setCurrent(new NewGameForm(this));
                }
                return;
            }
            if (command != renameCommand || pendingName == null) return;
            messageAlert = new MessageAlert(TellaNia.display,
                    LocalizedStrings.getString(LocalizedStrings.diagnostics), pendingName, 2);
        }
        messageAlert.setCommandListener(this);
    }

    private void removeRound(int i) {
        CourseStore recordStore = GameState.getDatabase().courseStore;
        GameData entry = new GameData();
        entry.playerCount = roundIds[i];
        recordStore.readEntry(entry);
        long key;
        if ((key = entry.startTime) != 0L) {
            GameState.getDatabase().gpsStore.deleteRecord(key);
        }
        recordStore.deleteRecord(roundIds[i]);
        delete(i);
        if (roundIds.length == 1) {
            roundIds = null;
            updateCommands();
            return;
        }
        int arr[] = new int[roundIds.length - 1];
        for (int j1 = 0, k1 = 0; k1 < roundIds.length; k1++)
            if (k1 != i) arr[j1++] = roundIds[k1];

        roundIds = arr;
    }

    private void updateCommands() {
        if (roundIds == null || roundIds.length == 0) {
            removeCommand(deleteCommand);
            removeCommand(infoCommand);
            return;
        } else {
            addCommand(deleteCommand);
            addCommand(infoCommand);
            return;
        }
    }

    private boolean isRoundOwnedBy(int i) {
        boolean flag = false;
        GameState.getDatabase().roundStore.rebuildEnumerator();
        while (GameState.getDatabase().roundStore.hasNextRecord())  {
            Round roundEntry = GameState.getDatabase().roundStore.nextRecord();

            GameData recordStoreByRoundKey = GameState.getDatabase().courseStore
                    .findEntryByKey(roundEntry.roundTime);
            if (recordStoreByRoundKey.playerCount == roundIds[i]) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
