package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/** Screen that configures a score entry ("wager") */
public final class HoleEditScreen extends Form implements CommandListener, ItemStateListener {

    private ScoreSummaryScreen parentScreen;
    
    private CourseData store;
    
    private Hole data;
    
    private boolean editMode;
    
    // Dynamic UI.
    
    private ChoiceGroup itemsGroup, secondItemsGroup;
    private ChoiceGroup modeChoice, flagsChoice, levelChoice, sortChoice, valueChoice;

    public Command okCommand, backCommand;
    private TextField nameField, firstStatField, secondStatField, extraNameField;
    private ChoiceGroup customStatsToggle;
    
    private int insertIndex;
    
    
    public HoleEditScreen(ScoreSummaryScreen parent, Hole w) {
        this(parent, w.courseIndex, w, true);
    }
    
    public HoleEditScreen(ScoreSummaryScreen parent, int courseIndex) {
        this(parent, courseIndex, new Hole(), false);
    }
    
    private HoleEditScreen(ScoreSummaryScreen parent, int courseIndex, Hole data, boolean editMode) {
        super("");
        
        this.editMode = editMode;
        parentScreen = parent;
        this.data = data;
        
        if (!editMode) {
            data.courseIndex = (byte) courseIndex;
        }

        // Load the current round data.
        store = GameState.getSettings();
        
        // A game-type title is on top.
        ScoringRules rules = ScoringRules.forType(courseIndex);
        setTitle(rules.title + Strings.getString(Strings.gameAndWagerTitle));
        
        okCommand = new Command(Strings.getString(Strings.done), Command.OK, 1);
        backCommand = new Command(Strings.getString(Strings.cancel), Command.BACK, 2);
        addCommand(okCommand);
        addCommand(backCommand);
        
        // A points field at the top.
        String wagerText = "";
        if (editMode) {
            wagerText = ScoringRules.describe(null, data.par, data.score);
        }
        nameField = new TextField(Strings.getString(Strings.wagerLabel), wagerText, 8, TextField.DECIMAL);
        append(nameField);
        
        // Front-back total option.
        if (rules.hasCustomStats) {
            customStatsToggle = new ChoiceGroup(null, Choice.EXCLUSIVE);
            customStatsToggle.append(Strings.getString(Strings.sameFrontBackTotalWager), null);
            customStatsToggle.append(Strings.getString(Strings.differentFrontBackTotal), null);
            customStatsToggle.setSelectedIndex(0, true);
            
            append(customStatsToggle);
            insertIndex = size();
            
            String front = "", back = "";
            boolean frontBack = false;
            // Bit 0 of the extra flags marks separate front and back totals.
            if (editMode && (data.extraFlags[0] & 1) != 0) {
                customStatsToggle.setSelectedIndex(1, true);
                front = ScoringRules.describe(null, data.holeScores[0], data.holeScores[1]);
                back = ScoringRules.describe(null, data.holeScores[2], data.holeScores[3]);
                // Relabel the single-score field as the total.
                nameField.setLabel(Strings.getString(Strings.totalLabel));
                frontBack = true;
            }
            
            firstStatField = new TextField(Strings.getString(Strings.frontLabel), front, 8, TextField.DECIMAL);
            secondStatField = new TextField(Strings.getString(Strings.backLabel), back, 8, TextField.DECIMAL);
            
            if (frontBack) {
                append(firstStatField);
                append(secondStatField);
            }
        }
        
        // Main options group.
        String label = Strings.getString(Strings.optionsLabel);
        
        // Handicap mode.
        if (rules.hasHandicaps) {
            modeChoice = new ChoiceGroup(label, Choice.POPUP);
            label = null;
            
            modeChoice.append(Strings.getString(Strings.noHandicaps), null);
            modeChoice.append(Strings.getString(Strings.handicapDifference), null);
            modeChoice.append(Strings.getString(Strings.fullHandicaps), null);
            modeChoice.append(Strings.getString(Strings.handicapValues), null);
            
            int index = 2;
            if (editMode) {
                index = 0;
                if (data.hasFlag(1)) {
                    index = data.hasFlag(16) ? 1 :
                            data.hasFlag(32) ? 3 : 2;
                }
            }
            modeChoice.setSelectedIndex(index, true);
            
            append(modeChoice);
        }
        
        // Press levels.
        if (rules.hasPresses) {
            levelChoice = new ChoiceGroup(label, Choice.POPUP);
            label = null;
            
            levelChoice.append(Strings.getString(Strings.noPresses), null);
            levelChoice.append(Strings.getString(Strings.twoDownCalledPress), null);
            levelChoice.append(Strings.getString(Strings.oneDownCalledPress), null);
            levelChoice.append(Strings.getString(Strings.twoDownAutoPress), null);
            levelChoice.append(Strings.getString(Strings.oneDownAutoPress), null);
            
            if (editMode) {
                int select = 0;
                if (data.hasFlag(2)) {
                    select = 1;
                    if (data.hasFlag(128)) {
                        select = data.hasFlag(64) ? 4 : 3;
                    } else if (data.hasFlag(64)) {
                        select = 2;
                    }
                }
                levelChoice.setSelectedIndex(select, true);
            }
            
            append(levelChoice);
        }

        // Multiple check-box options.
        int selectIndex = 0;
        if (rules.hasCarryovers || rules.hasParToWin) {
            flagsChoice = new ChoiceGroup(label, Choice.MULTIPLE);
            label = null;
            
            if (rules.hasCarryovers) {
                flagsChoice.append(Strings.getString(Strings.carryovers), null);
                
                boolean selected = false;
                if (editMode && data.hasFlag(8)) {
                    selected = true;
                }
                flagsChoice.setSelectedIndex(selectIndex, selected);
                selectIndex++;
            }
            
            if (rules.hasParToWin) {
                flagsChoice.append(Strings.getString(Strings.parToWin), null);
                
                boolean selected = false;
                if (editMode && data.hasFlag(256)) {
                    selected = true;
                }
                flagsChoice.setSelectedIndex(selectIndex, selected);
                selectIndex++;
            }
            
            append(flagsChoice);
        }
        
        // Game-specific options.
        
        switch (rules.gameType) {
            
            case 22:
            case 23: {
                if (flagsChoice == null) {
                    flagsChoice = new ChoiceGroup(label, Choice.MULTIPLE);
                }
                
                flagsChoice.append(Strings.getString(Strings.loneWolfMustWin), null);
                if (editMode && data.extraFlags[0] != 0) {
                    flagsChoice.setSelectedIndex(selectIndex, true);
                }
                
                break;
            }
            
            case 24: {
                String name = "";
                if (editMode && data.label != null) {
                    name = data.label;
                }
                extraNameField = new TextField(Strings.getString(Strings.nameLabel), name, 7, 0);
                append(extraNameField);
                
                sortChoice = new ChoiceGroup(label, Choice.POPUP);
                sortChoice.append(Strings.getString(Strings.pointsPerHole), null);
                sortChoice.append(Strings.getString(Strings.totalWins), null);
                sortChoice.append(Strings.getString(Strings.totalWinsDifference), null);
                sortChoice.setSelectedIndex(0, true);
                
                if (editMode) {
                    int select = 0;
                    if (data.hasFlag(256)) {
                        select = 1;
                    } else if (data.hasFlag(512)) {
                        select = 2;
                    }
                    sortChoice.setSelectedIndex(select, true);
                }
                
                append(sortChoice);
                
                break;
            }
            
            case 25: {
                valueChoice = new ChoiceGroup(label, Choice.POPUP);
                
                valueChoice.append(Strings.getString(Strings.noBirdieIncentive), null);
                valueChoice.append(Strings.getString(Strings.birdieReversesPoints), null);
                valueChoice.append(Strings.getString(Strings.birdieDoublesPoints), null);
                
                short id = 0;
                if (editMode) {
                    id = data.extraFlags[0];
                }
                valueChoice.setSelectedIndex(id, true);
                
                append(valueChoice);
                
                break;
            }
        }
        
        // Set up individual player labels and status toggles.
        
        int limit = GameState.getSelectedGroup();
        
        if (!editMode || rules.hideSummary) {
            
            HoleData[] players = store.holeData;
            
            if (rules.teamScoring) {
                // Two team lists are used for team games.
                itemsGroup = new ChoiceGroup(Strings.getString(Strings.team1), Choice.MULTIPLE);
                secondItemsGroup = new ChoiceGroup(Strings.getString(Strings.team2), Choice.MULTIPLE);
                
                for (int i = 0; i < limit; i++) {
                    if (!editMode) {
                        data.otherMarks[i] = players[i].handicapIndex;
                    }
                    
                    String name = GameState.getHole(i).name;
                    itemsGroup.append(name, null);
                    secondItemsGroup.append(name, null);
                    
                    ChoiceGroup group = null;
                    if (editMode) {
                        if (data.isMarkedFirst(i)) {
                            itemsGroup.setSelectedIndex(i, true);
                        }
                        
                        if (data.isMarkedSecond(i)) {
                            group = secondItemsGroup;
                        }
                    } else {
                        // Check team 1 automatically in the simple case.
                        if (i < 2) {
                            group = itemsGroup;
                        // Check team 2 in the simple case.
                        } else if (i < 4) {
                            group = secondItemsGroup;
                        }
                    }
                    
                    if (group != null) {
                        group.setSelectedIndex(i, true);
                    }
                }
                
                append(itemsGroup);
                append(secondItemsGroup);
            } else {
                itemsGroup = new ChoiceGroup(Strings.getString(Strings.playersLabel), Choice.MULTIPLE);
                
                for (int i = 0; i < limit; i++) {
                    if (!editMode) {
                        data.otherMarks[i] = players[i].handicapIndex;
                    }
                    
                    String name = GameState.getHole(i).name;
                    itemsGroup.append(name, null);
                    
                    if (!editMode || data.isMarked(i)) {
                        itemsGroup.setSelectedIndex(i, true);
                    }
                }
                
                append(itemsGroup);
            }
        } else {
            // Summary case. This is only seen in edit mode.
            
            if (rules.teamScoring) {
                StringBuffer sb = new StringBuffer();
                StringBuffer sb2 = new StringBuffer();
                for (int i = 0; i < limit; i++) {
                    String name = GameState.getHole(i).name;
                    if (data.isMarkedFirst(i)) {
                        sb.append("\n");
                        sb.append(name);
                    }
                    if (data.isMarkedSecond(i)) {
                        sb2.append("\n");
                        sb2.append(name);
                    }
                }
                
                append(new StringItem(Strings.getString(Strings.team1), sb.toString()));
                append(new StringItem(Strings.getString(Strings.team2), sb2.toString()));
            } else {
                // The string list of selected items is the only display.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < limit; i++) {
                    if (data.isMarked(i)) {
                        sb.append("\n");
                        sb.append(GameState.getHole(i).name);
                    }
                }
                
                append(new StringItem(Strings.getString(Strings.playersLabel), sb.toString()));
            }
        }
        
