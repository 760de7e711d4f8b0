/*
 * Edits the sync setup held in the database's network config and starts a transfer. Without a
 * return form it is the sync settings screen: it offers players, courses and rounds as a bit mask,
 * plus a choice of USB cable or network with a host field. With a return form it only shows the
 * phone instructions. Start checks the host, saves and opens a progress screen; cancel saves and
 * goes back; the alert's dismiss returns to this form.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class SyncSettingsForm extends Form implements CommandListener, ItemStateListener {
    public Command saveCommand;
    public Command applyCommand;
    public Command backCommand;
    private RoundsScreen roundsScreen;
    private GameSettingsForm returnForm;
    private ChoiceGroup syncOptions;
    private ChoiceGroup methodChoice;
    private TextField hostField;
    /**
     * The form position of the host field while it is shown, which is right after the method
     * choice.
     */
    private int hostFieldIndex;

    public SyncSettingsForm(final RoundsScreen roundsScreen) {
        this(roundsScreen, null);
    }

    public SyncSettingsForm(final RoundsScreen roundsScreen, final GameSettingsForm returnForm) {
        super(null);
        SyncSettingsForm syncSettingsForm;
        String title;
        if (returnForm != null) {
            syncSettingsForm = this;
            title = "Data Setup";
        }
        else {
            syncSettingsForm = this;
            title = "Sync Settings";
        }
        syncSettingsForm.setTitle(title);
        this.roundsScreen = roundsScreen;
        this.returnForm = returnForm;
        // The OK command is labelled Start because it saves and then begins the sync.
        this.saveCommand = new Command(LocalizedStrings.getString(LocalizedStrings.start), Command.OK, 1);
        this.backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), Command.CANCEL, 2);
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        int textId = LocalizedStrings.syncPcInstructions;
        if (returnForm != null) {
            textId = LocalizedStrings.syncPhoneInstructions;
        }
        final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        final StringItem stringItem;
        (stringItem = new StringItem(null, LocalizedStrings.getString(textId))).setFont(font);
        this.append(stringItem);
        // The option and connection items are built only without a return form, so syncOptions and
        // methodChoice stay null otherwise, and later code checks for that.
        if (returnForm == null) {
            (this.syncOptions = new ChoiceGroup("", Choice.MULTIPLE)).append("Players", null);
            this.syncOptions.append("Courses", null);
            this.syncOptions.append("Rounds", null);
            final int selected = TellaNia.database.networkConfig.syncOptions;
            // Bit i of the stored mask selects option i; e.g. mask 5 checks Players and Rounds.
            for (int i = 0; i < 3; ++i) {
                if ((selected & 1 << i) != 0x0) {
                    this.syncOptions.setSelectedIndex(i, true);
                }
            }
            this.append(this.syncOptions);
            this.addConnectionFields();
        }
        this.setCommandListener(this);
    }

    private void addConnectionFields() {
        (this.methodChoice = new ChoiceGroup("Method:", Choice.POPUP)).append("USB Cable", null);
        this.methodChoice.append("WiFi/Network", null);
        // The stored method indexes the popup directly: 0 is USB cable and 1 is network.
        this.methodChoice.setSelectedIndex(TellaNia.database.networkConfig.method, true);
        this.append(this.methodChoice);
        // Taken before anything else is appended, so the host field is always the last item and
        // removing it shifts no other index.
        this.hostFieldIndex = this.size();
        this.hostField = new TextField("Host address:", "", 40, TextField.ANY);
        if (TellaNia.database.networkConfig.method != 0) {
            this.hostField.setString(TellaNia.database.networkConfig.host);
            this.append(this.hostField);
        }
        this.setItemStateListener(this);
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        Display display = null;
        Form form = null;
        if (command == this.saveCommand || command == this.applyCommand) {
            // Network with an empty host stops here with an alert, before anything is saved.
            if (this.methodChoice != null && this.methodChoice.getSelectedIndex() == 1 && this.hostField.size() == 0) {
                final MessageAlert messageAlert;
                (messageAlert = new MessageAlert(TellaNia.display, "Please enter a host address.", 2)).setCommandListener(this);
                return;
            }
            this.saveSettings();
            ProgressScreen progressScreen;
            if (this.returnForm == null) {
                final boolean[] selected = new boolean[3];
                this.syncOptions.getSelectedFlags(selected);
                progressScreen = new ProgressScreen(this.roundsScreen, null, false, false, false);
            }
            else {
                progressScreen = new ProgressScreen(this.roundsScreen, this.returnForm, false, false, false);
            }
            // applyCommand takes the same path as saveCommand but turns on the progress screen's
            // debug mode.
            if (command == this.applyCommand) {
                progressScreen.setDebug(true);
            }
            display = TellaNia.display;
            form = progressScreen;
        }
        else if (command == this.backCommand) {
            // Back also saves, so edits made on this form are kept when leaving it.
            this.saveSettings();
            if (this.returnForm == null) {
                display = GameState.getDisplay();
                form = this.roundsScreen;
            }
            else {
                display = GameState.getDisplay();
                form = this.returnForm;
            }
        }
        else {
            // The only other command handled is the alert's dismiss, which redisplays this form so
            // the host can be entered.
            if (command != MessageAlert.dismissCommand) {
                return;
            }
            display = TellaNia.display;
            form = this;
        }
        display.setCurrent(form);
    }

    public final void itemStateChanged(final Item item) {
        if (item == this.methodChoice) {
            if (this.methodChoice.getSelectedIndex() == 0) {
                // Choosing USB removes the host field; choosing network puts it back at the same
                // index, filled with localhost on the emulator when it is empty.
                this.delete(this.hostFieldIndex);
            }
            else {
                if (TellaNia.phone == TellaNia.PHONE_EMULATOR && this.hostField.size() == 0) {
                    this.hostField.setString("localhost");
                }
                this.insert(this.hostFieldIndex, this.hostField);
            }
        }
    }

    private void saveSettings() {
        if (this.syncOptions != null) {
            int selection = 0;
            for (int i = 0; i < this.syncOptions.size(); ++i) {
                if (this.syncOptions.isSelected(i)) {
                    selection |= 1 << i;
                }
            }
            TellaNia.database.networkConfig.syncOptions = selection;
        }
        if (this.methodChoice != null) {
            int selectedIndex;
            // Stores the selected index as the method and then sets the host to match: network
            // takes the typed text, while USB leaves the host alone except on one manufacturer's
            // phones, where a fixed host name is written.
            TellaNia.database.networkConfig.method = (short)(selectedIndex = this.methodChoice.getSelectedIndex());
            switch (selectedIndex) {
                case 0: {
                    if (TellaNia.mfg == TellaNia.MFG_SONY) {
                        TellaNia.database.networkConfig.host = "wsockhost.mrouter";
                        break;
                    }
                    break;
                }
                case 1: {
                    TellaNia.database.networkConfig.host = this.hostField.getString();
                    break;
                }
            }
        }
        // The config is written even when neither group exists, as on the data setup form.
        TellaNia.database.saveNetworkConfig();
    }
}
