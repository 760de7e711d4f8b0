/*
 * Edits one player's settings record. loadRecord copies stored values, or defaults for id 0, into
 * the text fields and choice groups. The save command validates the name, copies the fields back,
 * converts the handicap text according to the chosen method, stores the record, and returns to the
 * caller in a way that depends on the caller's type. A handicap is kept as one signed int:
 * negative for the plus option and 0 for no value. The clubs command opens a bag list for the same
 * record.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Popup form for inputting/editing a player's name and handicap. 
 */
public final class GameSettingsForm extends Form implements CommandListener {
    private Command saveCommand;
    private Command cancelCommand;
    private Command clubsCommand;
    private TextField  nameField;
    private TextField  shortNameField;
    private ChoiceGroup sideChoice;
    private ChoiceGroup modeChoice;
    private TextField  strokeField;
    private ChoiceGroup plusChoice;
    private Displayable returnScreen;
    /**
     * Null until loadRecord or the first save; the save path creates one when needed.
     */
    private GameSettings record;
    /**
     * 0 marks a new player, which decides between addPlayer and replacePlayer on a scorecard.
     */
    private int          recordId;

    /**
     * @param returnScreen
     * @param showCancel true to show the cancel command
     */
    public GameSettingsForm(final Displayable returnScreen, final boolean showCancel) {
        super("");
        this.setTitle(LocalizedStrings.getString(LocalizedStrings.player));
        this.returnScreen = returnScreen;
        this.buildForm(showCancel);
    }