        // Respond to both command and item changes.
        setCommandListener(this);
        setItemStateListener(this);
    }
        
    public final void commandAction(Command c, Displayable s) {
        if (c == okCommand) {
            Form target = parentScreen;
            
            ScoringRules rules = ScoringRules.forType(data.courseIndex);
            
            if (!editMode || rules.hideSummary) {
            
                // Collect participants.
                int total1 = 0, total2 = 0;
                int limit = GameState.getSelectedGroup();
                for (int i = 0; i < limit; i++) {
                    // Not an explicitly marked game target? It's not "checked" here.
                    data.setMark(i, (byte) 0);
                    
                    if (itemsGroup.isSelected(i)) {
                        data.setMark(i, (byte) 1);
                        total1++;
                    }
                    
                    // Always zero for non-team scoring.
                    if (rules.teamScoring) {
                        if (secondItemsGroup.isSelected(i)) {
                            data.setMark(i, (byte) 2);
                            total2++;
                        }
                    }
                }

                // Check for a valid selection for the type of game.
                // Teams are two-on-two.
                if (rules.teamScoring) {
                    if (total1 != 2 || total2 != 2) {
                        MessageAlert alert = new MessageAlert(GameState.getDisplay(),
                                Strings.getString(Strings.twoPlayersRequired), 2);
                        alert.setCommandListener(this);
                        return;
                    }
                } else {
                    // Otherwise, the player count must match the game's requirement
                    // (at least two when none is set).
                    int needed = 0;
                    if (rules.requiredCount == 0) {
                        needed = total1 < 2 ? 2 : 0;
                    } else {
                        needed = total1 != rules.requiredCount ? rules.requiredCount : 0;
                    }
                    
                    if (needed != 0) {
                        MessageAlert alert = new MessageAlert(GameState.getDisplay(),
                                Strings.format(Strings.selectPlayersCount, needed), 2);
                        alert.setCommandListener(this);
                        return;
                    }
                }
            }
            
            // Mixing the handicap state into the match requires the list of players.
            applyChoices(store.holeData, data);
            
            if (levelChoice != null) {
                data.clearFlag(194);
                
                int index = levelChoice.getSelectedIndex();
                if (index > 0) {
                    data.setFlag(2);
                    
                    if (index == 2 || index == 4) {
                        data.setFlag(64);
                    }
                    if (index >= 3) {
                        data.setFlag(128);
                    }
                }
            }
            
            if (flagsChoice != null) {
                int index = 0;
                
                if (rules.hasCarryovers) {
                    data.clearFlag(8);
                    if (flagsChoice.isSelected(index++)) {
                        data.setFlag(8);
                    }
                }
                
                if (rules.hasParToWin) {
                    data.clearFlag(256);
                    if (flagsChoice.isSelected(index++)) {
                        data.setFlag(256);
                    }
                }

                if (rules.gameType == 22
                        || rules.gameType == 23) {
                    data.extraFlags[0] = 0;
                    if (flagsChoice.isSelected(index)) {
                        data.extraFlags[0] = 1;
                    }
                    
                    // New entries continue to a further selection screen.
                    if (!editMode) {
                        Form f = new PlayerSelectForm(target, data);
                        target = f;
                    }
                }
            }
            
            if (extraNameField != null) {
                data.setLabel(extraNameField.getString());
            }
            
            if (sortChoice != null) {
                data.clearFlag(768);
                
                switch (sortChoice.getSelectedIndex()) {
                    case 1:
                        data.setFlag(256);
                        break;
                    case 2:
                        data.setFlag(512);
                        break;
                }
            }
            
            if (valueChoice != null) {
                data.extraFlags[0] = (short) valueChoice.getSelectedIndex();
            }
            
            // Parse the main wager field.
            String name = nameField.getString();
            short par = (short) Format.parseDecimal(name, 1);
            short score = (short) Format.parseDecimal(name, 0);
            
            data.par = par;
            data.score = (byte) score;
            
            if (customStatsToggle != null) {
                short tea, teb;
                
                // Special case where the whole wager has different front and back
                // totals.
                if (customStatsToggle.getSelectedIndex() == 0) {
                    data.extraFlags[0] &= ~1;
                } else {
                    data.extraFlags[0] |= 1;
                    
                    name = firstStatField.getString();
                    tea = (short) Format.parseDecimal(name, 1);
                    teb = (short) Format.parseDecimal(name, 0);
                    data.holeScores[0] = tea;
                    data.holeScores[1] = teb;
                    
                    name = secondStatField.getString();
                    tea = (short) Format.parseDecimal(name, 1);
                    teb = (short) Format.parseDecimal(name, 0);
                    data.holeScores[2] = tea;
                    data.holeScores[3] = teb;
                }
            }
            
            if (!editMode) {
                // Record the starting and ending hole.
                data.start = store.holeIndex;
                data.end = (byte) ((data.start - 1 + 18) % 18);
                
                // Grow the array.
                int length = store.holeCount;
                int i = length + 1;
                Hole[] old = store.holes;
                store.holes = new Hole[i];
                if (old != null) {
                    System.arraycopy(old, 0, store.holes, 0, length);
                }
                store.holeCount = (byte) i;
                
                // Place the new entry in-line.
                store.holes[length] = data;
            }
            
            // Make sure this selection state is reflected in the back screen.
            parentScreen.refresh();
            
            Display d = GameState.getDisplay();
            
            if (modeChoice != null && modeChoice.getSelectedIndex() == 3) {
                // The handicap values mode continues to a screen for editing them.
                d.setCurrent(new HandicapEditForm(target, data));
            } else {
                d.setCurrent(target);
            }
            
            // Save the result.
            GameState.getDatabase().roundStore.save(store);
            
        } else if (c == backCommand) {
            Display d = GameState.getDisplay();
            d.setCurrent(parentScreen);
        } else if (c == MessageAlert.dismissCommand) {
            // From an alert, return to this form.
            Display d = GameState.getDisplay();
            d.setCurrent(this);
        }
    }
    
    /** Update optional fields once an option is triggered. */
    public final void itemStateChanged(Item item) {
        if (item == customStatsToggle) {
            int nameLabel = Strings.wagerLabel;
            // Toggle the front/back fields always.
            if (customStatsToggle.getSelectedIndex() == 1) {
                nameLabel = Strings.totalLabel;
                
                String name = nameField.getString();
                if (firstStatField.size() == 0) {
                    firstStatField.setString(name);
                }
                if (secondStatField.size() == 0) {
                    secondStatField.setString(name);
                }
                
                insert(insertIndex, firstStatField);
                insert(insertIndex + 1, secondStatField);
            } else {
                delete(insertIndex);
                delete(insertIndex);
            }
            
            nameField.setLabel(Strings.getString(nameLabel));
        }
    }
    
    /** Apply handicap and group selection choices based on the currently checked
     * items.
     */
    private void applyChoices(HoleData[] players, Hole entry) {
        // Begin by updating the state of the record in-place.
        
        // Default to full handicaps when there is no mode choice.
        int option = 2;
        if (modeChoice != null) {
            option = modeChoice.getSelectedIndex();
            entry.setFlag(1);
            switch (option) {
                case 0:
                    entry.clearFlag(1);
                    break;
                case 1:
                    entry.setFlag(16);
                    break;
                case 3:
                    entry.setFlag(32);
                    break;
            }
        }
        
        // Playing just the difference? Find a baseline.
        int base = 1000;
        if (option == 1) {
            for (int i = 0; i < 5; i++) {
                if (entry.isMarked(i)) {
                    int w = players[i].handicapIndex;
                    if (w < base) {
                        base = w;
                    }
                }
            }
        }
        if (base == 1000) base = 0;
        
        // Copy handicap strokes according to the selected option.
        for (int i = 0; i < 5; i++) {
            if (entry.isMarked(i)) {
                switch (option) {
                    case 0:
                        entry.otherMarks[i] = 0;
                        break;
                    case 1:
                        entry.otherMarks[i] = (byte) (players[i].handicapIndex - base);
                        break;
                    case 2:
                        entry.otherMarks[i] = players[i].handicapIndex;
                        break;
                }
            }
        }
    }
}
