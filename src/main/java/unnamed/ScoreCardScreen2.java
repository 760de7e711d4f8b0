/*
 * Edits the players of the current round on a table of five rows, each a name, a handicap field
 * and a tee choice, built by layoutScoreTable. loadPlayers copies the round's player slots into
 * the rows and playerIds; commands and table events then add, replace or remove players, moving
 * row contents so used rows stay packed from row 0, and recompute a row's handicap when its tee
 * changes. finishRound writes the rows back through savePlayers, which also shifts side-game
 * handicaps for players whose handicap changed, and then shows the round screen, the course list
 * or a new round.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class ScoreCardScreen2 extends BaseForm implements CommandListener, GameEventListener {

    private Command          cmdPrimary;
    private Command          cmdCancel;
    private Command          cmdPrevious;
    private Command          cmdAddPlayer;
    private Command          cmdRemovePlayer;
    private Command          cmdDetails;
    private Command          cmdSelect;
    private Displayable      previousScreen;
    private Displayable      returnScreen;
    /**
     * Table widget holding every header, row and button item; rows are reached through getItem and
     * setItemText by id.
     */
    private ScreenManager    scoreTable;
    /**
     * Row index 0 to 4 of the focused row item, set in onItemEvent; addPlayer inserts after it,
     * and removePlayer, replacePlayer and the details command act on it.
     */
    private int              selectedRow;
    /**
     * Number of rows in use, 0 to 5; loadPlayers, addPlayer and removePlayer keep the used rows
     * shown and the rest hidden.
     */
    private int              playerCount;
    /**
     * Player store id per row, 0 where the row is empty.
     */
    private int[]            playerIds;
    /**
     * Round slot entries read by loadPlayers; savePlayers writes them back into round.players with
     * the edited values.
     */
    private CourseInfo[]     players;
    /**
     * Set when computeHandicap finds no slope for a tee; finishRound reports it once and clears
     * it.
     */
    private boolean          slopeMissing;

    public ScoreCardScreen2(RoundScreen roundScreen) {
        // The round screen serves as both the return and the previous screen, which puts the form
        // in its Done and Cancel mode.
        this(roundScreen, roundScreen);
        setTitle(LocalizedStrings.getString(LocalizedStrings.players));
    }

    public ScoreCardScreen2(Displayable returnDisplay, Displayable previousDisplay) {
        super(LocalizedStrings.getString(LocalizedStrings.addPlayers));
        // A RoundScreen as return screen gives Done and Cancel; anything else gives Next and
        // Previous, and on RIM touch devices also the on-screen Next and Add buttons.
        boolean touchButtons = false;
        returnScreen = returnDisplay;
        previousScreen = previousDisplay;
        CourseView courseview = new CourseView(TellaNia.display, getWidth(), getHeight());
        append(courseview);
        scoreTable = courseview;
        // cmdSelect exists only on RIM devices without pointer input; onItemEvent shows it while a
        // tee choice has focus.
        if (TellaNia.mfg == TellaNia.MFG_RIM && !courseview.hasPointerEvents()) {
            cmdSelect = new Command(LocalizedStrings.getString(LocalizedStrings.selectChange), Command.SCREEN, 0);
        }
        if (returnScreen instanceof RoundScreen) {
            addCommand(cmdPrimary = new Command(LocalizedStrings.getString(LocalizedStrings.done), DeviceProfile.doneCommandType, 1));
            addCommand(cmdCancel = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), DeviceProfile.cancelCommandType, 2));
        } else {
            addCommand(cmdPrimary = new Command(LocalizedStrings.getString(LocalizedStrings.nextArrow), DeviceProfile.nextCommandType, 1));
            addCommand(cmdPrevious = new Command(LocalizedStrings.getString(LocalizedStrings.prevArrow), DeviceProfile.previousCommandType, 2));
            touchButtons = TellaNia.mfg == TellaNia.MFG_RIM && courseview.hasPointerEvents();
        }
        // These three are created here but added by loadPlayers and addPlayer according to the
        // player count.
        cmdAddPlayer = new Command(LocalizedStrings.getString(LocalizedStrings.add), Command.SCREEN, 3);
        cmdRemovePlayer = new Command(LocalizedStrings.getString(LocalizedStrings.remove), Command.SCREEN, 4);
        cmdDetails = new Command(LocalizedStrings.getString(LocalizedStrings.details), Command.SCREEN, 5);
        layoutScoreTable(scoreTable, getWidth(), getHeight(), touchButtons);
        // loadPlayers must follow the layout, since it writes into the row items the layout
        // creates.
        loadPlayers();
        selectedRow = 0;
        // Focus starts on the first name row.
        scoreTable.selectItem(100);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        Display display = TellaNia.display;
        // Dismissing any alert opened by this screen returns here.
        if(command == MessageAlert.dismissCommand) {
            display.setCurrent(this);
        } else if(command == cmdPrimary) {
            finishRound();
        } else if(command == cmdPrevious) {
            // Previous keeps the edits by saving before going back; Cancel leaves the round's
            // players as they were.
            savePlayers();
            display.setCurrent(previousScreen);
        } else if(command == cmdCancel) {
            display.setCurrent(previousScreen);
        } else if(command == cmdAddPlayer) {
            openPlayerEditor();
        } else if(command == cmdRemovePlayer) {
            removePlayer();
        } else if(command == cmdDetails) {
            // Opens the settings form for the player on the selected row.
            GameSettings player = TellaNia.database.playerStore.findPlayer(playerIds[selectedRow]);
            GameSettingsForm form = new GameSettingsForm(this, true);
            form.loadRecord(player.recordId);
            TellaNia.display.setCurrent(form);
        } else if(command == cmdSelect) {
            // Lets the RIM select command activate the focused table item.
            scoreTable.activateFocused();
        }
    }

    public final void onItemEvent(UiWidget item, int event, Object data) {
        int handicap;
        // Event 1 sets selectedRow from the item's id band: names 100-104, handicap fields
        // 105-109, tee choices 110-114.
        if (event == 1) {
            if (item.id <= 104) {
                selectedRow = item.id - 100;
                if (cmdSelect != null) {
                    super.removeCommand(cmdSelect);
                }
            } else if (item.id <= 109) {
                selectedRow = item.id - 105;
                if (cmdSelect != null) {
                    super.removeCommand(cmdSelect);
                }
            } else if (item.id <= 114) {
                selectedRow = item.id - 110;
                if (cmdSelect != null) {
                    super.addCommand(cmdSelect);
                }
            }
        } else if (event == 2) {
            // Event 2 on a tee choice recomputes that row's handicap for the new tee; id 112 is
            // row 2, whose handicap field is 107. A zero handicap is shown as an empty field.
            if ((110 <= item.id) && (item.id <= 114)) {
                int row = item.id - 110;
                int tee = ((SelectionControl) (item)).getIndex();
                GameSettings player = TellaNia.database.playerStore.findPlayer(playerIds[row]);
                handicap = computeHandicap(player, tee);
                String handicapText = String.valueOf(handicap);
				if("0".equals(handicapText)) {
					handicapText = "";
				}
                scoreTable.setItemText(row + 105, handicapText);
            }
        } else if (event == 0) {
            // Ids 120 and 121 are the touch Next and Add buttons made by layoutScoreTable.
            if (item.id == 120) {
                finishRound();
            } else if (item.id == 121) {
                openPlayerEditor();
                return;
            }
        }
        return;
    }

    private void openPlayerEditor() {
        // Nothing opens once five players are on the card.
        if (playerCount < 5) {
            int storedCount = GameState.getDatabase().playerStore.getPlayerCount();
            Displayable screen;
            // When the card already holds as many players as the store, a blank settings form is
            // opened to create one; otherwise a list is opened with the current ids to choose
            // from.
            if (playerCount == storedCount) {
                GameSettingsForm form = new GameSettingsForm(this, true);
                screen = form;
                form.loadRecord(0);
            } else {
                screen = new SavedGamesList(this, playerIds);
            }
            TellaNia.display.setCurrent(screen);
        }
    }

    public final void addPlayer(int playerId) {
        // In-round mode appends at the end; otherwise the player goes after the selected row,
        // except player id 1 or the first player on an empty card, which go to row 0. Needs
        // playerCount below 5, since one more row is written.
        int row = 0;
        if (returnScreen instanceof RoundScreen) {
            row = playerCount;
        } else if (playerId != 1 && playerCount != 0) {
            row = selectedRow + 1;
        }
        // Rows from row onwards move down one slot, copying id, name, handicap text and tee,
        // bottom first so nothing is overwritten before it is copied; with 3 players and row 1,
        // row 2 goes to 3, then row 1 to 2.
        for (int k = playerCount - 1; k >= 0; k--) {
            if (k >= row) {
                playerIds[k + 1] = playerIds[k];
                UiWidget nameItem = scoreTable.getItem(k + 100);
                scoreTable.getItem(k + 100 + 1).setText(nameItem.text);
                UiWidget handicapItem = scoreTable.getItem(k + 105);
                scoreTable.getItem(k + 105 + 1).setText(handicapItem.text);
                SelectionControl teeChoice = (SelectionControl) scoreTable.getItem(k + 110);
                ((SelectionControl) scoreTable.getItem(k + 110 + 1)).setIndex(teeChoice.getIndex());
            }
        }
        playerIds[row] = playerId;
        GameSettings player = TellaNia.database.playerStore.findPlayer(playerId);
        scoreTable.setItemText(100 + row, player.title);
        int tee;
        // The tee defaults to the selected tee, then the first round player's tee, then 0.
        if ((tee = GameState.getSelectedTee()) < 0 && (tee = GameState.getRound().players[0].teeIndex) < 0) {
            tee = 0;
        }
        ((SelectionControl) scoreTable.getItem(110 + row)).setIndex(tee);
        String handicapText = String.valueOf(computeHandicap(player, tee));
		if("0".equals(handicapText)) {
			handicapText = "";
		}
        scoreTable.setItemText(105 + row, handicapText);
        // One more row is now in use, so the row at the old count is shown and focused.
        scoreTable.getItem(100 + playerCount).setShown(true);
        scoreTable.getItem(105 + playerCount).setShown(true);
        scoreTable.getItem(110 + playerCount).setShown(true);
        scoreTable.selectItem(100 + playerCount);
        // The first player enables remove and details; the fifth disables add.
        if (playerCount <= 0) {
            addCommand(cmdRemovePlayer);
            addCommand(cmdDetails);
        }
        playerCount++;
        if (playerCount >= 5) {
            removeCommand(cmdAddPlayer);
        }
    }

    public final void replacePlayer(int playerId) {
        // Keeps the selected row's tee and recomputes the handicap for the new player at that tee.
        GameSettings player = TellaNia.database.playerStore.findPlayer(playerId);
        String handicapText = String.valueOf(computeHandicap(player, ((SelectionControl) scoreTable.getItem(110 + selectedRow)).getIndex()));
		if("0".equals(handicapText)) {
			handicapText = "";
		}
        scoreTable.setItemText(100 + selectedRow, player.title);
        scoreTable.setItemText(105 + selectedRow, handicapText);
    }

    private void removePlayer() {
        if (playerCount > 0) {
            // Removal moves every later row up one index, so it is refused when the selected row
            // or any row after it is marked in a side game.
            boolean inGame = false;
            for (int i = selectedRow; i < playerCount; i++) {
                if (isInGame(i)) {
                    inGame = true;
                }
            }

            if (inGame) {
                MessageAlert alert = new MessageAlert(TellaNia.display, LocalizedStrings.getString(LocalizedStrings.cannotRemoveSidegamePlayer), 2);
                alert.setCommandListener(this);
            } else {
                // Rows after selectedRow move up one, entries included, and the last used row is
                // emptied and hidden; with 4 players and row 1 selected, rows 2 and 3 move to 1
                // and 2 and row 3 is hidden.
                for (int j = 0; j < playerCount; j++) {
                    if (j >= selectedRow) {
                        int k = j + 1;
                        if (k < playerCount) {
                            playerIds[j] = playerIds[k];
                            scoreTable.getItem(j + 100).setText(scoreTable.getItem(k + 100).text);
                            scoreTable.getItem(j + 105).setText(scoreTable.getItem(k + 105).text);
                            ((SelectionControl) scoreTable.getItem(j + 110)).setIndex(((SelectionControl) scoreTable.getItem(k + 110)).getIndex());
                            players[j] = players[k];
                        } else {
                            playerIds[j] = 0;
                            scoreTable.getItem(j + 100).setShown(false);
                            scoreTable.getItem(j + 105).setShown(false);
                            scoreTable.getItem(j + 110).setShown(false);
                        }
                    }
                }

                // Going from five to four players brings back the add command.
                if (playerCount == 5) {
                    addCommand(cmdAddPlayer);
                }
                playerCount--;
                // The freed slot gets a new entry so the moved one is not held by two slots.
                players[playerCount] = new CourseInfo();
                if (playerCount == 0) {
                    removeCommand(cmdRemovePlayer);
                    removeCommand(cmdDetails);
                }
            }
        }
    }

    private void finishRound() {
        // Checks run in order: no players, then a missing slope, which is reported once so a
        // second attempt goes on, then save and navigate.
        if (playerCount == 0) {
            MessageAlert alert = new MessageAlert(TellaNia.display, LocalizedStrings.getString(LocalizedStrings.onePlayerRequired), 2);
            alert.setCommandListener(this);
        } else if (slopeMissing) {
            slopeMissing = false;
            MessageAlert alert = new MessageAlert(TellaNia.display, LocalizedStrings.getString(LocalizedStrings.courseHandicapError), 2);
            alert.setCommandListener(this);
        } else {
            savePlayers();
            // In-round mode refreshes the round screen; otherwise more than one player goes to the
            // course list and a single player starts a new round screen.
            if (returnScreen instanceof RoundScreen) {
                RoundScreen roundScreen = (RoundScreen) returnScreen;
                roundScreen.refresh();
                TellaNia.display.setCurrent(roundScreen);
            } else if (playerCount > 1) {
                TellaNia.display.setCurrent(new CourseListForm(returnScreen, this, null));
            } else {
                TellaNia.display.setCurrent(new RoundScreen(true));
            }
        }
    }

    private static boolean isInGame(int player) {
        Round round = GameState.getRound();
        // False when the round has no side games.
        if (round.gameCount != 0) {
            for (int game = 0; game < round.gameCount; game++) {
                if (round.games[game].isMarked(player)) {
                    return true;
                }
            }

        }
        return false;
    }

    private void loadPlayers() {
        // The screen is detached as listener while rows are filled and attached again at the end,
        // so these changes do not reach onItemEvent.
        scoreTable.addListener(null);
        Round round = GameState.getRound();
        CourseInfo entry = round.players[0];
        // An empty first slot gets player id 1 at the selected tee, or tee 0, with its handicap
        // computed and its GameState player set.
        if (entry.playerId == 0L) {
            int tee;
            if ((tee = GameState.getSelectedTee()) < 0) {
                tee = 0;
            }
            GameSettings player = TellaNia.database.playerStore.findPlayer(1);
            entry.playerId = 1L;
            entry.teeIndex = (byte) tee;
            entry.handicap = (byte) computeHandicap(player, tee);
            GameState.setPlayer(0, player);
        }
        playerCount = 0;
        playerIds = new int[5];
        players = new CourseInfo[5];
        for (int row = 0; row < 5; row++) {
            entry = round.players[row];
            players[row] = entry;
            boolean used;
            // Rows with a nonzero id count as used and are shown; the others are hidden.
            if (used = (int) entry.playerId != 0) {
                playerCount++;
                playerIds[row] = (int) entry.playerId;
                GameSettings player = TellaNia.database.playerStore.findPlayer(playerIds[row]);
                scoreTable.setItemText(row + 100, player.title);
                String handicapText = "";
                byte handicap;
                // Zero shows as an empty field; a stored -3 shows as +3.
                if ((handicap = entry.handicap) != 0) {
                    // A negative value is shown as a plus handicap
                    handicapText = handicap >= 0 ? String.valueOf(handicap) : (new StringBuffer()).append("+").append(String.valueOf(-handicap)).toString();
                }
                scoreTable.setItemText(row + 105, handicapText);
                byte tee;
                // A negative tee index leaves the choice at its current index.
                if ((tee = entry.teeIndex) >= 0) {
                    ((SelectionControl) scoreTable.getItem(row + 110)).setIndex(tee);
                }
            }
            scoreTable.getItem(row + 100).setShown(used);
            scoreTable.getItem(row + 105).setShown(used);
            scoreTable.getItem(row + 110).setShown(used);
        }

        if (playerCount < 5) {
            addCommand(cmdAddPlayer);
        }
        if (playerCount > 0) {
            addCommand(cmdRemovePlayer);
            addCommand(cmdDetails);
        }
        scoreTable.addListener(this);
    }

    private void savePlayers() {
        Round round = GameState.getRound();
        int i;
        // Rows 0 to playerCount - 1 go back into the same round slots, in order.
        for (i = 0; i < playerCount; i++) {
            CourseInfo entry = players[i];
            round.players[i] = entry;
            entry.playerId = playerIds[i];
            byte oldHandicap = entry.handicap;
            int newHandicap = 0;
            // Empty or unreadable text leaves 0; +3 and -3 both give -3, and 12 gives 12.
            try {
            	String text = scoreTable.getItem(105 + i).text;
            	// A leading sign marks a plus handicap, stored as a negative value
	            if(text.startsWith("-") || text.startsWith("+")) {
	                newHandicap = -Integer.parseInt(text.substring(1));
	            } else {
	                newHandicap = Integer.parseInt(text);
	            }
            } catch(Exception exception) {
            }
            // Side-game handicaps are shifted while the old value is still in the entry, and only
            // for players marked in some game.
            if (newHandicap != oldHandicap && isInGame(i)) {
                adjustScores(i, oldHandicap, newHandicap);
            }
            // The byte cast keeps the value only within -128 to 127.
            entry.handicap = (byte) newHandicap;
            entry.teeIndex = (byte) ((SelectionControl) scoreTable.getItem(110 + i)).getIndex();
            GameState.setPlayer(i, TellaNia.database.playerStore.findPlayer(playerIds[i]));
        }

        // Slots past the last player get their entries back and their GameState player cleared.
        for (i = playerCount; i < 5; i++) {
            round.players[i] = players[i];
            GameState.setPlayer(i, null);
        }

        GameState.setPlayerCount(playerCount);
    }

    private static void layoutScoreTable(ScreenManager manager, int viewWidth, int viewHeight, boolean touchButtons) {
        Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        int smallDigitWidth = smallFont.charWidth('0');
        int defaultDigitWidth = defaultFont.charWidth('0');
        Font font = defaultFont;
        int digitWidth = defaultDigitWidth;
        int fontSize = Font.SIZE_MEDIUM;
        // The medium font is used only when 19 digit widths plus 12 pixels fit the view width;
        // otherwise the small one.
        if (defaultDigitWidth * 19 + 12 > viewWidth) {
            font = smallFont;
            digitWidth = smallDigitWidth;
            fontSize = Font.SIZE_SMALL;
        }
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, fontSize);
        int nextId = 1;
        int labelHeight = font.getBaselinePosition() * 27 / 'I';
        // Height of the gradient header bar; rows start just below it.
        int yOffset = font.getBaselinePosition() + labelHeight + 2;
        nextId++;
        manager.add(new GradientBar(1, 0, 0, viewWidth, yOffset, 26112, 13056));
        int[] columnX = new int[3];
        // Column starts: handicap after six digit widths plus 4, tees four digit widths plus 8
        // further; digit width 6 gives 40 and 72.
        columnX[0] = 6 * digitWidth + 4;
        columnX[1] = columnX[0] + 4 * digitWidth + 8;
        int[] labels = new int[2];
        labels[0] = LocalizedStrings.hdcpLower;
        labels[1] = LocalizedStrings.teesLower;
        nextId++;
        LabelItem label = new LabelItem(2, 2, 1, LocalizedStrings.getString(LocalizedStrings.player), font);
        // x is the label's text colour; 16777215 is white, drawn on the header bar.
        label.x = 16777215;
        manager.add(label);
        for (int column = 0; column < labels.length; column++) {
            label = new LabelItem(nextId++, columnX[column], 1, LocalizedStrings.getString(labels[column]), font);
            label.x = 16777215;
            manager.add(label);
        }

        // Each row holds a name (100 + row), a handicap field (105 + row) and a tee choice (110 + row)
        int rowTop = 1 + (yOffset + 2);
        GameData course = GameState.getCourse();
        // All five rows are built now; loadPlayers and addPlayer decide which are shown.
        for (int row = 0; row < 5; row++) {
            UiWidget nameLabel = new TextLabel(100 + row, 2, rowTop, 6 * digitWidth, 0, null, font, 1);
            manager.add(nameLabel);
            int rowHeight = nameLabel.height + 2;
            int textBaseline = rowTop + font.getBaselinePosition() * 27 / 'I' - 1;
            TextInputItem handicapField;
            (handicapField = new TextInputItem(105 + row, columnX[0] + 4, textBaseline, 2,  font, 24)).anchor = 24;
            if (TellaNia.mfg == TellaNia.MFG_RIM) {
                manager.add(handicapField);
            } else {
                manager.insert(handicapField, 1);
            }
            int teeX = columnX[1] - 12;
            CourseChoice teeChoice = new CourseChoice(110 + row, teeX, textBaseline, teeX - digitWidth, font);
            // Only tees with a non-empty name are offered, out of five slots.
            for (int tee = 0; tee < 5; tee++) {
                String teeName = course.getTeeName(tee);
                if (teeName.length() > 0) {
                    teeChoice.addString(teeName);
                }
            }

            if (TellaNia.mfg == TellaNia.MFG_RIM) {
                manager.add(teeChoice);
            } else {
                manager.insert(teeChoice, 2);
            }
            // Each row advances by the name label's height plus 4 pixels.
            rowTop += rowHeight + 2;
        }

        if (touchButtons) {
            UiWidget nextButton = new TextLabel(120, 0, 0, 0, 0, LocalizedStrings.getString(LocalizedStrings.nextArrow), defaultFont, 7);
            int buttonTop = viewHeight - nextButton.height - 8;
            // The buttons are added only when they fit below the last row; Add sits 6 pixels left
            // of Next.
            if (buttonTop > rowTop) {
                nextButton.top = buttonTop;
                int nextX = nextButton.left = viewWidth - nextButton.width - 20;
                manager.add(nextButton);
                UiWidget addButton = new TextLabel(121, 0, buttonTop, 0, 0, LocalizedStrings.getString(LocalizedStrings.add), defaultFont, 7);
                addButton.left = nextX - addButton.width - 6;
                manager.add(addButton);
            }
        }
    }

    private int computeHandicap(GameSettings player, int tee) {
        int tenths = 0;
        int handicapType = player.handicapMethod;
        int storedHandicap = player.handicap;
        int par = GameState.getTeePar(tee);
        int handicap;
        // Method 0 uses the stored handicap as is; 1 scales it by slope over 113; 3 also adds
        // course rating minus par; 2 subtracts par from it, with par 72 when the tee has none; any
        // other method gives 0.
        switch (handicapType) {
        case 0:
            handicap = storedHandicap;
            break;

        case 1:
        case 3:
            GameData course = GameState.getCourse();
            int sex = player.sex;
            int slope;
            // No slope for the player's sex on this tee returns 0 and flags slopeMissing for
            // finishRound.
            if ((slope = course.tees[tee].getSlope(sex)) == 0) {
                slopeMissing = true;
                return tenths;
            }
            // Worked in tenths: stored 154 at slope 130 gives 154 * 130 / 113 = 177.
            tenths = storedHandicap * slope / 113;
            int rating;
            if ((handicapType == 3) && (rating = course.tees[tee].getRating(sex)) > 0) {
                if (par > 0) {
                    // Rating is compared in tenths; rating 712 on par 72 subtracts 8, making 169.
                    tenths += rating - par * 10;
                }
            }
            // Round to the nearest whole value
            if (tenths < 0) {
                tenths -= 5;
            } else {
                tenths += 5;
            }
            // Continuing: 169 + 5 = 174, giving 17; a negative -17 becomes -22, giving -2.
            handicap = tenths / 10;
            break;

        case 2:
            if (par == 0) {
                par = 72;
            }
            // Stored 90 on par 72 gives 18.
            handicap = storedHandicap - par;
            break;

        default:
            return 0;
        }
        return handicap;
    }

    private static void adjustScores(int player, int oldHandicap, int newHandicap) {
        Round round = GameState.getRound();
        int count = round.gameCount;
        for (int game = 0; game < count; game++) {
            HoleState state;
            // Only side games that mark the player and have flag 1 are touched.
            if ((state = round.games[game]).isMarked(player) && state.hasFlag(1)) {
                // With flag 16 the player's value moves by the handicap change; if it falls below
                // 0, every marked player is raised by the same amount so it ends at 0. A value of
                // 1 with a change of -3 gives -2, then all marked values rise by 2.
                if (state.hasFlag(16)) {
                    byte[] marks = state.handicaps;
                    byte mark = (byte) (marks[player] + (newHandicap - oldHandicap));
                    marks[player] = mark;
                    if (mark < 0) {
                        int shift = -mark;
                        for (int p = 0; p < 5; p++) {
                            if (state.isMarked(p)) {
                                state.handicaps[p] += shift;
                            }
                        }

                    }
                } else {
                    byte[] marks = state.handicaps;
                    int value;
                    // Flag 32 shifts the stored value by the change; otherwise it is replaced by
                    // the new handicap.
                    if (state.hasFlag(32)) {
                        value = marks[player] + (newHandicap - oldHandicap);
                    } else {
                        value = newHandicap;
                    }
                    marks[player] = (byte) value;
                }
            }
        }

    }

}