    /**
     * @param showCancel true to show the cancel command.
     */
    private void buildForm(final boolean showCancel) {
        // initialize command objects
        this.saveCommand    = new Command(LocalizedStrings.getString(LocalizedStrings.done),    DeviceProfile.doneCommandType,     1);
        this.cancelCommand  = new Command(LocalizedStrings.getString(LocalizedStrings.cancel),  DeviceProfile.cancelCommandType,   2);
        this.clubsCommand   = new Command(LocalizedStrings.getString(LocalizedStrings.clubs),   Command.SCREEN,      3);
        int formStyle = Choice.POPUP;
        // When mfg is 4, the choices are shown as exclusive lists instead of popups.
        if (TellaNia.mfg == 4) {
            formStyle = Choice.EXCLUSIVE;
        }
        // initialize form items
        this.nameField       = new TextField(LocalizedStrings.getString(LocalizedStrings.scorecardNameLabel), "", 6,  TextField.ANY);
        // The 6-character field above is the one save requires; this 19-character field is filled
        // from it when left empty.
        this.shortNameField  = new TextField(LocalizedStrings.getString(LocalizedStrings.fullNameLabel),      "", 19, TextField.ANY);
        this.sideChoice      = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.sexLabel),          formStyle);
        this.modeChoice      = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.hdcpType),          formStyle);
        this.strokeField     = new TextField(LocalizedStrings.getString(LocalizedStrings.hdcpValue),           "", 4,  TextField.DECIMAL);
        // A single checkbox; when checked, the handicap is stored negative.
        this.plusChoice      = new ChoiceGroup(null, ChoiceGroup.MULTIPLE);
        // initialize choices
        this.plusChoice.append(LocalizedStrings.getString(LocalizedStrings.proHdcpIndex), null);
        this.sideChoice.append(    LocalizedStrings.getString(LocalizedStrings.male),         null);
        this.sideChoice.append(    LocalizedStrings.getString(LocalizedStrings.female),       null);
        this.sideChoice.setSelectedIndex(0, true);
        this.modeChoice.append(    LocalizedStrings.getString(LocalizedStrings.handicap),     null);
        this.modeChoice.append(    LocalizedStrings.getString(LocalizedStrings.usgaIndex),    null);
        this.modeChoice.append(    LocalizedStrings.getString(LocalizedStrings.averageScore), null);
        this.modeChoice.append(    LocalizedStrings.getString(LocalizedStrings.egaIndex),     null);
        this.modeChoice.setSelectedIndex(0, true);
        // build the form
        this.append(this.nameField);
        this.append(this.shortNameField);
        this.append(this.sideChoice);
        this.append(this.modeChoice);
        this.append(this.strokeField);
        this.append(this.plusChoice);
        this.addCommand(this.saveCommand);
        if (showCancel) {
            this.addCommand(this.cancelCommand);
        }
        this.addCommand(this.clubsCommand);
        this.setCommandListener(this);
    }

    /**
     * @param recordId
     */
    public final void loadRecord(final int recordId) {
        this.record = (new GameSettings());                      
        this.recordId = (this.record.recordId = recordId);
        // Ids of 0 or less keep the defaults of a fresh record.
        if (this.recordId > 0) { // existing record: load it
            TellaNia.database.playerStore.loadPlayer(this.record);
        }
        this.nameField.setString( this.record.title);
        this.shortNameField.setString(this.record.note);
        // Clamps stored values into the choice ranges, so a method of 7 selects index 3 and -1
        // selects 0.
        int  index  = Math.max(Math.min(this.record.sex,(this.sideChoice.size()-1)),0);
        this.sideChoice.setSelectedIndex(index, true);
        int modeIndex = Math.max(Math.min(this.record.handicapMethod,(this.modeChoice.size()-1)),0);
        this.modeChoice.setSelectedIndex(modeIndex, true);
        String handicapText;
        if ((index = this.record.handicap) == 0) { // no value stored
            handicapText = "";
        } else {
            boolean plus;
            // A negative stored value shows as its absolute value with the plus box checked. When
            // the value is 0, the box keeps its current state.
            if(index < 0) {
                index = -index;
                plus = true;
            } else {
                plus = false;
            }
            this.plusChoice.setSelectedIndex(0, plus);
            // Methods 1 and 3 are the two index entries and use formatScore; the others use
            // formatInt, both 4 characters wide.
            if (modeIndex != 1 && modeIndex != 3) {
                handicapText = ScoreFormat.formatInt(index,4);
            } else {
                handicapText = ScoreFormat.formatScore(index,4);
            }
        }
        this.strokeField.setString(handicapText);
    }

    /**
     * Perform validation and persist user input.
     * @param command
     * @param disp
     */
    public final void commandAction(final Command command, final Displayable disp) {
        final Display display = TellaNia.display;
        
        if (command == this.saveCommand) {
        		final MessageAlert messageAlert;
            // An empty scorecard name blocks saving, and the plain alert's dismiss returns to this
            // form.
            if (this.nameField.getString().length() < 1) {
                messageAlert = new MessageAlert(display, LocalizedStrings.getString(LocalizedStrings.scorecardNameRequired), 2);
                messageAlert.setCommandListener(this);
            } else {
                // Saving without a prior loadRecord starts a fresh record under the current
                // recordId.
                if(this.record == null) {
                    this.record = new GameSettings();
                    this.record.recordId = this.recordId;
                }
                this.record.title = this.nameField.getString();
                if(this.shortNameField.getString().length() < 1) {
                    this.shortNameField.setString(this.nameField.getString());
                }
                this.record.note = this.shortNameField.getString();
                this.record.sex     = this.sideChoice.getSelectedIndex();
                this.record.handicapMethod      = this.modeChoice.getSelectedIndex();
                final GameSettings player = this.record;
                int handicap;
                // Parses with the counterpart of the formatter loadRecord chose for the same
                // method.
                if(player.handicapMethod != 1 && player.handicapMethod != 3) {
                    handicap = ScoreFormat.parseWhole(this.strokeField.getString());
                } else {
                	handicap = ScoreFormat.parseScore(this.strokeField.getString());
                }
                // Only a positive parsed value is negated, so checking plus on 0 still stores 0.
                if(this.plusChoice.isSelected(0) && handicap > 0) {
                	handicap = -handicap;
                }
                player.handicap = handicap;
                TellaNia.database.playerStore.savePlayer(record);
                // The record's timestamp after saving is the id handed on to the return screen.
                final int playerId = (int)this.record.timestamp;    
                // SavedGamesList takes over through openItem, with no setCurrent here. A scorecard
                // adds the player when recordId is 0 and replaces one otherwise.
                if ((this.returnScreen instanceof SavedGamesList)) {
                    ((SavedGamesList)this.returnScreen).openItem(playerId);
                } else if(this.returnScreen instanceof ScoreCardScreen2) {
		    if(this.recordId == 0) {
			((ScoreCardScreen2)this.returnScreen).addPlayer(playerId);
		    } else {
			((ScoreCardScreen2)this.returnScreen).replacePlayer(playerId);
		    }
		    display.setCurrent(this.returnScreen);
                } else {
                    // A round list refreshes the entry under the id this form was loaded with.
                    if(this.returnScreen instanceof RoundListScreen) {
                        ((RoundListScreen)this.returnScreen).refreshItem(this.recordId);
                    }
		    display.setCurrent(this.returnScreen);
                }
            }
        } else if (command == this.cancelCommand) {
            display.setCurrent(this.returnScreen);
        } else if (command == this.clubsCommand) {
            // Passes the current record, which is still null if loadRecord was never called.
            display.setCurrent(new BagList(this, this.record));
        } else if (command == MessageAlert.dismissCommand) {
            display.setCurrent(this);
        }
    }
}
