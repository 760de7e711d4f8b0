/*
 * Builds a form that edits one scoring entry (a HoleState) of the current round, or creates a new
 * one. Which widgets appear depends on the flags of the GameRules chosen by the entry's game
 * index. When the user confirms, the widgets are read back into the entry's flag bits, options,
 * handicaps, player marks and amounts. A new entry is then appended to the round's games array,
 * the parent list is refreshed, the round record is written and the display moves on. The
 * constructor fills the widget fields and commandAction reads them, so an optional widget left
 * null means its rule does not apply. itemStateChanged adds or removes the front and back fields
 * while the form is open.
 */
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

    /**
     * Screen returned to on cancel. It is refreshed after a confirm and is the default next
     * screen.
     */
    private CourseListForm parentScreen;
    
    /**
     * Round fetched from GameState at construction. New entries are appended to its games array,
     * and the whole round is written back on confirm.
     */
    private Round round;
    
    /**
     * Entry updated in place on confirm. In create mode it is a fresh HoleState that joins the
     * round only after validation passes.
     */
    private HoleState wager;
    
    /**
     * True when an existing entry is edited. It decides whether widgets are seeded from the entry,
     * whether player lists are shown, and whether the entry is appended to the round.
     */
    private boolean editMode;
    
    // Dynamic UI.
    
    private ChoiceGroup itemsGroup, secondItemsGroup;
    /**
     * Each group stays null when the rules or game index do not call for it, and commandAction
     * skips any null group.
     */
    private ChoiceGroup modeChoice, flagsChoice, pressChoice, scoringChoice, birdieChoice;

    public Command okCommand, backCommand;
    /**
     * nameField holds the single amount, or the total when split amounts are on. frontField and
     * backField exist whenever the rules allow split wagers but sit in the form only while the
     * second toggle option is selected. labelField exists only for game 24.
     */
    private TextField nameField, frontField, backField, labelField;
    private ChoiceGroup frontBackToggle;
    
    /**
     * Form position just after the toggle, where the front and back fields go. nameField is item 0
     * and the toggle is item 1, so size() gives 2 here.
     */
    private int frontBackIndex;
    
    
    /**
     * Edit constructor: the game type comes from the stored entry.
     */
    public HoleEditScreen(CourseListForm parent, HoleState wager) {
        this(parent, wager.gameIndex, wager, true);
    }
    
    /**
     * Create constructor: the entry starts as an empty HoleState bound to the given game type.
     */
    public HoleEditScreen(CourseListForm parent, int gameIndex) {
        this(parent, gameIndex, new HoleState(), false);
    }
    
    private HoleEditScreen(CourseListForm parent, int gameIndex, HoleState wager, boolean editMode) {
        super("");
        
        this.editMode = editMode;
        parentScreen = parent;
        this.wager = wager;
        
        // Only a new entry takes the passed game index; an existing one keeps its own.
        if (!editMode) {
            wager.gameIndex = (byte) gameIndex;
        }

        // Load the current round data.
        round = GameState.getRound();
        
        // A game-type title is on top.
        GameRules rules = GameRules.byIndex(gameIndex);
        // The title is the game name followed by a localized suffix.
        setTitle(rules.name + LocalizedStrings.getString(LocalizedStrings.gameAndWagerTitle));
        
        // OK has priority 1 and BACK has priority 2, so the platform may rank Done ahead of
        // Cancel.
        okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.OK, 1);
        backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), Command.BACK, 2);
        addCommand(okCommand);
        addCommand(backCommand);
        
        // A points field at the top.
        String wagerText = "";
        // An existing entry shows its stored whole and cents amounts formatted as one decimal
        // string; a new entry starts blank.
        if (editMode) {
            wagerText = GameRules.formatScore(null, wager.wagerWhole, wager.wagerCents);
        }
        // Up to 8 characters, limited to decimal input.
        nameField = new TextField(LocalizedStrings.getString(LocalizedStrings.wagerLabel), wagerText, 8, TextField.DECIMAL);
        append(nameField);
        
        // Front-back total option.
        if (rules.hasSplitWagers) {
            frontBackToggle = new ChoiceGroup(null, Choice.EXCLUSIVE);
            frontBackToggle.append(LocalizedStrings.getString(LocalizedStrings.sameFrontBackTotalWager), null);
            frontBackToggle.append(LocalizedStrings.getString(LocalizedStrings.differentFrontBackTotal), null);
            // "Same amount" is the default, and it is overridden below when the stored entry has
            // split amounts.
            frontBackToggle.setSelectedIndex(0, true);
            
            append(frontBackToggle);
            frontBackIndex = size();
            
            String front = "", back = "";
            boolean frontBack = false;
            // Bit 0 of the extra flags marks separate front and back totals.
            if (editMode && (wager.options[0] & 1) != 0) {
                frontBackToggle.setSelectedIndex(1, true);
                // holeScores slots 0 and 1 hold the front whole and cents amounts; slots 2 and 3
                // hold the back ones.
                front = GameRules.formatScore(null, wager.holeScores[0], wager.holeScores[1]);
                back = GameRules.formatScore(null, wager.holeScores[2], wager.holeScores[3]);
                // Relabel the single-score field as the total.
                nameField.setLabel(LocalizedStrings.getString(LocalizedStrings.totalLabel));
                frontBack = true;
            }
            
            frontField = new TextField(LocalizedStrings.getString(LocalizedStrings.frontLabel), front, 8, TextField.DECIMAL);
            backField = new TextField(LocalizedStrings.getString(LocalizedStrings.backLabel), back, 8, TextField.DECIMAL);
            
            // The fields are appended only when split amounts are already on; otherwise
            // itemStateChanged inserts them later.
            if (frontBack) {
                append(frontField);
                append(backField);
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
            
            // New entries default to full handicaps (index 2). Stored flags map as follows: bit 1
            // clear gives 0; bit 1 with 16 gives 1; bit 1 with 32 gives 3; bit 1 alone gives 2.
            // Bit 16 is tested before 32.
            int index = 2;
            if (editMode) {
                index = 0;
                if (wager.hasFlag(1)) {
                    index = wager.hasFlag(16) ? 1 :
                            wager.hasFlag(32) ? 3 : 2;
                }
            }
            modeChoice.setSelectedIndex(index, true);
            
            append(modeChoice);
        }
        
        // Press levels.
        if (rules.hasPresses) {
            pressChoice = new ChoiceGroup(label, Choice.POPUP);
            label = null;
            
            pressChoice.append(LocalizedStrings.getString(LocalizedStrings.noPresses), null);
            pressChoice.append(LocalizedStrings.getString(LocalizedStrings.twoDownCalledPress), null);
            pressChoice.append(LocalizedStrings.getString(LocalizedStrings.oneDownCalledPress), null);
            pressChoice.append(LocalizedStrings.getString(LocalizedStrings.twoDownAutoPress), null);
            pressChoice.append(LocalizedStrings.getString(LocalizedStrings.oneDownAutoPress), null);
            
            // Stored press flags map back to the list as follows: bit 2 clear gives 0; bit 2 alone
            // gives 1; 2 with 64 gives 2; 2 with 128 gives 3; 2 with 64 and 128 gives 4. This is
            // the reverse of the encoding in commandAction.
            if (editMode) {
                int select = 0;
                if (wager.hasFlag(2)) {
                    select = 1;
                    if (wager.hasFlag(128)) {
                        select = wager.hasFlag(64) ? 4 : 3;
                    } else if (wager.hasFlag(64)) {
                        select = 2;
                    }
                }
                pressChoice.setSelectedIndex(select, true);
            }
            
            append(pressChoice);
        }

        // Multiple check-box options.
        int selectIndex = 0;
        if (rules.hasCarryovers || rules.hasParToWin) {
            flagsChoice = new ChoiceGroup(label, Choice.MULTIPLE);
            label = null;
            
            if (rules.hasCarryovers) {
                flagsChoice.append(LocalizedStrings.getString(LocalizedStrings.carryovers), null);
                
                boolean selected = false;
                // Flag 8 marks carryovers.
                if (editMode && wager.hasFlag(8)) {
                    selected = true;
                }
                flagsChoice.setSelectedIndex(selectIndex, selected);
                selectIndex++;
            }
            
            if (rules.hasParToWin) {
                flagsChoice.append(LocalizedStrings.getString(LocalizedStrings.parToWin), null);
                
                boolean selected = false;
                // Flag 256 marks par-to-win.
                if (editMode && wager.hasFlag(256)) {
                    selected = true;
                }
                flagsChoice.setSelectedIndex(selectIndex, selected);
                selectIndex++;
            }
            
            append(flagsChoice);
        }
        
        // Game-specific options.
        
        switch (rules.index) {
            
            // Games 22 and 23 add a lone-wolf checkbox after any carryover and par boxes, at
            // position selectIndex. A nonzero options[0] checks it.
            case 22:
            case 23: {
                if (flagsChoice == null) {
                    flagsChoice = new ChoiceGroup(label, Choice.MULTIPLE);
                }
                
                flagsChoice.append(LocalizedStrings.getString(LocalizedStrings.loneWolfMustWin), null);
                if (editMode && wager.options[0] != 0) {
                    flagsChoice.setSelectedIndex(selectIndex, true);
                }
                
                break;
            }
            
            // Game 24 has a name of up to 7 characters and a scoring style. Flag 256 means total
            // wins and flag 512 means total-wins difference; with neither set, points per hole is
            // used.
            case 24: {
                String name = "";
                if (editMode && wager.label != null) {
                    name = wager.label;
                }
                labelField = new TextField(LocalizedStrings.getString(LocalizedStrings.nameLabel), name, 7, TextField.ANY);
                append(labelField);
                
                scoringChoice = new ChoiceGroup(label, Choice.POPUP);
                scoringChoice.append(LocalizedStrings.getString(LocalizedStrings.pointsPerHole), null);
                scoringChoice.append(LocalizedStrings.getString(LocalizedStrings.totalWins), null);
                scoringChoice.append(LocalizedStrings.getString(LocalizedStrings.totalWinsDifference), null);
                scoringChoice.setSelectedIndex(0, true);
                
                if (editMode) {
                    int select = 0;
                    if (wager.hasFlag(256)) {
                        select = 1;
                    } else if (wager.hasFlag(512)) {
                        select = 2;
                    }
                    scoringChoice.setSelectedIndex(select, true);
                }
                
                append(scoringChoice);
                
                break;
            }
            
            // Game 25 uses options[0] directly as the popup index. 0 means no incentive, 1 means
            // reverse and 2 means double.
            case 25: {
                birdieChoice = new ChoiceGroup(label, Choice.POPUP);
                
                birdieChoice.append(LocalizedStrings.getString(LocalizedStrings.noBirdieIncentive), null);
                birdieChoice.append(LocalizedStrings.getString(LocalizedStrings.birdieReversesPoints), null);
                birdieChoice.append(LocalizedStrings.getString(LocalizedStrings.birdieDoublesPoints), null);
                
                short birdieOption = 0;
                if (editMode) {
                    birdieOption = wager.options[0];
                }
                birdieChoice.setSelectedIndex(birdieOption, true);
                
                append(birdieChoice);
                
                break;
            }
        }
        
        // Set up individual player labels and status toggles.
        
        int limit = GameState.getPlayerCount();
        
        // Editable player lists appear when creating an entry, or when editing one whose rules
        // allow player changes. Otherwise only a read-only summary is shown.
        if (!editMode || rules.playersEditable) {
            
            CourseInfo[] players = round.players;
            
            if (rules.teamGame) {
                // Two team lists are used for team games.
                itemsGroup = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.team1), Choice.MULTIPLE);
                secondItemsGroup = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.team2), Choice.MULTIPLE);
                
                for (int i = 0; i < limit; i++) {
                    if (!editMode) {
                        // New entries copy each player's course handicap as the starting stroke
                        // count.
                        wager.handicaps[i] = players[i].handicap;
                    }
                    
                    String name = GameState.getPlayer(i).title;
                    itemsGroup.append(name, null);
                    secondItemsGroup.append(name, null);
                    
                    ChoiceGroup group = null;
                    if (editMode) {
                        // When editing, each list shows the stored marks: first-team marks check
                        // list one and second-team marks check list two.
                        if (wager.isMarkedFirst(i)) {
                            itemsGroup.setSelectedIndex(i, true);
                        }
                        
                        if (wager.isMarkedSecond(i)) {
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
                        wager.handicaps[i] = players[i].handicap;
                    }
                    
                    String name = GameState.getPlayer(i).title;
                    itemsGroup.append(name, null);
                    
                    // A new non-team entry starts with every player checked; when editing, only
                    // marked players are checked.
                    if (!editMode || wager.isMarked(i)) {
                        itemsGroup.setSelectedIndex(i, true);
                    }
                }
                
                append(itemsGroup);
            }
        } else {
            // Summary case. This is only seen in edit mode.
            
            if (rules.teamGame) {
                // Each name is preceded by a newline, so the names stack under the team heading.
                StringBuffer sb = new StringBuffer();
                StringBuffer sb2 = new StringBuffer();
                for (int i = 0; i < limit; i++) {
                    String name = GameState.getPlayer(i).title;
                    if (wager.isMarkedFirst(i)) {
                        sb.append("\n");
                        sb.append(name);
                    }
                    if (wager.isMarkedSecond(i)) {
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
                    if (wager.isMarked(i)) {
                        sb.append("\n");
                        sb.append(GameState.getPlayer(i).title);
                    }
                }
                
                append(new StringItem(LocalizedStrings.getString(LocalizedStrings.playersLabel), sb.toString()));
            }
        }
        
        // Respond to both command and item changes.
        setCommandListener(this);
        setItemStateListener(this);
    }
        
    /**
     * Done validates and stores all choices and then chooses the next screen. Cancel returns to
     * the parent without touching the entry. Dismissing an alert returns to this form.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c == okCommand) {
            Form target = parentScreen;
            
            GameRules rules = GameRules.byIndex(wager.gameIndex);
            
            // Player validation runs only when the editable lists were built, because the summary
            // view has no groups to read.
            if (!editMode || rules.playersEditable) {
            
                // Collect participants.
                int total1 = 0, total2 = 0;
                int limit = GameState.getPlayerCount();
                for (int i = 0; i < limit; i++) {
                    // Not an explicitly marked game target? It's not "checked" here.
                    wager.setMark(i, (byte) 0);
                    
                    if (itemsGroup.isSelected(i)) {
                        wager.setMark(i, (byte) 1);
                        total1++;
                    }
                    
                    // Always zero for non-team scoring.
                    if (rules.teamGame) {
                        // A player checked in both lists ends with mark 2 and counts only for team
                        // two. For example, if one player is ticked in both lists, total1 goes 1
                        // then 0 and total2 becomes 1.
                        if (secondItemsGroup.isSelected(i)) {
                            if (itemsGroup.isSelected(i)) {
                                total1--; // saved on team two only
                            }
                            wager.setMark(i, (byte) 2);
                            total2++;
                        }
                    }
                }

                // Check for a valid selection for the type of game.
                // Teams are two-on-two.
                if (rules.teamGame) {
                    // Team games need exactly two players on each side; any other split shows an
                    // alert and leaves the form open.
                    if (total1 != 2 || total2 != 2) {
                        MessageAlert alert = new MessageAlert(GameState.getDisplay(),
                                LocalizedStrings.getString(LocalizedStrings.twoPlayersRequired), 2);
                        // The alert's dismiss command comes back to this listener, which
                        // redisplays the form.
                        alert.setCommandListener(this);
                        return;
                    }
                } else {
                    // Otherwise, the player count must match the game's requirement
                    // (at least two when none is set).
                    int needed = 0;
                    // With no fixed count, at least two players are needed. Otherwise the count
                    // must match exactly: a rule needing 3 with 4 checked sets needed to 3 and
                    // shows a message naming 3.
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
            applyChoices(round.players, wager);
            
            if (pressChoice != null) {
                // 194 is 2 + 64 + 128, so all press bits are cleared before the choice is
                // re-encoded. Index 1 sets 2; 2 sets 2 and 64; 3 sets 2 and 128; 4 sets 2, 64 and
                // 128.
                wager.clearFlag(194);
                
                int index = pressChoice.getSelectedIndex();
                if (index > 0) {
                    wager.setFlag(2);
                    
                    if (index == 2 || index == 4) {
                        wager.setFlag(64);
                    }
                    if (index >= 3) {
                        wager.setFlag(128);
                    }
                }
            }
            
            // The index walks the checkboxes in the same order the constructor added them, so each
            // box is read against the right rule.
            if (flagsChoice != null) {
                int index = 0;
                
                if (rules.hasCarryovers) {
                    wager.clearFlag(8);
                    if (flagsChoice.isSelected(index++)) {
                        wager.setFlag(8);
                    }
                }
                
                if (rules.hasParToWin) {
                    wager.clearFlag(256);
                    if (flagsChoice.isSelected(index++)) {
                        wager.setFlag(256);
                    }
                }

                if (rules.index == 22
                        || rules.index == 23) {
                    // The lone-wolf box sits after any carryover and par boxes, at the current
                    // index.
                    wager.options[0] = 0;
                    if (flagsChoice.isSelected(index)) {
                        wager.options[0] = 1;
                    }
                    
                    // New entries continue to a further selection screen.
                    if (!editMode) {
                        // A new lone-wolf entry goes on to PlayerSelectForm, which receives the
                        // parent as its own next screen.
                        target = new PlayerSelectForm(target, wager);
                    }
                }
            }
            
            if (labelField != null) {
                wager.setLabel(labelField.getString());
            }
            
            if (scoringChoice != null) {
                // 768 is 256 + 512, so both scoring bits are cleared. Index 0 leaves them clear, 1
                // sets 256 and 2 sets 512.
                wager.clearFlag(768);
                
                switch (scoringChoice.getSelectedIndex()) {
                    case 1:
                        wager.setFlag(256);
                        break;
                    case 2:
                        wager.setFlag(512);
                        break;
                }
            }
            
            if (birdieChoice != null) {
                wager.options[0] = (short) birdieChoice.getSelectedIndex();
            }
            
            // Parse the main wager field.
            String text = nameField.getString();
            // The text is parsed twice with different second arguments. The result for argument 1
            // becomes wagerWhole, and the result for argument 0 is narrowed to a byte and stored
            // as wagerCents.
            short par = (short) ScoreFormat.parseDecimal(text, 1);
            short score = (short) ScoreFormat.parseDecimal(text, 0);
            
            wager.wagerWhole = par;
            wager.wagerCents = (byte) score;
            
            if (frontBackToggle != null) {
                short whole, cents;
                
                // Special case where the whole wager has different front and back
                // totals.
                if (frontBackToggle.getSelectedIndex() == 0) {
                    // Only bit 0 is cleared, so other bits in options[0] and the old holeScores
                    // are left as they were.
                    wager.options[0] &= ~1;
                } else {
                    // Split mode sets bit 0 and parses each field the same way as the main amount,
                    // into slots 0 to 3.
                    wager.options[0] |= 1;
                    
                    text = frontField.getString();
                    whole = (short) ScoreFormat.parseDecimal(text, 1);
                    cents = (short) ScoreFormat.parseDecimal(text, 0);
                    wager.holeScores[0] = whole;
                    wager.holeScores[1] = cents;
                    
                    text = backField.getString();
                    whole = (short) ScoreFormat.parseDecimal(text, 1);
                    cents = (short) ScoreFormat.parseDecimal(text, 0);
                    wager.holeScores[2] = whole;
                    wager.holeScores[3] = cents;
                }
            }
            
            if (!editMode) {
                // Record the starting and ending hole.
                wager.start = round.holeIndex;
                // The entry ends on the hole before the one it starts on, wrapping over 18 holes.
                // Start 0 gives (0 - 1 + 18) % 18 = 17, and start 5 gives 4.
                wager.end = (byte) ((wager.start - 1 + 18) % 18);
                
                // Grow the array.
                int count = round.gameCount;
                // The games array grows by exactly one with a copy. old may be null when the round
                // has no entries yet.
                int newCount = count + 1;
                HoleState[] old = round.games;
                round.games = new HoleState[newCount];
                if (old != null) {
                    System.arraycopy(old, 0, round.games, 0, count);
                }
                // The count is stored as a byte in the round.
                round.gameCount = (byte) newCount;
                
                // Place the new entry in-line.
                round.games[count] = wager;
            }
            
            // Make sure this selection state is reflected in the back screen.
            parentScreen.refreshList();
            
            Display d = GameState.getDisplay();
            
            // Handicap-values mode goes to an editor for the strokes, passing along the chosen
            // next screen as its target. The round is written after the screen is switched either
            // way.
            if (modeChoice != null && modeChoice.getSelectedIndex() == 3) {
                // The handicap values mode continues to a screen for editing them.
                d.setCurrent(new HandicapEditForm(target, wager));
            } else {
                d.setCurrent(target);
            }
            
            // Save the result.
            GameState.getDatabase().roundStore.writeRecord(round);
            
        } else if (c == backCommand) {
            // Cancel leaves the entry and the round unchanged, because all changes are applied
            // only under Done.
            Display d = GameState.getDisplay();
            d.setCurrent(parentScreen);
        } else if (c == MessageAlert.dismissCommand) {
            // From an alert, return to this form.
            Display d = GameState.getDisplay();
            // Returning here keeps every widget as the user left it, so the selection can be
            // corrected and confirmed again.
            d.setCurrent(this);
        }
    }
    
    /** Update optional fields once an option is triggered. */
    public final void itemStateChanged(Item item) {
        // Only the front/back toggle is handled; other item changes are ignored.
        if (item == frontBackToggle) {
            int labelId = LocalizedStrings.wagerLabel;
            // Toggle the front/back fields always.
            if (frontBackToggle.getSelectedIndex() == 1) {
                labelId = LocalizedStrings.totalLabel;
                
                String amount = nameField.getString();
                // Empty front and back fields are prefilled with the current amount; fields that
                // already hold text keep it.
                if (frontField.size() == 0) {
                    frontField.setString(amount);
                }
                if (backField.size() == 0) {
                    backField.setString(amount);
                }
                
                // The two fields go directly after the toggle, in front then back order.
                insert(frontBackIndex, frontField);
                insert(frontBackIndex + 1, backField);
            } else {
                // Deleting the same index twice removes front and then back, because back moves up
                // into the freed slot.
                delete(frontBackIndex);
                delete(frontBackIndex);
            }
            
            // The main field reads "total" while split and "wager" otherwise.
            nameField.setLabel(LocalizedStrings.getString(labelId));
        }
    }
    
    /** Apply handicap and group selection choices based on the currently checked
     * items.
     */
    private void applyChoices(CourseInfo[] players, HoleState entry) {
        // Begin by updating the state of the record in-place.
        
        // Default to full handicaps when there is no mode choice.
        int option = 2;
        // Mode 0 clears bit 1 and the others set it. 48 is 16 + 32, so both mode bits are cleared
        // first, then mode 1 sets 16 and mode 3 sets 32. Mode 2 keeps only bit 1.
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
        // Difference mode finds the lowest handicap among marked players in slots 0 to 4. For
        // example, marked handicaps of 12, 8 and 15 give base 8 and strokes of 4, 0 and 7.
        if (option == 1) {
            for (int i = 0; i < 5; i++) {
                if (entry.isMarked(i)) {
                    int handicap = players[i].handicap;
                    if (handicap < base) {
                        base = handicap;
                    }
                }
            }
        }
        // The 1000 starting value stays only when no marked player was scanned or the mode is not
        // difference, and then no offset is applied.
        if (base == 1000) base = 0;
        
        // Copy handicap strokes according to the selected option.
        for (int i = 0; i < 5; i++) {
            // Only marked players are written and unmarked slots keep their old values. Mode 3
            // writes nothing, so the strokes stay as they are for the handicap editor.
            if (entry.isMarked(i)) {
                switch (option) {
                    case 0:
                        entry.handicaps[i] = 0;
                        break;
                    case 1:
                        entry.handicaps[i] = (byte) (players[i].handicap - base);
                        break;
                    case 2:
                        entry.handicaps[i] = players[i].handicap;
                        break;
                }
            }
        }
    }
}
