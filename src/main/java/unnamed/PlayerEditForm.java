/*
 * Form for creating or editing a course record. The upper fields hold the record's text details
 * and a yards-or-meters choice, and one shared set of tee fields shows the tee picked by the five
 * tee commands. The constructor reads the record when given a positive id, then loadFields fills
 * the form. Switching tees stores the shown fields into the current tee with saveTee before
 * loadTee shows the next one. Done saves the shown tee, checks that the course and first tee have
 * names, writes the record, updates the opening screen and returns to it.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
* Edits a course record and its tees.
*/
public final class PlayerEditForm extends Form implements CommandListener {
    public Command saveCommand;
    public Command cancelCommand;
    public Command detailsCommand;
    public Command tee1Command;
    public Command tee2Command;
    public Command tee3Command;
    public Command tee4Command;
    public Command tee5Command;
    /**
     * Screen shown again after save or cancel; on save it is also told about the written record
     * when it is a course list or the game menu.
     */
    private Displayable returnScreen;
    /**
     * Record being edited; without a positive id it is a fresh GameData that is only written on
     * save.
     */
    private GameData courseRecord;
    private TextField nameField;
    private TextField homeField;
    private TextField clubField;
    private TextField ageField;
    private TextField genderField;
    private ChoiceGroup optionGroup;
    private TextField holeNameField;
    private TextField parField;
    private TextField distanceField;
    private TextField lengthField;
    private TextField strokesField;
    private TextField penaltyField;
    /**
     * Index into courseRecord.tees of the tee the shared tee fields show, 0 to 4 as set by the tee
     * commands.
     */
    private int currentTee;
    
