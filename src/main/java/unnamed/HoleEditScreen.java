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

    private CourseListForm parentScreen;
    
    private Round store;
    
    private HoleState data;
    
    private boolean editMode;
    
    // Dynamic UI.
    
    private ChoiceGroup itemsGroup, secondItemsGroup;
    private ChoiceGroup modeChoice, flagsChoice, levelChoice, sortChoice, valueChoice;

    public Command okCommand, backCommand;
    private TextField nameField, firstStatField, secondStatField, extraNameField;
    private ChoiceGroup customStatsToggle;
    
    private int insertIndex;
    
    
    public HoleEditScreen(CourseListForm parent, HoleState w) {
        this(parent, w.courseIndex, w, true);
    }
    
    public HoleEditScreen(CourseListForm parent, int courseIndex) {
        this(parent, courseIndex, new HoleState(), false);
    }
    
    private HoleEditScreen(CourseListForm parent, int courseIndex, HoleState data, boolean editMode) {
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
        GameRules rules = GameRules.byIndex(courseIndex);
        setTitle(rules.name + LocalizedStrings.getString(LocalizedStrings.gameAndWagerTitle));
        
        okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.OK, 1);
        backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), Command.BACK, 2);
        addCommand(okCommand);
        addCommand(backCommand);
        
        // A points field at the top.
        String wagerText = "";
        if (editMode) {
            wagerText = GameRules.formatScore(null, data.par, data.score);
        }
        nameField = new TextField(LocalizedStrings.getString(LocalizedStrings.wagerLabel), wagerText, 8, TextField.DECIMAL);
        append(nameField);
        
        // Front-back total option.
        if (rules.hasCustomStats) {
            customStatsToggle = new ChoiceGroup(null, Choice.EXCLUSIVE);
            customStatsToggle.append(LocalizedStrings.getString(LocalizedStrings.sameFrontBackTotalWager), null);
            customStatsToggle.append(LocalizedStrings.getString(LocalizedStrings.differentFrontBackTotal), null);
            customStatsToggle.setSelectedIndex(0, true);
            
            append(customStatsToggle);
            insertIndex = size();
            
            String front = "", back = "";
            boolean frontBack = false;
            // Bit 0 of the extra flags marks separate front and back totals.
            if (editMode && (data.extraFlags[0] & 1) != 0) {
                customStatsToggle.setSelectedIndex(1, true);
                front = GameRules.formatScore(null, data.holeScores[0], data.holeScores[1]);
                back = GameRules.formatScore(null, data.holeScores[2], data.holeScores[3]);
                // Relabel the single-score field as the total.
                nameField.setLabel(LocalizedStrings.getString(LocalizedStrings.totalLabel));
                frontBack = true;
            }
            
            firstStatField = new TextField(LocalizedStrings.getString(LocalizedStrings.frontLabel), front, 8, TextField.DECIMAL);
            secondStatField = new TextField(LocalizedStrings.getString(LocalizedStrings.backLabel), back, 8, TextField.DECIMAL);
            
            if (frontBack) {
                append(firstStatField);
                append(secondStatField);
            }
        }
        
        // Main options group.
        String label = LocalizedStrings.getString(LocalizedStrings.optionsLabel);
        
        // Handicap mode.
        if (rules.hasHandicaps) {
            modeChoice = new ChoiceGroup(label, Choice.POPUP);
            label = null;
            
            modeChoice.append(LocalizedStrings.getString(LocalizedStrings.noHandicaps), null);
            modeChoice.append(LocalizedStrings.getString(LocalizedStrings.handicapDifference), null);
            modeChoice.append(LocalizedStrings.getString(LocalizedStrings.fullHandicaps), null);
            modeChoice.append(LocalizedStrings.getString(LocalizedStrings.handicapValues), null);
            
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
            
            levelChoice.append(LocalizedStrings.getString(LocalizedStrings.noPresses), null);
            levelChoice.append(LocalizedStrings.getString(LocalizedStrings.twoDownCalledPress), null);
            levelChoice.append(LocalizedStrings.getString(LocalizedStrings.oneDownCalledPress), null);
            levelChoice.append(LocalizedStrings.getString(LocalizedStrings.twoDownAutoPress), null);
            levelChoice.append(LocalizedStrings.getString(LocalizedStrings.oneDownAutoPress), null);
            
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
                flagsChoice.append(LocalizedStrings.getString(LocalizedStrings.carryovers), null);
                
                boolean selected = false;
                if (editMode && data.hasFlag(8)) {
                    selected = true;
                }
                flagsChoice.setSelectedIndex(selectIndex, selected);
                selectIndex++;
            }
            
            if (rules.hasParToWin) {
                flagsChoice.append(LocalizedStrings.getString(LocalizedStrings.parToWin), null);
                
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
        
        switch (rules.index) {
            
            case 22:
            case 23: {
                if (flagsChoice == null) {
                    flagsChoice = new ChoiceGroup(label, Choice.MULTIPLE);
                }
                
                flagsChoice.append(LocalizedStrings.getString(LocalizedStrings.loneWolfMustWin), null);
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
                extraNameField = new TextField(LocalizedStrings.getString(LocalizedStrings.nameLabel), name, 7, 0);
                append(extraNameField);
                
                sortChoice = new ChoiceGroup(label, Choice.POPUP);
                sortChoice.append(LocalizedStrings.getString(LocalizedStrings.pointsPerHole), null);
                sortChoice.append(LocalizedStrings.getString(LocalizedStrings.totalWins), null);
                sortChoice.append(LocalizedStrings.getString(LocalizedStrings.totalWinsDifference), null);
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
                
                valueChoice.append(LocalizedStrings.getString(LocalizedStrings.noBirdieIncentive), null);
                valueChoice.append(LocalizedStrings.getString(LocalizedStrings.birdieReversesPoints), null);
                valueChoice.append(LocalizedStrings.getString(LocalizedStrings.birdieDoublesPoints), null);
                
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
            
            CourseInfo[] players = store.holeScores;
            
            if (rules.teamGame) {
                // Two team lists are used for team games.
                itemsGroup = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.team1), Choice.MULTIPLE);
                secondItemsGroup = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.team2), Choice.MULTIPLE);
                
                for (int i = 0; i < limit; i++) {
                    if (!editMode) {
                        data.otherMarks[i] = players[i].handicap;
                    }
                    
                    String name = GameState.getHole(i).title;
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
                itemsGroup = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.playersLabel), Choice.MULTIPLE);
                
                for (int i = 0; i < limit; i++) {
                    if (!editMode) {
                        data.otherMarks[i] = players[i].handicap;
                    }
                    
                    String name = GameState.getHole(i).title;
                    itemsGroup.append(name, null);
                    
                    if (!editMode || data.isMarked(i)) {
                        itemsGroup.setSelectedIndex(i, true);
                    }
                }
                
                append(itemsGroup);
            }
        } else {
            // Summary case. This is only seen in edit mode.
            
            if (rules.teamGame) {
                StringBuffer sb = new StringBuffer();
                StringBuffer sb2 = new StringBuffer();
                for (int i = 0; i < limit; i++) {
                    String name = GameState.getHole(i).title;
                    if (data.isMarkedFirst(i)) {
                        sb.append("\n");
                        sb.append(name);
                    }
                    if (data.isMarkedSecond(i)) {
                        sb2.append("\n");
                        sb2.append(name);
                    }
                }
                
                append(new StringItem(LocalizedStrings.getString(LocalizedStrings.team1), sb.toString()));
                append(new StringItem(LocalizedStrings.getString(LocalizedStrings.team2), sb2.toString()));
            } else {
                // The string list of selected items is the only display.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < limit; i++) {
                    if (data.isMarked(i)) {
                        sb.append("\n");
                        sb.append(GameState.getHole(i).title);
                    }
                }
                
                append(new StringItem(LocalizedStrings.getString(LocalizedStrings.playersLabel), sb.toString()));
            }
        }
        
        // Respond to both command and item changes.
        setCommandListener(this);
        setItemStateListener(this);
    }
        
    public final void commandAction(Command c, Displayable s) {
        if (c == okCommand) {
            Form target = parentScreen;
            
            GameRules rules = GameRules.byIndex(data.courseIndex);
            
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
                    if (rules.teamGame) {
                        if (secondItemsGroup.isSelected(i)) {
                            if (itemsGroup.isSelected(i)) {
                                total1--; // saved on team two only
                            }
                            data.setMark(i, (byte) 2);
                            total2++;
                        }
                    }
                }

                // Check for a valid selection for the type of game.
                // Teams are two-on-two.
                if (rules.teamGame) {
                    if (total1 != 2 || total2 != 2) {
                        MessageAlert alert = new MessageAlert(GameState.getDisplay(),
                                LocalizedStrings.getString(LocalizedStrings.twoPlayersRequired), 2);
                        alert.setCommandListener(this);
                        return;
                    }
                } else {
                    // Otherwise, the player count must match the game's requirement
                    // (at least two when none is set).
                    int needed = 0;
                    if (rules.playerCount == 0) {
                        needed = total1 < 2 ? 2 : 0;
                    } else {
                        needed = total1 != rules.playerCount ? rules.playerCount : 0;
                    }
                    
                    if (needed != 0) {
                        MessageAlert alert = new MessageAlert(GameState.getDisplay(),
                                LocalizedStrings.format(LocalizedStrings.selectPlayersCount, needed), 2);
                        alert.setCommandListener(this);
                        return;
                    }
                }
            }
            
            // Mixing the handicap state into the match requires the list of players.
            applyChoices(store.holeScores, data);
            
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

                if (rules.index == 22
                        || rules.index == 23) {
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
            short par = (short) ScoreFormat.parseDecimal(name, 1);
            short score = (short) ScoreFormat.parseDecimal(name, 0);
            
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
                    tea = (short) ScoreFormat.parseDecimal(name, 1);
                    teb = (short) ScoreFormat.parseDecimal(name, 0);
                    data.holeScores[0] = tea;
                    data.holeScores[1] = teb;
                    
                    name = secondStatField.getString();
                    tea = (short) ScoreFormat.parseDecimal(name, 1);
                    teb = (short) ScoreFormat.parseDecimal(name, 0);
                    data.holeScores[2] = tea;
                    data.holeScores[3] = teb;
                }
            }
            
            if (!editMode) {
                // Record the starting and ending hole.
                data.start = store.holeIndex;
                data.end = (byte) ((data.start - 1 + 18) % 18);
                
                // Grow the array.
                int length = store.weather;
                int i = length + 1;
                HoleState[] old = store.holeInfos;
                store.holeInfos = new HoleState[i];
                if (old != null) {
                    System.arraycopy(old, 0, store.holeInfos, 0, length);
                }
                store.weather = (byte) i;
                
                // Place the new entry in-line.
                store.holeInfos[length] = data;
            }
            
            // Make sure this selection state is reflected in the back screen.
            parentScreen.refreshList();
            
            Display d = GameState.getDisplay();
            
            if (modeChoice != null && modeChoice.getSelectedIndex() == 3) {
                // The handicap values mode continues to a screen for editing them.
                d.setCurrent(new HandicapEditForm(target, data));
            } else {
                d.setCurrent(target);
            }
            
            // Save the result.
            GameState.getDatabase().roundStore.writeRecord(store);
            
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
            int nameLabel = LocalizedStrings.wagerLabel;
            // Toggle the front/back fields always.
            if (customStatsToggle.getSelectedIndex() == 1) {
                nameLabel = LocalizedStrings.totalLabel;
                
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
            
            nameField.setLabel(LocalizedStrings.getString(nameLabel));
        }
    }
    
    /** Apply handicap and group selection choices based on the currently checked
     * items.
     */
    private void applyChoices(CourseInfo[] players, HoleState entry) {
        // Begin by updating the state of the record in-place.
        
        // Default to full handicaps when there is no mode choice.
        int option = 2;
        if (modeChoice != null) {
            option = modeChoice.getSelectedIndex();
            entry.setFlag(1);
            entry.clearFlag(48);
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
                    int w = players[i].handicap;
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
                        entry.otherMarks[i] = (byte) (players[i].handicap - base);
                        break;
                    case 2:
                        entry.otherMarks[i] = players[i].handicap;
                        break;
                }
            }
        }
    }
}
