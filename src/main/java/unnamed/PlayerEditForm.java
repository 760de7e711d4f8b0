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
    public Command pictureCommand;
    public Command hole1Command;
    public Command hole2Command;
    public Command hole3Command;
    public Command hole4Command;
    private Displayable returnScreen;
    private GameData player;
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
    private int currentHole;
    
    public PlayerEditForm(Displayable screen, int playerId) {
        super(null);
        setTitle(new StringBuffer().append(LocalizedStrings.getString(LocalizedStrings.courseTeeNumber)).append("1").toString());
        
        returnScreen = screen;
        
        saveCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), (DeviceProfile.highlightOffset), 1);
        cancelCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), (DeviceProfile.columnSpacing), 2);
        pictureCommand = new Command(LocalizedStrings.getString(LocalizedStrings.tee1), (1), 3);
        hole1Command = new Command(LocalizedStrings.getString(LocalizedStrings.tee2), (1), 4);
        hole2Command = new Command(LocalizedStrings.getString(LocalizedStrings.tee3), (1), 5);
        hole3Command = new Command(LocalizedStrings.getString(LocalizedStrings.tee4), (1), 6);
        hole4Command = new Command(LocalizedStrings.getString(LocalizedStrings.tee5), (1), 7);
        detailsCommand = new Command(LocalizedStrings.getString(LocalizedStrings.teeDetails), (1), 8);
        
        addCommand(saveCommand);
        addCommand(cancelCommand);
        addCommand(detailsCommand);
        addCommand(pictureCommand);
        addCommand(hole1Command);
        addCommand(hole2Command);
        addCommand(hole3Command);
        addCommand(hole4Command);
        
        // General options
        nameField = new TextField(LocalizedStrings.getString(LocalizedStrings.nameLabel), null, 39, TextField.ANY);
        genderField = new TextField(LocalizedStrings.getString(LocalizedStrings.phoneLabel), null, 17, TextField.ANY);
        homeField = new TextField(LocalizedStrings.getString(LocalizedStrings.cityLabel), null, 19, TextField.ANY);
        clubField = new TextField(LocalizedStrings.getString(LocalizedStrings.stateLabel), null, 19, TextField.ANY);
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
        
        distanceField = new TextField(LocalizedStrings.getString(LocalizedStrings.mensRating), null, 4, TextField.DECIMAL);
        lengthField = new TextField(LocalizedStrings.getString(LocalizedStrings.mensSlope), null, 3, TextField.NUMERIC);
        strokesField = new TextField(LocalizedStrings.getString(LocalizedStrings.womensRating), null, 4, TextField.DECIMAL);
        penaltyField = new TextField(LocalizedStrings.getString(LocalizedStrings.womensSlope), null, 3, TextField.NUMERIC);
        append(distanceField);
        append(lengthField);
        append(strokesField);
        append(penaltyField);
        
        currentHole = 0;
        
        player = new GameData();
        if (playerId > 0) {
            player.playerCount = playerId;
            GameState.getDatabase().courseStore.readEntry(player);
        }
        
        loadFields();
        
        setCommandListener(this);
    }
    
    private void loadFields() {
        optionGroup.setSelectedIndex((player.playerCount == 0) ? GameState.getDatabase().settings.lengthUnit :
            (player.hasFlag((byte)1) ? 1 : 0),
            true);
        nameField.setString(player.name);
        homeField.setString(player.city);
        clubField.setString(player.state);
        ageField.setString(player.country);
        genderField.setString(player.phone);
        
        loadHole();
    }
    
    private void loadHole() {
        HoleInfo holeInfo = player.players[currentHole];
        holeNameField.setString(holeInfo.name);
        parField.setString(Integer.toString(holeInfo.par));
        distanceField.setString(ScoreFormat.formatScore(holeInfo.getRating(0), 4));
        lengthField.setString(ScoreFormat.formatInt(holeInfo.getSlope(0), 3));
        strokesField.setString(ScoreFormat.formatScore(holeInfo.getRating(1), 4));
        penaltyField.setString(ScoreFormat.formatInt(holeInfo.getSlope(1), 3));
    }
    
    private void saveHole() {
        // Save hole details to hole
        HoleInfo holeInfo = player.players[currentHole];
        holeInfo.name  = holeNameField.getString();
        holeInfo.par  = ScoreFormat.parseWhole(parField.getString());
        holeInfo.setRating(0,  ScoreFormat.parseScore(distanceField.getString()));
        holeInfo.setSlope(0,  ScoreFormat.parseWhole(lengthField.getString()));
        holeInfo.setRating(1,  ScoreFormat.parseScore(strokesField.getString()));
        holeInfo.setSlope(1,  ScoreFormat.parseWhole(penaltyField.getString()));
    }
    
    public final void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            saveHole();
            
            // Check length of course name
            if (nameField.getString().length() < 1) {
                Alert a = new MessageAlert(GameState.getDisplay(),
                    LocalizedStrings.getString(LocalizedStrings.courseNameRequired), 2);
                a.setCommandListener(this);
                return;
            }
            
            // Check length of tee name
            HoleInfo holeInfo = player.players[0];
            if (holeInfo.name.length() == 0) {
                Alert a = new MessageAlert(GameState.getDisplay(),
                    LocalizedStrings.getString(LocalizedStrings.tee1NameRequired), 2);
                a.setCommandListener(this);
                return;
            }
            
            // Save data to player
            player.name = nameField.getString();
            player.city = homeField.getString();
            player.state = clubField.getString();
            player.country = ageField.getString();
            player.phone = genderField.getString();
            int flags = player.flags;
            flags = (optionGroup.getSelectedIndex() == 0) ? (flags & ~1) : (flags | 1);
            player.flags = flags;
            
            int playerId = player.playerCount;
            GameState.getDatabase().courseStore.writeEntry(player);
            
            // Refresh the list that opened this form
            if (returnScreen instanceof RoundListScreen2) {
                ((RoundListScreen2)returnScreen).refreshItem(playerId);
            }
            
            if (returnScreen instanceof GameMenuScreen) {
                ((GameMenuScreen)returnScreen).selectHole(player.playerCount);
            }
            
            GameState.getDisplay().setCurrent(returnScreen);
            
        } else if (c == cancelCommand) {
            GameState.getDisplay().setCurrent(returnScreen);
      
        } else if (c == detailsCommand) {
            // Display detail form
            HoleInfo holeInfo = player.players[currentHole];
            if (holeInfo.name.length() == 0) {
                holeInfo.name = new StringBuffer().append(LocalizedStrings.getString(LocalizedStrings.teeHash)).append(Integer.toString(currentHole + 1)).toString();
            }
            boolean metric = (optionGroup.getSelectedIndex() != 0);
            HoleDetailForm detailForm = new HoleDetailForm(this, holeInfo, metric);
            GameState.getDisplay().setCurrent(detailForm);
            
        } else if (c == MessageAlert.dismissCommand) {
            // Kill alert
            GameState.getDisplay().setCurrent(this);
            
        } else {
            int newHole = 0;
            if (c == hole1Command) {
                newHole = 1;
            } else if (c == hole2Command) {
                newHole = 2;
            } else if (c == hole3Command) {
                newHole = 3;
            } else if (c == hole4Command) {
                newHole = 4;
            }
            
            // Only switch when another tee is chosen
            if (newHole != currentHole) {
                saveHole();
                
                // Load new hole
                currentHole = newHole;
                loadHole();
                setTitle(new StringBuffer().append(LocalizedStrings.getString(LocalizedStrings.courseTeeNumber)).append(Integer.toString(newHole + 1)).toString());
            }
        }
    }
    public final void setPar(int i) {
        parField.setString(Integer.toString(i));
    }
}