    public PlayerEditForm(Displayable screen, int courseId) {
        super(null);
        // The title starts at tee 1 to match currentTee 0; switching tees rewrites it.
        setTitle(new StringBuffer().append(LocalizedStrings.getString(LocalizedStrings.courseTeeNumber)).append("1").toString());
        
        returnScreen = screen;
        
        saveCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), (DeviceProfile.doneCommandType), 1);
        cancelCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), (DeviceProfile.cancelCommandType), 2);
        tee1Command = new Command(LocalizedStrings.getString(LocalizedStrings.tee1), Command.SCREEN, 3);
        tee2Command = new Command(LocalizedStrings.getString(LocalizedStrings.tee2), Command.SCREEN, 4);
        tee3Command = new Command(LocalizedStrings.getString(LocalizedStrings.tee3), Command.SCREEN, 5);
        tee4Command = new Command(LocalizedStrings.getString(LocalizedStrings.tee4), Command.SCREEN, 6);
        tee5Command = new Command(LocalizedStrings.getString(LocalizedStrings.tee5), Command.SCREEN, 7);
        detailsCommand = new Command(LocalizedStrings.getString(LocalizedStrings.teeDetails), Command.SCREEN, 8);
        
        addCommand(saveCommand);
        addCommand(cancelCommand);
        addCommand(detailsCommand);
        addCommand(tee1Command);
        addCommand(tee2Command);
        addCommand(tee3Command);
        addCommand(tee4Command);
        addCommand(tee5Command);
        
        // General options
        nameField = new TextField(LocalizedStrings.getString(LocalizedStrings.nameLabel), null, 39, TextField.ANY);
        genderField = new TextField(LocalizedStrings.getString(LocalizedStrings.phoneLabel), null, 17, TextField.ANY);
        homeField = new TextField(LocalizedStrings.getString(LocalizedStrings.cityLabel), null, 19, TextField.ANY);
        clubField = new TextField(LocalizedStrings.getString(LocalizedStrings.stateLabel), null, 19, TextField.ANY);
        // Filled from and saved to the record's country value, at most 2 characters.
        ageField = new TextField(LocalizedStrings.getString(LocalizedStrings.countryLabel), null, 2, TextField.ANY);
        ageField.setLayout(Item.LAYOUT_2);
        optionGroup = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.measLabel), ChoiceGroup.POPUP);
        optionGroup.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_AFTER);
        optionGroup.append(LocalizedStrings.getString(LocalizedStrings.yards), null);
        optionGroup.append(LocalizedStrings.getString(LocalizedStrings.meters), null);
        append(nameField);
        append(genderField);
        append(homeField);
        append(clubField);
        append(ageField);
        append(optionGroup);
        
        // Hole options
        holeNameField = new TextField(LocalizedStrings.getString(LocalizedStrings.teeNameLabel), null, 12, TextField.ANY);
        append(holeNameField);
        parField = new TextField(LocalizedStrings.getString(LocalizedStrings.parLabel), null, 2, TextField.DECIMAL);
        parField.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_VCENTER);
        append(parField);
        
        // Rating fields allow 4 decimal characters and slope fields 3 digits; index 0 of the tee's
        // rating and slope goes in the first pair and index 1 in the second.
        distanceField = new TextField(LocalizedStrings.getString(LocalizedStrings.mensRating), null, 4, TextField.DECIMAL);
        lengthField = new TextField(LocalizedStrings.getString(LocalizedStrings.mensSlope), null, 3, TextField.NUMERIC);
        strokesField = new TextField(LocalizedStrings.getString(LocalizedStrings.womensRating), null, 4, TextField.DECIMAL);
        penaltyField = new TextField(LocalizedStrings.getString(LocalizedStrings.womensSlope), null, 3, TextField.NUMERIC);
        append(distanceField);
        append(lengthField);
        append(strokesField);
        append(penaltyField);
        
        currentTee = 0;
        
        courseRecord = new GameData();
        if (courseId > 0) {
            courseRecord.recordId = courseId;
            GameState.getDatabase().courseStore.readEntry(courseRecord);
        }
        
        loadFields();
        
        setCommandListener(this);
    }
    
    private void loadFields() {
        // A record with recordId 0 takes the unit from settings; a stored one shows meters (index
        // 1) when flag 1 is set and yards otherwise, the same bit commandAction writes on save.
        optionGroup.setSelectedIndex((courseRecord.recordId == 0) ? GameState.getDatabase().settings.lengthUnit :
            (courseRecord.hasFlag((byte)1) ? 1 : 0),
            true);
        nameField.setString(courseRecord.name);
        homeField.setString(courseRecord.city);
        clubField.setString(courseRecord.state);
        ageField.setString(courseRecord.country);
        genderField.setString(courseRecord.phone);
        
        loadTee();
    }
    
    private void loadTee() {
        HoleInfo tee = courseRecord.tees[currentTee];
        holeNameField.setString(tee.name);
        parField.setString(Integer.toString(tee.par));
        // Widths 4 and 3 match the fields' maximum sizes, since TextField.setString throws
        // IllegalArgumentException for longer text.
        distanceField.setString(ScoreFormat.formatScore(tee.getRating(0), 4));
        lengthField.setString(ScoreFormat.formatInt(tee.getSlope(0), 3));
        strokesField.setString(ScoreFormat.formatScore(tee.getRating(1), 4));
        penaltyField.setString(ScoreFormat.formatInt(tee.getSlope(1), 3));
    }
    
    private void saveTee() {
        // Save hole details to hole
        HoleInfo tee = courseRecord.tees[currentTee];
        // Text is parsed straight into the tee, using the same rating and slope indexes as loadTee
        // so a save and reload round-trips.
        tee.name  = holeNameField.getString();
        tee.par  = ScoreFormat.parseWhole(parField.getString());
        tee.setRating(0,  ScoreFormat.parseScore(distanceField.getString()));
        tee.setSlope(0,  ScoreFormat.parseWhole(lengthField.getString()));
        tee.setRating(1,  ScoreFormat.parseScore(strokesField.getString()));
        tee.setSlope(1,  ScoreFormat.parseWhole(penaltyField.getString()));
    }
    
    public final void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            // The shown tee is stored first so its edits are kept even if a check below stops the
            // save and the form stays open.
            saveTee();
            
            // Check length of course name
            if (nameField.getString().length() < 1) {
                // The alert reports back here, and its dismiss command is handled below by showing
                // this form again.
                Alert alert = new MessageAlert(GameState.getDisplay(),
                    LocalizedStrings.getString(LocalizedStrings.courseNameRequired), 2);
                alert.setCommandListener(this);
                return;
            }
            
            // Check length of tee name
            HoleInfo tee = courseRecord.tees[0];
            if (tee.name.length() == 0) {
                Alert alert = new MessageAlert(GameState.getDisplay(),
                    LocalizedStrings.getString(LocalizedStrings.tee1NameRequired), 2);
                alert.setCommandListener(this);
                return;
            }
            
            // Save data to the course record
            courseRecord.name = nameField.getString();
            courseRecord.city = homeField.getString();
            courseRecord.state = clubField.getString();
            courseRecord.country = ageField.getString();
            courseRecord.phone = genderField.getString();
            int flags = courseRecord.flags;
            // Bit 0 records the unit: yards (index 0) clears it and meters sets it, so flags 6
            // become 7 for meters and 7 become 6 for yards; other bits are kept.
            flags = (optionGroup.getSelectedIndex() == 0) ? (flags & ~1) : (flags | 1);
            courseRecord.flags = flags;
            
            // The id is read before writeEntry, so the list refresh gets the pre-write value while
            // selectCourse below reads recordId after the write.
            int courseId = courseRecord.recordId;
            GameState.getDatabase().courseStore.writeEntry(courseRecord);
            
            // Refresh the list that opened this form
            if (returnScreen instanceof RoundListScreen2) {
                ((RoundListScreen2)returnScreen).refreshItem(courseId);
            }
            
            if (returnScreen instanceof GameMenuScreen) {
                ((GameMenuScreen)returnScreen).selectCourse(courseRecord.recordId);
            }
            
            GameState.getDisplay().setCurrent(returnScreen);
            
        } else if (c == cancelCommand) {
            GameState.getDisplay().setCurrent(returnScreen);
      
        } else if (c == detailsCommand) {
            // Display detail form
            HoleInfo tee = courseRecord.tees[currentTee];
            // An unnamed tee gets a default name of the tee-hash text plus its 1-based number,
            // e.g. index 2 gives 3, before the detail form opens.
            if (tee.name.length() == 0) {
                tee.name = new StringBuffer().append(LocalizedStrings.getString(LocalizedStrings.teeHash)).append(Integer.toString(currentTee + 1)).toString();
            }
            boolean metric = (optionGroup.getSelectedIndex() != 0);
            // The detail form edits the tee object itself and returns to this form; the unit comes
            // from the current choice, not from the saved flags.
            HoleDetailForm detailForm = new HoleDetailForm(this, tee, metric);
            GameState.getDisplay().setCurrent(detailForm);
            
        } else if (c == MessageAlert.dismissCommand) {
            // Kill alert
            GameState.getDisplay().setCurrent(this);
            
        } else {
            // Any other command, tee1Command included, maps to index 0 unless it is one of the tee
            // 2 to 5 commands.
            int newTee = 0;
            if (c == tee2Command) {
                newTee = 1;
            } else if (c == tee3Command) {
                newTee = 2;
            } else if (c == tee4Command) {
                newTee = 3;
            } else if (c == tee5Command) {
                newTee = 4;
            }
            
            // Only switch when another tee is chosen
            if (newTee != currentTee) {
                // Current fields go into the old tee before currentTee changes; e.g. on index 2,
                // picking tee 1 saves index 2, loads index 0 and titles the form with 1.
                saveTee();
                
                // Load new hole
                currentTee = newTee;
                loadTee();
                setTitle(new StringBuffer().append(LocalizedStrings.getString(LocalizedStrings.courseTeeNumber)).append(Integer.toString(newTee + 1)).toString());
            }
        }
    }
    /**
     * Only the par field text changes; the tee's par is taken from it at the next saveTee.
     */
    public final void setPar(int par) {
        parField.setString(Integer.toString(par));
    }
}
