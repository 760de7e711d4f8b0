package unnamed;

import com.tellania.midlet.TellaNia;

import java.util.Date;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;

// show the round details and allow the user to enter scores
public final class RoundScreen extends BaseForm implements CommandListener,
        GameEventListener {
    /**
     * Widget ids share one space with the on-screen digit keys, ids 0 to 9, and with the header
     * widgets, ids 10 to 18.
     */
    private static final int EDIT_HOLE = 19;

    private static final int NEXT_HOLE = 23;

    private static final int PREVIOUS_HOLE = 24;

    private static final int SHOT_VIEW = 25;

    /**
     * Each OFFSET plus a player row 0 to 4 is one widget id, so offsets must stay at least five
     * apart: names 100-104, scores 105-109, shots 110-114, stroke markers 115-119, putts 120-124,
     * clubs 125-129, game markers 130-134, results 135-139.
     */
    private static final int NAME_OFFSET = 100;

    private static final int STROKE_MARKER_OFFSET = 115;

    private static final int CLUB_OFFSET = 125;

    private static final int SHOT_OFFSET = 110;

    private static final int PUTTS_OFFSET = 120;

    private static final int GAME_MARKER_OFFSET = 130;

    private static final int GAME_RESULT_OFFSET = 135;

    private static final int SCORE_OFFSET = 105;

    private static final int GAME_LIST = 20;

    private static final int PRESS_HINT = 21;

    private static final int ELAPSED_TIME = 18;

    private static final int HEADER_TOP = 2;

    // item event states
    private static final int UI_EVENT_ACTIVATED = 0;

    private static final int UI_EVENT_FOCUSED = 1;

    private static final int UI_EVENT_CHANGED = 2;

    private static final int UI_EVENT_KEY = 4;

    private Command cmdPrevHole = new Command(LocalizedStrings
            .getString(LocalizedStrings.prevArrow), DeviceProfile.previousCommandType, 2);

    private Command cmdNextHole = new Command(LocalizedStrings
            .getString(LocalizedStrings.nextArrow), DeviceProfile.nextCommandType, 1);

    private Command cmdFinishRound = new Command(LocalizedStrings
            .getString(LocalizedStrings.doneOn9th), Command.SCREEN, 6);

    private Command cmdPress = new Command(LocalizedStrings
            .getString(LocalizedStrings.press), Command.SCREEN, 4);

    private Command cmdStartRound = new Command(LocalizedStrings
            .getString(LocalizedStrings.start), Command.SCREEN, 3);

    private Command cmdShotView = new Command(LocalizedStrings
            .getString(LocalizedStrings.gps), Command.SCREEN, 5);

    private Command cmdHelp = new Command(LocalizedStrings
            .getString(LocalizedStrings.help), Command.HELP, 26);

    private Command cmdPlayers = new Command(LocalizedStrings
            .getString(LocalizedStrings.players), Command.SCREEN, 21);

    private Command cmdSidegames = new Command(LocalizedStrings
            .getString(LocalizedStrings.sidegames), Command.SCREEN, 22);

    private Command cmdSettings = new Command(LocalizedStrings
            .getString(LocalizedStrings.preferences), Command.SCREEN, 23);

    private Command cmdEditHole = new Command(LocalizedStrings
            .getString(LocalizedStrings.holeDetails), Command.SCREEN, 20);

    /**
     * These four and cmdSelectChange are created only when mfg is 4 and there is no keypad.
     * Otherwise they stay null and never match a command.
     */
    private Command cmdShots;

    private Command cmdScorecard;

    private Command cmdSidegameScores;

    private Command cmdSidegamePoints;

    private Command cmdRoundTimer = new Command(LocalizedStrings
            .getString(LocalizedStrings.roundTimer), Command.SCREEN, 25);

    private Command cmdSelectChange;

    private Command cmdQuit = new Command(LocalizedStrings
            .getString(LocalizedStrings.pauseRound), Command.SCREEN, 24);

    private Command cmdExit = new Command(LocalizedStrings
            .getString(LocalizedStrings.exit), Command.EXIT, 27);

    private CourseStore2 scoring;

    private Round round;

    // the hole to display
    private int holeIndex;

    // the index selected in the game list
    public int currentGame;

    /**
     * This is the tee whose par, length and stroke index the header shows. It follows the focused
     * player's tee.
     */
    private int selectedTee;

    /**
     * Counts the games validateHole has already checked for the current advance. It is reset to 0
     * before each new attempt.
     */
    private int validatedCount;

    /**
     * Integer game indexes still needing input on this hole. loadHoleData fills it and openPress
     * takes entries from it.
     */
    private Vector pendingGames;

    private TextInputItem activeField;

    /**
     * Player row of the last focused field. The action list and the extra mfg 4 commands use it.
     */
    private int selectedRow;

    private List selectList;

    // set if the on-screen number keys are shown
    public boolean hasKeypad;

    // the font size used for the layout
    public int fontSize;

    private CourseView holeForm;

    // refreshes the elapsed time
    private Timer timer;

    // initialize the round screen
    public RoundScreen(boolean resume) {
        super("TellaNia");

        addCommand(cmdNextHole);
        addCommand(cmdStartRound);
        addCommand(cmdShotView);
        addCommand(cmdEditHole);
        addCommand(cmdPlayers);
        addCommand(cmdSettings);
        addCommand(cmdRoundTimer);
        addCommand(cmdQuit);
        addCommand(cmdHelp);
        addCommand(cmdExit);

        // load the current course
        this.round = GameState.getRound();
        // The view opens on the starting hole. The non-resume path below may move it forward.
        this.holeIndex = round.holeIndex;
        currentGame = 0;
        this.pendingGames = new Vector();

        holeForm = new CourseView(GameState.getDisplay(), getWidth(),
                getHeight());

        // Pointer support decides both whether the on-screen keys exist and how an activated shot
        // field reacts.
        hasKeypad = holeForm.hasPointerEvents();
        append(holeForm);

        // extra commands when the on-screen keys are not shown
        if (TellaNia.mfg == 4 && !hasKeypad) {
            cmdSelectChange = new Command(LocalizedStrings
                    .getString(LocalizedStrings.selectChange), Command.SCREEN, 0);
            cmdShots = new Command(LocalizedStrings
                    .getString(LocalizedStrings.shots), Command.SCREEN, 10);
            cmdScorecard = new Command(LocalizedStrings
                    .getString(LocalizedStrings.scorecard), Command.SCREEN, 11);
            cmdSidegamePoints = new Command(LocalizedStrings
                    .getString(LocalizedStrings.sidegamePoints), Command.SCREEN, 12);
            cmdSidegameScores = new Command(LocalizedStrings
                    .getString(LocalizedStrings.sidegameScores), Command.SCREEN, 13);

            addCommand(cmdShots);
            addCommand(cmdScorecard);
        }

        // The layout must exist before the listener, selectItem and setRound, since they all look
        // widgets up by id.
        buildHoleLayout(holeForm, getWidth(), getHeight());
        holeForm.addListener(this);
        holeForm.selectItem(SHOT_OFFSET);

        setCommandListener(this);
        setRound(round);
        // a new round has no record id until it is written
        if (round.recordId == 0) {
            TellaNia.database.roundStore.writeRecord(round);
        }
        // Settings int 3 holds the open round's record id. It is stored after the write above so
        // that a new round's id is known.
        saveOpenRound(round.recordId);

        // refresh the screen
        if (resume) {
            // set the update time
            updateElapsedTime(false);
            saveRound();

            // load the hole data
            updateHoleFields(false);
        } else {
            // find the last hole with a score, in playing order
            CourseInfo info = round.players[0];
            int startHole = round.holeIndex;
            holeIndex = startHole;
            int hole = holeIndex;
            // Walks all 18 holes in playing order from the start and keeps the last one where
            // player 0 has strokes. Example: starting on 9 with scores on holes 9 to 12 opens hole
            // 12. With no scores the view stays on 9.
            do {
                if (info.getStrokes(hole) != 0) {
                    holeIndex = hole;
                }

                if (++hole > 17) {
                    hole = 0;
                }
            } while (hole != startHole);

            // load the selected hole
            loadHoleData();
            updateCommands();

            // show the summary screen if the round was closed
            if (round.endedAt != 0) {
                openSummary();
            } else {
                // focus the round view (MicroEmulator 2.0.4 ignores setCurrentItem, so show the screen first)
                TellaNia.display.setCurrent(this);
                TellaNia.display.setCurrentItem(holeForm);
                updateElapsedTime(false);
            }
        }

        // Only an open round gets the timer, which first fires after 30 s and then every 30 s.
        if (round.endedAt == 0) {
            timer = new Timer();
            timer.schedule(new ElapsedTimeTask(this), 30000, 30000);
        } else {
            // show the total time played
            updateElapsedTime(true);
        }
    }

    // warn if the previous hole has no score
    private void checkPreviousHole() {
        // There is no warning on the starting hole, and before hole 0 the previous hole is 17.
        // Only player 0's strokes are checked.
        int startHole = round.holeIndex;
        int previousHole = holeIndex;
        if (previousHole != startHole) {
            if (--previousHole < 0) {
                // wrap around to the last hole
                previousHole = 17;
            }

            CourseInfo info = round.players[0];
            if (info.getStrokes(previousHole) == 0) {
                String message = LocalizedStrings
                        .getString(LocalizedStrings.wrongHoleWarning);

                // show the error message
                MessageAlert alert = new MessageAlert(GameState.getDisplay(),
                        message, 2);
                // Choice 0 makes the dismiss reply just return to this screen.
                alert.choice = 0;
                alert.setCommandListener(this);
            }
        }
    }

    // reload the round and refresh the screen
    public final void refresh() {
        // update everything
        setRound(round);
        updateShotFields();
        updateHoleFields(true);
        saveRound();
    }

    private void setRound(Round round) {
        // show the new round
        this.round = round;
        // Scoring is rebuilt from this round and the current course, so a course change shows only
        // after this call.
        this.scoring = new CourseStore2(this.round, GameState.getCourse());

        // clear the listener while updating fields
        holeForm.addListener(null);

        // enable the active players
        int groupSize = GameState.getPlayerCount();
        // All five rows are reset. Rows past the group size are hidden, putts show only when
        // CourseInfo.isAvailable(), and scores show only when running totals are on.
        for (int i = 0; i < 5; i++) {
            boolean active = i < groupSize;
            boolean showPutts = active;
            boolean showScore = active;
            if (active) {
                // set the header title
                String name = GameState.getPlayer(i).title;
                holeForm.setItemText(NAME_OFFSET + i, name);

                showPutts = CourseInfo.isAvailable();
                showScore = GameState.getDatabase().settings.showRunningTotals;
            }

            // set the enabled status
            holeForm.getItem(NAME_OFFSET + i).setShown(active);
            holeForm.getItem(SCORE_OFFSET + i).setShown(showScore);

            UiWidget item = holeForm.getItem(SHOT_OFFSET + i);
            item.setShown(active);

            item = holeForm.getItem(STROKE_MARKER_OFFSET + i);
            item.setShown(active);

            item = holeForm.getItem(PUTTS_OFFSET + i);
            item.setShown(showPutts);

            item = holeForm.getItem(CLUB_OFFSET + i);
            item.setShown(active);

            // Game markers and results start hidden. reloadGameList below shows them again for the
            // players marked in the selected game.
            item = holeForm.getItem(GAME_MARKER_OFFSET + i);
            item.setShown(false);

            item = holeForm.getItem(GAME_RESULT_OFFSET + i);
            item.setShown(false);
        }

        // reset the commands
        reloadGameList();

        // show the first player's tee
        selectedTee = this.round.players[0].teeIndex;
        updateHeader();

        // comparing needs more than one player
        if (groupSize > 1) {
            addCommand(cmdSidegames);
        } else {
            removeCommand(cmdSidegames);
        }

        // show the scores
        holeForm.addListener(this);
    }

    private void saveRound() {
        // save the current round settings to the storage
        BackgroundWorker worker;
        // Saving goes through the background worker. When there is no instance, the round is not
        // saved here.
        worker = BackgroundWorker.getInstance();
        if (worker != null) {
            worker.submit(this.round);
        }
    }

    private static void saveOpenRound(int recordId) {
        TellaNia.database.settings.setInt(3, recordId);
        TellaNia.database.saveSettings();
    }

    public final void commandAction(Command command, Displayable displayable) {
        // get the screen to restore
        Display display = TellaNia.display;
        if (displayable == selectList) {
            // cmdSelect has priority 1 and cancel has 2, so both the list's select action and
            // cmdSelect activate the entry.
            if (command == List.SELECT_COMMAND
                    || command.getPriority() == 1) {
                // activate the selected command
                switch (selectList.getSelectedIndex()) {
                // Cases follow the append order in showMenu. selectedRow is the row that was
                // focused when the menu opened.
                case 0:
                    openShotTracking(selectedRow);
                    break;

                case 1:
                    openSidegamePoints(selectedRow);
                    break;

                default:
                    display.setCurrent(this);
                    break;
                }
            } else {
                // return to the main screen
                display.setCurrent(this);
            }

            focusFirstShot();
            // Cleared so that later commands from other screens cannot match this branch.
            selectList = null;
        } else if (command == cmdFinishRound) {
            finishRound();
        } else if (command == cmdNextHole) {
            advanceHole();
        }
        // go to the previous hole
        else if (command == cmdPrevHole) {
            moveHoleBack();
        } else if (command == cmdQuit) {
            // quit the round
            saveRound();
            // Cancelling stops the elapsed-time task from updating this screen after it is left.
            if (timer != null) {
                timer.cancel();
            }
            // The shared round and course are cleared only after the round has been handed off for
            // saving.
            GameState.setRound(null);
            GameState.setCourse(null);
            display.setCurrent(new RoundsScreen());
        } else if (command == cmdStartRound) {
            // start the round timer
            Date date = new Date();
            // Starting again also clears endedAt, so a finished round counts as open again.
            this.round.startedAt = date.getTime();
            this.round.endedAt = 0;
            updateElapsedTime(false);
            saveRound();
        } else if (command == cmdPlayers) {
            display.setCurrent(new ScoreCardScreen2(this));
        } else if (command == cmdSidegames) {
            display.setCurrent(new CourseListForm(this, null, this));
        } else if (command == cmdShotView) {
            // show the shot view screen
            display.setCurrent(new ShotScreen(this, holeIndex));
        } else if (command == cmdShots) {
            openShotTracking(selectedRow);
            focusFirstShot();
        } else if (command == cmdScorecard) {
            openScorecard(selectedRow);
            focusFirstShot();
        } else if (command == cmdSidegamePoints) {
            openSidegamePoints(selectedRow);
            focusFirstShot();
        } else if (command == cmdSidegameScores) {
            openSidegameScores(selectedRow);
            focusFirstShot();
        } else if (command == cmdSettings) {
            display.setCurrent(new SettingsForm2(this));
        } else if (command == cmdRoundTimer) {
            display.setCurrent(new DateRangeForm(this));
        } else if (command == cmdEditHole) {
            // edit the hole score
            openHoleDetails(holeIndex);
        } else if (command == cmdPress) {
            openPress();
        } else if (command == cmdHelp) {
            // show the help text
            int messageId = hasKeypad ? LocalizedStrings.tapGreensHelp
                    : LocalizedStrings.selectGreensHelp;

            display.setCurrent(new MessageForm(this, messageId));
        } else if (command == MessageAlert.dismissCommand
                || command == MessageAlert.yesCommand) {
            MessageAlert alert = (MessageAlert) displayable;
            // Choice 1 comes only from validateHole. Yes continues checking the remaining games
            // from validatedCount and moves on only when all of them pass. Choice 0 alerts just
            // return.
            if (alert.choice == 1) {
                // try to show the next hole
                if (validateHole()) {
                    display.setCurrent(this);
                    moveHoleForward();
                }
            } else {
                // just exit
                display.setCurrent(this);
            }
        } else if (command == MessageAlert.noCommand) {
            display.setCurrent(this);
        } else if (command == cmdSelectChange) {
            // Activates whichever widget has focus, as a select press would.
            holeForm.activateFocused();
        } else if (command == cmdExit) {
            // exit the application
            TellaNia.midlet.destroyApp(true);
            TellaNia.midlet.notifyDestroyed();
        }
    }

    // handle input fields and soft button presses
    public final void onItemEvent(UiWidget item, int event, Object data) {
        // Ids are OFFSET plus row, so item.id minus the offset is the player row, 0 to 4.
        if (NAME_OFFSET <= item.id && item.id <= NAME_OFFSET + 4) {
            if (event == UI_EVENT_ACTIVATED) {
                openScorecard(item.id - NAME_OFFSET);
                focusFirstShot();
            } else if (event == UI_EVENT_FOCUSED) {
                selectedRow = item.id - NAME_OFFSET;
            }
        } else if (CLUB_OFFSET <= item.id && item.id <= CLUB_OFFSET + 4) {
            if (event == UI_EVENT_ACTIVATED) {
                openShotTracking(item.id - CLUB_OFFSET);
                focusFirstShot();
            } else if (event == UI_EVENT_FOCUSED) {
                selectedRow = item.id - CLUB_OFFSET;
            }
        } else if (GAME_MARKER_OFFSET <= item.id && item.id <= GAME_MARKER_OFFSET
                + 4) {
            if (event == UI_EVENT_ACTIVATED) {
                openSidegamePoints(item.id - GAME_MARKER_OFFSET);
                focusFirstShot();
            } else if (event == UI_EVENT_FOCUSED) {
                selectedRow = item.id - GAME_MARKER_OFFSET;
            }
        } else if (GAME_RESULT_OFFSET <= item.id
                && item.id <= GAME_RESULT_OFFSET + 4) {
            if (event == UI_EVENT_ACTIVATED) {
                openSidegameScores(item.id - GAME_RESULT_OFFSET);
                focusFirstShot();
            } else if (event == UI_EVENT_FOCUSED) {
                selectedRow = item.id - GAME_RESULT_OFFSET;
            }
        } else if (SHOT_OFFSET <= item.id && item.id <= SHOT_OFFSET + 4) {
            int row = item.id - SHOT_OFFSET;

            // handle shot input events
            if (event == UI_EVENT_FOCUSED) {
                // track the selected player
                activeField = (TextInputItem) item;
                activeField.firstKey = true;
                // The header is redrawn when this player plays from a different tee than the one
                // shown.
                changeTee(row);
                selectedRow = row;
            } else if (event == UI_EVENT_CHANGED) {
                // Empty or non-numeric text stores a score of 0.
                int score = 0;
                if (item.text.length() > 0) {
                    try {
                        score = Integer.parseInt(item.text);
                    } catch (Exception e) {
                        // ignore invalid values
                    }
                }

                // warn if the previous hole has no score
                if (row == 0 && score != 0) {
                    // Only row 0 with a non-zero score runs this check. Other players never
                    // trigger the warning.
                    checkPreviousHole();
                }

                // get the hole data
                CourseInfo info = round.players[row];

                // In the same mode that shows points text in updateHoleFields, typing 0 on a hole
                // with no strokes yet marks the hole as skipped.
                if (scoring.hasFlag(2)) {
                    short flags = info.getFlags(holeIndex);

                    // Example: par 4 with one handicap stroke stores 4 + 1 + 2 = 7, or 6 when
                    // ringedScore is not 0. Typing 0 over existing strokes clears the bit and
                    // stores 0.
                    if ("0".equals(item.text) && info.getStrokes(holeIndex) == 0) {
                        // set the skipped hole bit
                        flags |= 0x01;

                        // par plus handicap strokes
                        score = scoring.getPar(row, holeIndex)
                                + scoring.getStrokes(row, holeIndex, info.handicap);

                        // add the penalty for the scoring mode
                        if (GameState.getDatabase().settings.ringedScore == 0) {
                            score += 2;
                        } else {
                            ++score;
                        }

                        // prevent the event handler from setting the score
                        holeForm.addListener(null);
                        item.setText(String.valueOf(score));
                        holeForm.addListener(this);
                    } else {
                        // clear the skipped hole bit
                        flags &= ~0x01;
                    }

                    // store the new shot data
                    info.setFlags(holeIndex, flags);
                }

                info.setStrokes(holeIndex, (byte) score);
                updateHoleFields(true);

                // move to the putts field or the next row
                if (item.text.length() > 0 && !"0".equals(item.text)
                        && !"1".equals(item.text)) {
                    // Empty, "0" and "1" keep focus on the shot field. Any other entry moves to
                    // this row's putts field, or to the next row's shot field when putts are not
                    // focusable.
                    UiWidget puttsField = holeForm.getItem(PUTTS_OFFSET
                            + row);
                    if (puttsField.focusable) {
                        holeForm.focusItem(puttsField);
                    } else {
                        focusNextField(row + 1);
                    }
                }
            } else if (event == UI_EVENT_ACTIVATED) {
                // show shot type actions
                if (!hasKeypad) {
                    // With on-screen keys, activating the field does nothing. Without them it
                    // opens the action list.
                    showMenu();
                }
            }
        } else if (PUTTS_OFFSET <= item.id
                && item.id <= PUTTS_OFFSET + 4) {
            int row = item.id - PUTTS_OFFSET;

            // handle shot input events
            if (event == UI_EVENT_FOCUSED) {
                // track the selected player
                activeField = (TextInputItem) item;
                activeField.firstKey = true;
                changeTee(row);
                selectedRow = row;
            } else if (event == UI_EVENT_CHANGED) {
                // get the hole data
                CourseInfo info = round.players[row];

                // Empty text, non-numbers and values above 127 all store 0 putts.
                byte score = 0;
                if (item.text.length() > 0) {
                    try {
                        score = Byte.parseByte(item.text);
                    } catch (Exception e) {
                        // ignore invalid values
                    }
                }

                info.setPutts(holeIndex, score);
                updateHoleFields(true);

                // move the cursor to the next row
                focusNextField(row + 1);
            } else if (event == UI_EVENT_ACTIVATED) {
                // show shot type actions
                if (!hasKeypad) {
                    showMenu();
                }
            }
        }
        // check if an on-screen number key was pressed
        else if (0 <= item.id && item.id <= 9) {
            if (event == UI_EVENT_ACTIVATED) {
                // get the pressed number
                String key = String.valueOf(item.id - 0);

                // Check for the first key.
                if (activeField == null) {
                    // A digit pressed before any field was focused goes to player 0's shot field.
                    activeField = (TextInputItem) holeForm.getItem(SHOT_OFFSET);
                    holeForm.focusItem(activeField);
                }

                // append the character
                activeField.appendText(key);
            }
        } else if (item.id == GAME_LIST) {
            // set the selected game
            if (event == UI_EVENT_CHANGED) {
                SelectionControl gameList = (SelectionControl) holeForm
                        .getItem(GAME_LIST);
                // The list already shows the new index, so only the game itself is switched.
                showGame(gameList.getIndex(), false);
            }
        }
        // the header bar opens the hole score form
        else if (item.id == EDIT_HOLE) {
            if (event == UI_EVENT_ACTIVATED) {
                openHoleDetails(holeIndex);
            }
        }
        // next hole button
        else if (item.id == NEXT_HOLE) {
            if (event == UI_EVENT_ACTIVATED) {
                advanceHole();

                // focus the first shot field
                focusFirstShot();
            }
        }
        // previous hole button
        else if (item.id == PREVIOUS_HOLE) {
            if (event == UI_EVENT_ACTIVATED) {
                moveHoleBack();

                // focus the first shot field
                focusFirstShot();
            }
        } else if (item.id == SHOT_VIEW && event == UI_EVENT_ACTIVATED) {
            // show the shot view screen
            TellaNia.display.setCurrent(new ShotScreen(this, holeIndex));

            // focus the first shot field
            focusFirstShot();
        }

        // get key code events
        if (event == UI_EVENT_KEY) {
            // Key events are checked for every widget, in addition to the id dispatch above.
            int keyCode = ((Integer) data).intValue();

            // switch to the shot view screen to select a shot
            if (keyCode == Canvas.KEY_POUND || keyCode == 112 || keyCode == 111) {
                // show the shot view screen
                TellaNia.display.setCurrent(new ShotScreen(this, holeIndex));
            } else if (keyCode == 10) {
                // advance to the next hole
                advanceHole();
            } else if (TellaNia.mfg == 4 && keyCode == 113) {
                // previous hole
                moveHoleBack();
            }
        }

        // cmdSelectChange exists only when mfg is 4 and there is no keypad.
        if (event == UI_EVENT_FOCUSED && TellaNia.mfg == 4
                && cmdSelectChange != null) {
            // hide the command while on a shot text box
            if ((SHOT_OFFSET <= item.id && item.id <= SHOT_OFFSET + 4)
                    || (PUTTS_OFFSET <= item.id && item.id <= PUTTS_OFFSET + 4)) {
                removeCommand(cmdSelectChange);
            } else {
                addCommand(cmdSelectChange);
            }
        }
    }

    // select a game, optionally updating the list selection
    public final void showGame(int gameIndex, boolean setSelectedIndex) {
        if (setSelectedIndex) {
            SelectionControl gameList = (SelectionControl) holeForm
                    .getItem(GAME_LIST);
            gameList.setIndex(gameIndex);
        }
        selectGame(gameIndex);

        updateHoleFields(true);
    }

    // update the score column based on the relative score setting
    public final void refreshScores() {
        boolean enableScores = GameState.getDatabase().settings.showRunningTotals;

        int groupSize = GameState.getPlayerCount();
        // Only active rows are touched. Rows past the group size stay hidden from setRound.
        for (int i = 0; i < groupSize; i++) {
            // set the enabled status
            UiWidget scoreItem = holeForm.getItem(SCORE_OFFSET + i);
            scoreItem.setShown(enableScores);
        }

        this.updateHoleFields(true);
        this.updateHeader();
    }

    // handle unit changes
    public final void refreshAll() {
        // update everything
        this.updateHeader();
        this.updateStrokeMarkers();
        this.updateHoleFields(true);
    }

    // the selected club has changed
    public final void updateClub(int playerIndex) {
        // show the updated club
        String marker = this.getClubMarker(playerIndex);
        holeForm.setItemText(CLUB_OFFSET + playerIndex, marker);
        updateHoleFields(true);
    }

    // reload the game list
    public final void reloadCourse() {
        this.reloadGameList();
        this.updateHoleFields(true);
    }

    public final void refreshFields() {
        this.updateHoleFields(true);
    }

    // check if the selected tee changed
    private void changeTee(int playerIndex) {
        byte activeTee;
        // The header shows a single tee, chosen by the focused player. It is redrawn only when
        // that tee differs.
        activeTee = (round.players[playerIndex]).teeIndex;
        if (activeTee != selectedTee) {
            // change the tee being shown
            selectedTee = activeTee;
            updateHeader();
        }
    }

    // show the header fields for the current hole
    private void updateHeader() {
        // Called first because it also sets the units label, id 13.
        int distanceToHole = this.getDisplayedDistance();
        GameData course = GameState.getCourse();

        int par = course.getHolePar(selectedTee, holeIndex);

        int strokeIndex = course.getHoleHandicap(selectedTee, holeIndex);

        holeForm.setItemText(11, course.getTeeName(selectedTee));
        // Zero or negative values show as blank.
        holeForm.setItemText(12, distanceToHole > 0 ? String
                .valueOf(distanceToHole) : "");
        holeForm.setItemText(14, par > 0 ? String.valueOf(par) : "");
        holeForm.setItemText(16, strokeIndex > 0 ? String.valueOf(strokeIndex)
                : "");

        // show the current hole in the title bar
        String title = LocalizedStrings.format(LocalizedStrings.holeRangeFormat,
                String.valueOf(holeIndex + 1), course.getTeeName(selectedTee));
        // Hole numbers are shown from 1, while holeIndex runs from 0 to 17.
        this.setTitle(title);
    }

    // get the distance in the selected units
    public final int getDisplayedDistance() {
        // check if the stored value should be converted
        GameData course = GameState.getCourse();
        // Course flag 1 marks lengths stored in meters, and round flag 1 selects meters for
        // display. Conversion happens only when the two differ.
        boolean courseInMeters = course.hasFlag((byte) 1);
        int distance = course.getHoleLength(selectedTee, holeIndex);
        if (round.hasFlag((byte) 1)) {
            holeForm.setItemText(13, "M");
            if (!courseInMeters) {
                // Example: 400 yd gives (3,657,600 + 5,000) / 10,000 = 366 m. Long arithmetic
                // keeps the product from overflowing.
                distance = yardsToMeters(distance);
            }
        } else {
            holeForm.setItemText(13, "Yds");
            if (courseInMeters) {
                // Example: 100 m gives (1,093,600 + 5,000) / 10,000 = 109 yd. The +5000 rounds to
                // the nearest unit.
                distance = metersToYards(distance);
            }
        }

        return distance;
    }

    // convert meters to yards with basic rounding
    private static int metersToYards(int meters) {
        // multiply by 1.0936 with 4 digit precision
        return (int) (((meters * 10936L) + 5000L) / 10000L);
    }

    // convert yards to meters with basic rounding
    private static int yardsToMeters(int yards) {
        // multiply by 0.9144 with 4 digit precision
        return (int) (((yards * 9144L) + 5000L) / 10000L);
    }

    // show the stroke markers for each player
    private void updateStrokeMarkers() {
        int groupSize = GameState.getPlayerCount();
        for (int i = 0; i < groupSize; i++) {
            String marker = this.getStrokeMarker(i);
            holeForm.setItemText(STROKE_MARKER_OFFSET + i, marker);
        }

    }

    // focus the first shot field
    private void focusFirstShot() {
        // switch to the first shot field
        if (hasKeypad) {
            holeForm.selectItem(SHOT_OFFSET);
        }
    }

    // focus the next shot field
    private void focusNextField(int row) {
        // Cycles through the rows until a shot field accepts focus, so at least one must be
        // focusable. Each wrap past row 4 saves the round.
        for (boolean found = false; !found;) {
            // wrap to the first row at the end
            if (row > 4) {
                saveRound();
                row = 0;
            }

            // focus the shot field if it accepts focus
            UiWidget shotField = holeForm.getItem(SHOT_OFFSET + row);
            if (shotField.focusable) {
                holeForm.focusItem(shotField);
                found = true;
            }

            ++row;
        }
    }

    private void openScorecard(int playerIndex) {
        GameState.getDisplay().setCurrent(new TabbedViewForm(this, playerIndex));
    }

    private void openShotTracking(int playerIndex) {
        PuttScreen screen = new PuttScreen(this, fontSize, holeIndex,
                playerIndex);
        GameState.getDisplay().setCurrent(screen);
    }

    private void openSidegamePoints(int playerIndex) {
        HoleSettingsForm shotForm = new HoleSettingsForm(this, holeIndex,
                currentGame, playerIndex);
        GameState.getDisplay().setCurrent(shotForm);
    }

    private void openSidegameScores(int playerIndex) {
        ScoreCardScreen holeScreen = new ScoreCardScreen(this, holeIndex,
                currentGame, playerIndex);
        GameState.getDisplay().setCurrent(holeScreen);
    }

    // show the hole scores and enable editing
    private void openHoleDetails(int holeIndex) {
        GameState.getDisplay().setCurrent(new HoleScoreForm(this, holeIndex));
    }

    // show round summaries
    private void openSummary() {
        GameState.getDisplay().setCurrent(new CourseScreen(this));
    }

    // switch to a selected game, enabling or disabling commands and
    // fields
    public final void selectGame(int gameIndex) {
        this.currentGame = gameIndex;

        // enable or remove the press command
        boolean canPress = false;
        // The press command and its hint show only while the selected game still needs input on
        // this hole.
        if (this.isPending(currentGame)) {
            // enable the command
            addCommand(cmdPress);
            canPress = true;
        } else {
            removeCommand(cmdPress);
        }

        holeForm.getItem(PRESS_HINT).setShown(canPress);

        // A null status means no game is selected, which hides every game marker and result.
        HoleState status = scoring.getGame(this.currentGame);

        // enable or disable the row
        int groupSize = GameState.getPlayerCount();
        for (int i = 0; i < groupSize; i++) {
            boolean marked = status != null && status.isMarked(i);
            holeForm.getItem(GAME_MARKER_OFFSET + i).setShown(marked);
            holeForm.getItem(GAME_RESULT_OFFSET + i).setShown(
                    marked);

            // set the stroke marker
            String marker = this.getStrokeMarker(i);
            // Stroke markers are redone because a selected game can supply its own handicap.
            holeForm.setItemText(STROKE_MARKER_OFFSET + i, marker);
        }
    }

    // show the next hole
    private void advanceHole() {
        // backup the current round data
        saveRound();

        // Reset so every game is checked from the first. A failed check shows an alert, and the
        // yes reply resumes from the next game.
        validatedCount = 0;
        if (validateHole()) {
            moveHoleForward();
        }
    }

    // show the next hole
    private void moveHoleForward() {
        // The final hole is the one before the start: starting on 0 it is 17, and starting on 9 it
        // is 8. Reaching it finishes the round instead of advancing.
        int finalHole = (round.holeIndex + 18 - 1) % 18;

        // finish the round if appropriate
        if (holeIndex == finalHole) {
            finishRound();
            return;
        }

        // goto the next hole
        ++holeIndex;
        if (holeIndex > 17) {
            // rotate to the first hole
            holeIndex = 0;
        }

        loadHoleData();
        updateCommands();

    }

    // go back to the previous hole
    private void moveHoleBack() {
        saveRound();

        // backtrack to the previous hole
        int initialHole = round.holeIndex;
        if (holeIndex == initialHole) {
            // can't go before the first hole
            try {
                // Signals that the starting hole cannot be left backwards: note 60 for 100 ms at
                // volume 80. A failure to play is ignored.
                Manager.playTone(60, 100, 80);
            } catch (Exception e) {
            }
        } else {
            // show the previous hole
            --holeIndex;
            if (holeIndex < 0) {
                holeIndex = 17;
            }
            updateCommands();
        }
    }

    // load the current round data
    private void loadHoleData() {
        int gameCount = round.gameCount;

        // run the rules for the hole
        for (int i = 0; i < gameCount; i++) {
            // Each game's rules run in check mode 0 for the new hole before pending games are
            // collected. validateHole uses mode 1.
            GameRules validator = GameRules.get(scoring, i);
            validator.check(0, holeIndex, null);
        }

        // show the next game needing input
        this.pendingGames.removeAllElements();
        this.scoring.findPendingGames(holeIndex, this.pendingGames);
        // Vibrates for 1000 ms only when some game needs input.
        if (this.selectFirstPending()) {
            // provide tangible feedback
            TellaNia.display.vibrate(1000);
        }

        // The per-hole state of the putt and game screens starts fresh on each hole.
        PuttScreen.reset();
        GameScreen.currentPoint = 0;
    }

    private void finishRound() {
        if (timer != null) {
            // The elapsed-time timer stops even when endedAt is not set below.
            timer.cancel();
        }
        // record the finish time once the first player has a score
        if (round.endedAt == 0
                && this.scoring.getScore(0, holeIndex) != 0) {
            // Reached only once per round, and only when player 0 has a score on this hole.
            // Otherwise endedAt stays 0 and the round reopens as unfinished.
            Date date = new Date();
            round.endedAt = date.getTime();
        }

        saveRound();

        // show the summary screen
        openSummary();
    }

    // validate the hole and show any failed games
    private boolean validateHole() {
        boolean canContinue = true;

        // create the buffer for the list of missing values
        StringBuffer missingData = new StringBuffer();

        // Resumes at validatedCount and stops at the first failing game. validatedCount still
        // counts the failed game, so continuing skips it.
        while (canContinue && validatedCount < round.gameCount) {
            GameRules rules = GameRules.get(scoring, validatedCount);
            if (!rules.check(1, holeIndex, missingData)) {
                // add the qualifier
                missingData
                        .append(LocalizedStrings.getString(LocalizedStrings.continueAnyway));

                // show the combined message string
                MessageAlert alert = new MessageAlert(GameState.getDisplay(),
                        rules.name, missingData.toString(), 1);
                // Choice 1 makes yes or dismiss call validateHole again and then move forward.
                alert.setCommandListener(this);

                canContinue = false;
                alert.choice = 1;
            }

            ++validatedCount;
        }

        return canContinue;
    }

    // reset the appropriate commands to show on the screen
    private void updateCommands() {
        int initialHole = round.holeIndex;

        // enable/disable the back navigation command
        if (holeIndex == initialHole) {
            // hide the previous hole command
            addCommand(cmdStartRound);
            removeCommand(cmdPrevHole);
        } else {
            // show the previous hole command
            addCommand(cmdPrevHole);
            removeCommand(cmdStartRound);
        }

        // check if this is the end of the front or back nine holes
        if ((initialHole == 0 && holeIndex == 8)
                || (initialHole == 9 && holeIndex == 17)) {
            // Finish appears only at hole 8 when starting on 0, or at hole 17 when starting on 9.
            // Other starting holes never show it.
            addCommand(cmdFinishRound);
        } else {
            removeCommand(cmdFinishRound);
        }

        // The listener is off while fields are refilled, so text changes are not taken as user
        // input.
        holeForm.addListener(null);

        // reload all the fields for the new hole
        updateHeader();
        updateShotFields();
        updateHoleFields(true);

        holeForm.addListener(this);

        // set the focused item
        holeForm.selectItem(SHOT_OFFSET);
    }

    // update the shot fields of the current hole
    private void updateShotFields() {
        holeForm.addListener(null);

        int groupSize = GameState.getPlayerCount();

        // update the entry controls
        for (int i = 0; i < groupSize; i++) {
            // get the player score
            boolean skipped = scoring.isFlagSet(i, holeIndex, 1);
            int score = scoring.getScore(i, holeIndex);
            String scoreText = String.valueOf(score);
            String puttsText = "";

            // hide zero scores
            if (score == 0) {
                scoreText = "";
            }

            holeForm.setItemText(SHOT_OFFSET + i, scoreText);

            if (scoring.showsPutts(i)) {
                int putts = scoring.getPutts(i, holeIndex);
                puttsText = String.valueOf(putts);

                // hide zero counts without a score or with the flag set
                if (putts == 0
                        && (score == 0 || skipped)) {
                    puttsText = "";
                }

                holeForm.setItemText(PUTTS_OFFSET + i, puttsText);
            }

            String marker = this.getStrokeMarker(i);
            holeForm.setItemText(STROKE_MARKER_OFFSET + i, marker);

            // display the club
            String clubMarker = this.getClubMarker(i);
            holeForm.setItemText(CLUB_OFFSET + i, clubMarker);
        }

        holeForm.addListener(this);
    }

    // update the game status and the score fields
    private void updateHoleFields(boolean showResults) {
        // Results come from the previous hole until every active player has a score here. Before
        // hole 0 that is hole 17. A complete hole shows results even when showResults was passed
        // as false.
        int resultHole = holeIndex;

        int groupSize = GameState.getPlayerCount();
        GameRules rules = scoring.getRules(currentGame);

        // get the game status
        HoleState status = scoring.getGame(currentGame);

        if (status == null) {
            showResults = false;
        } else {
            // check if every player has a score
            boolean isComplete = true;
            for (int i = 0; i < groupSize; i++) {
                if (scoring.getScore(i, holeIndex) == 0) {
                    isComplete = false;
                }
            }

            // use the previous hole until the current one is complete
            if (!isComplete) {
                if (--resultHole < 0) {
                    resultHole = 17;
                }
            } else {
                showResults = true;
            }
        }

        // show the hole scores and side game results
        for (int i = 0; i < groupSize; i++) {
            // show the hole score
            String scoreValue;
            // Points text replaces score text in the same mode that handles skipped holes.
            if (scoring.hasFlag(2)) {
                scoreValue = scoring.getPointsText(i, holeIndex);
            } else {
                scoreValue = scoring.getScoreText(i, holeIndex);
            }

            holeForm.setItemText(SCORE_OFFSET + i, scoreValue);

            String gameMarker = this.getGameMarker(i);
            holeForm.setItemText(GAME_MARKER_OFFSET + i, gameMarker);

            // show the result text
            String resultText = "";
            if (showResults && status.isMarked(i)) {
                // Formatted with a leading plus and "=" for a zero result, for example "+1.5" or
                // "-2".
                resultText = rules.getResult(i, resultHole).format(true, "=");
            }

            // drop the first character when the text doesn't fit
            UiWidget resultField = holeForm.getItem(GAME_RESULT_OFFSET + i);
            int textWidth = resultField.font.stringWidth(resultText) + 6;
            // Only one character is dropped, so "+12" becomes "12".
            if (textWidth > resultField.width) {
                resultText = resultText.substring(1);
            }

            resultField.setText(resultText);
        }
    }

    private String getGameMarker(int playerIndex) {
        String marker = "";

        HoleState status = scoring.getGame(currentGame);
        if (status != null && status.isMarked(playerIndex)) {
            short[] holeValues = status.getHoleScores();
            short data = scoring.getFlags(playerIndex, holeIndex);

            // Games 11 to 13 test this player's hole flags. Games 22, 23 and 24 read the game's
            // packed value for this hole.
            switch (status.getGameIndex()) {
            case 11:
                if ((data & 0x0004) != 0) {
                    marker = "x";
                }
                break;

            case 12:
                if ((data & 0x0002) != 0) {
                    marker = "x";
                }
                break;

            case 13:
                if ((data & 0x0098) != 0) {
                    marker = "x";
                }
                break;

            case 22:
            case 23:
                // The low byte and the high byte each hold one player index, so 0x0201 marks
                // players 1 and 2.
                short players = holeValues[holeIndex];

                // check if this player is one of the two stored players
                if ((players & 0xFF) == playerIndex
                        || (players >> 8) == playerIndex) {
                    marker = "<";
                }
                break;

            // Player 0 uses the lowest bits. Example: 43, binary 101 011, gives 3 for player 0 and
            // 5 for player 1.
            case 24:
                // three bits per player
                marker = Integer
                        .toString(holeValues[holeIndex] >> playerIndex * 3 & 7);
                break;
            }
        }

        return marker;
    }

    // open the score editor for a pending game
    private void openPress() {
        if (pendingGames.size() > 0) {
            // prefer the selected game
            int index = pendingGames.indexOf(new Integer(this.currentGame));
            // Falls back to the first pending game when the selected one needs no input.
            if (index == -1) {
                index = 0;
            }

            // The chosen game is removed from the pending list, so each press is offered once.
            Integer game = (Integer) pendingGames.elementAt(index);
            pendingGames.removeElementAt(index);

            pendingGames.size();

            // show the edit score card
            ScoreEditForm cardForm = new ScoreEditForm(this, holeIndex,
                    game);
            GameState.getDisplay().setCurrent(cardForm);
        }
    }

    // select the first game needing input
    public final boolean selectFirstPending() {
        boolean selected = false;

        if (pendingGames.size() > 0) {
            Integer firstGame = (Integer) pendingGames.firstElement();

            // reset the selector
            SelectionControl gameList = (SelectionControl) holeForm
                    .getItem(GAME_LIST);
            // Sets both the list index and the game, unlike a list change event, which sets only
            // the game.
            gameList.setIndex(firstGame.intValue());

            this.selectGame(firstGame.intValue());
            selected = true;
        } else {
            // remove the press command
            removeCommand(cmdPress);
            holeForm.getItem(PRESS_HINT).setShown(false);
        }

        return selected;
    }

    // increment the pending entries >= fromGame
    public final void shiftPendingGames(int fromGame) {
        for (int i = 0; i < this.pendingGames.size(); i++) {
            int pending = ((Integer) pendingGames.elementAt(i)).intValue();
            if (pending >= fromGame) {
                // Example: pending {1, 3} with fromGame 2 becomes {1, 4}.
                pendingGames.setElementAt(new Integer(pending + 1), i);
            }
        }

        this.reloadGameList();
        this.updateHoleFields(true);
    }

    // check if a game requires input
    private boolean isPending(int gameIndex) {
        int index = this.pendingGames.indexOf(new Integer(gameIndex));
        if (index != -1) {
            return true;
        }

        return false;
    }

    public final void updateElapsedTime(boolean finished) {
        long endTime;
        // A finished round shows the stored end time. Otherwise the clock is read on every call.
        if (finished) {
            // show the total time played
            endTime = this.round.endedAt;
        } else {
            // show the time since the round was started
            Date date = new Date();
            endTime = date.getTime();
        }

        // Example: 3,725,000 ms shows "1:02". A negative span or one of 24 hours or more shows
        // blank, and that includes a round never started, which is measured from time 0.
        long elapsed = endTime - this.round.startedAt;

        // show the total time that has elapsed
        StringBuffer text = new StringBuffer();
        if (elapsed >= 0) {
            long hours = elapsed / (1000 * 60 * 60);
            if (hours < 24) {
                text.append(hours).append(":");

                long minutes = (elapsed / (60 * 1000)) - (hours * 60);
                if (minutes < 10) {
                    text.append("0");
                }

                text.append(minutes);
            }
        }

        holeForm.setItemText(ELAPSED_TIME, text.toString());
    }

    // refill the game list and restore the selection
    private void reloadGameList() {
        CourseChoice gameList = (CourseChoice) holeForm.getItem(GAME_LIST);

        CourseStore2 games = new CourseStore2();
        int gameCount = games.getCount();

        gameList.reset();
        for (int i = 0; i < gameCount; i++) {
            gameList.addString(games.getLabel(i));
        }

        gameList.setShown(gameCount > 0);

        // The selected game is kept if it still exists. Otherwise game 0 is selected without
        // moving the list index.
        if (currentGame != -1 && currentGame < gameCount) {
            this.selectGame(currentGame);
            gameList.setIndex(currentGame);
        } else {
            this.selectGame(0);
        }

        // The side game commands follow the number of games, and appear only on the same devices
        // as the other extra commands.
        if (TellaNia.mfg == 4 && !hasKeypad) {
            if (gameCount > 0) {
                addCommand(cmdSidegamePoints);
                addCommand(cmdSidegameScores);
            } else {
                removeCommand(cmdSidegamePoints);
                removeCommand(cmdSidegameScores);
            }
        }
    }

    // get the stroke marker for the player on this hole
    private String getStrokeMarker(int playerIndex) {
        int handicap = scoring.getHandicap(playerIndex);
        HoleState status = scoring.getGame(currentGame);
        // A game with flag 1 supplies its own handicap for the players it marks.
        if (status != null && status.isMarked(playerIndex)
                && status.hasFlag(1)) {
            handicap = status.getHandicap(playerIndex);
        }

        String marker;
        // The layout reserves the width of "::" for these markers.
        switch (scoring.getStrokes(playerIndex, holeIndex, handicap)) {
        case -1:
            marker = "'";
            break;

        case 0:
            marker = "";
            break;

        case 1:
            marker = ".";
            break;

        case 2:
            marker = ":";
            break;

        case 3:
            marker = ":.";
            break;

        case 4:
            marker = "::";
            break;

        default:
            marker = "!";
            break;
        }

        return marker;
    }

    // get the two shot symbols for the player on this hole
    private String getClubMarker(int playerIndex) {
        String driveMarker;

        CourseInfo info = scoring.getCourseInfo(playerIndex);

        driveMarker = getArrowSymbol(info.drives[holeIndex]);
        if (driveMarker.equals(" ")) {
            driveMarker += " ";
        }

        short highBound = info.chip1[holeIndex].highBound;
        String approachMarker;

        // Chip data takes precedence: high nibble 3 gives "S", and bits 0xE0 equal to 0xA0 give
        // "B". Otherwise the approach arrow is used, or "x" when that arrow is blank but chip data
        // is set.
        if ((highBound & 0xF000) == 0x3000) {
            approachMarker = "S";
        } else if ((highBound & 0xE0) == 0xA0) {
            approachMarker = "B";
        } else {
            approachMarker = getArrowSymbol(info.approach1[holeIndex]);
            if (approachMarker.equals(" ") && highBound != 0) {
                approachMarker = "x";
            }
        }

        return driveMarker + approachMarker;
    }

    // show the action list for a shot field
    private void showMenu() {
        selectList = new List(null, List.IMPLICIT);
        Command cmdSelect = new Command(LocalizedStrings
                .getString(LocalizedStrings.select), Command.OK, 1);
        selectList.setSelectCommand(cmdSelect);

        // add a cancel command
        selectList.addCommand(cmdSelect);
        selectList.addCommand(new Command(LocalizedStrings
                .getString(LocalizedStrings.cancel), Command.CANCEL, 2));

        // set the action listener on the menu
        selectList.setCommandListener(this);

        selectList.append(LocalizedStrings.getString(LocalizedStrings.shotTracking), null);
        selectList.append(LocalizedStrings.getString(LocalizedStrings.sidegamePoints), null);

        // open the choice list
        TellaNia.display.setCurrent(selectList);
    }

    // get the symbol for the specified shot data
    private static String getArrowSymbol(ShortPair pair) {
        String symbol = " ";

        int flags = pair.highBound;
        // Checks run in order and the first hit wins: high nibble 1 or 2, then bits 0x0300, then
        // bits 0x0C00. Example: 0x0500 gives "<", not "v". When both bits of a pair are set, that
        // pair is passed over.
        switch (flags & 0xF000) {
        case 0x1000:
            symbol = "F";
            return symbol;

        case 0x2000:
            symbol = "G";
            return symbol;

        default:
            break;
        }

        switch (flags & 0x0300) {
        case 0x0100:
            symbol = "<";
            return symbol;

        case 0x0200:
            symbol = ">";
            return symbol;

        default:
            break;
        }

        switch (flags & 0x0C00) {
        case 0x0400:
            symbol = "v";
            return symbol;

        case 0x0800:
            symbol = "^";
            return symbol;

        default:
            break;
        }

        // return the skip symbol if any data is set
        if (flags != 0 || pair.lowBound != 0) {
            symbol = "x";
        }
        return symbol;
    }

    // lays out the hole screen
    private void buildHoleLayout(ScreenManager form, int screenWidth,
            int screenHeight) {
        // digits in the player name column
        int nameDigits = 6;

        Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
        Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_MEDIUM);
        Font font = mediumFont;

        // use the widest symbol pair for the club column
        String widestSymbols = "xx";
        if (font.stringWidth("FG") > font.stringWidth(widestSymbols)) {
            widestSymbols = "FG";
        }
        if (font.stringWidth("<>") > font.stringWidth(widestSymbols)) {
            widestSymbols = "<>";
        }

        // switch to a narrower column or a smaller font if this fits
        fontSize = 0;
        // Fallback order is six name digits in the medium font, then four, then six in the small
        // font, then four in the small font. Each retry needs the width strictly below the screen
        // width.
        int width = measureLayoutWidth(nameDigits, widestSymbols, font);
        if (width > screenWidth) {
            width = measureLayoutWidth(4, widestSymbols, font);
            if (width < screenWidth) {
                nameDigits = 4;
            } else {
                width = measureLayoutWidth(6, widestSymbols, labelFont);
                if (width < screenWidth) {
                    font = labelFont;
                    fontSize = 8;
                } else {
                    nameDigits = 4;
                    font = labelFont;
                    fontSize = 8;
                    width = measureLayoutWidth(4, widestSymbols, font);
                }
            }
        }

        // use the smaller font if the layout is too high
        int heightUsed;
        // The height check applies only while the medium font is still in use. Switching fonts
        // keeps the chosen name width.
        if (fontSize != 8) {
            heightUsed = measureLayoutHeight(font, labelFont);
            if (heightUsed > screenHeight) {
                font = labelFont;
                fontSize = 8;
                width = measureLayoutWidth(nameDigits, widestSymbols, font);
            }
        }

        int spaceWidth = font.charWidth(' ');
        int digitWidth = font.charWidth('0');
        // fontSize holds the MIDP size constant, 0 for Font.SIZE_MEDIUM and 8 for Font.SIZE_SMALL,
        // and the same value sizes this bold font.
        Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                fontSize);

        // widen the name column while there is room
        while (nameDigits < 7 && width + digitWidth < screenWidth) {
            ++nameDigits;
            width += digitWidth;
        }

        // add some padding if there's enough
        int columnGap = 2;
        // One extra pixel of gap between columns when the row is narrower than the screen.
        if (width < screenWidth) {
            columnGap++;
        }

        form.add(new BorderedBox(EDIT_HOLE, 0, HEADER_TOP, screenWidth,
                font.getHeight()));

        // Gaps between header groups are two digit widths, or one on screens narrower than 25
        // digits.
        int gapWidth = 2 * digitWidth;
        if (screenWidth < 25 * digitWidth) {
            gapWidth = digitWidth;
        }

        // Header ids match updateHeader: 12 is the length, 13 the units, 15 and 14 the par label
        // and value, and 17 and 16 the stroke index label and value. The texts "300", "4" and "18"
        // are replaced by updateHeader.
        LabelItem label = new LabelItem(12, 4, HEADER_TOP, "300", font);
        label.anchor = Graphics.TOP | Graphics.RIGHT;
        form.add(label);
        int labelX = 4 + (label.width + spaceWidth);

        label = new LabelItem(13, labelX, HEADER_TOP, "Yds", font);
        form.add(label);
        labelX += label.width + gapWidth;

        // add the fixed labels
        String parText = LocalizedStrings.getString(LocalizedStrings.parShort);
        label = new LabelItem(15, labelX, HEADER_TOP, parText, font);
        form.add(label);
        labelX += label.width + spaceWidth;

        label = new LabelItem(14, labelX, HEADER_TOP, "4", font);
        form.add(label);
        labelX += label.width + gapWidth;

        String indexText = LocalizedStrings.getString(LocalizedStrings.hcp);
        label = new LabelItem(17, labelX, HEADER_TOP, indexText, font);
        form.add(label);
        labelX += label.width + spaceWidth;

        form.add(new LabelItem(16, labelX, HEADER_TOP, "18", font));

        // show the elapsed time on the right
        int timeWidth = font.stringWidth("000:00");
        label = new LabelItem(ELAPSED_TIME,
                screenWidth - timeWidth - 2, HEADER_TOP, null, font);
        label.width = timeWidth;
        label.anchor = Graphics.TOP | Graphics.RIGHT;
        form.add(label);

        int rowTop = HEADER_TOP + label.height;

        // the column icon strip
        Image iconStrip = null;
        try {
            // A blank strip as wide as the screen and as tall as the first icon. The icons are
            // drawn into it after the rows fix their x positions. If an image cannot be loaded, no
            // strip is added and the rows start higher.
            iconStrip = Image.createImage(screenWidth, Image.createImage(
                    "/holeIcon0.png").getHeight());
            UiWidget iconItem = new ImageSprite(10, 0, rowTop,
                    iconStrip);
            form.add(iconItem);
            rowTop += iconItem.height + 2;
        } catch (Exception e) {
            // ignore the error
        }

        // x positions of the column icons
        int[] iconPositions = new int[6];

        // iterate each row
        for (int i = 0; i < 5; i++) {
            // the player name
            UiWidget name = new TextLabel(NAME_OFFSET + i, 2, rowTop,
                    nameDigits * digitWidth + 6, 0, null, font, 1);
            form.add(name);
            // Every row computes the same positions, and index i is drawn with holeIcon plus i.
            iconPositions[0] = 6;
            int rowLeft = 2 + (name.width + 2);
            // The text is centred vertically within the name cell's height.
            int textTop = rowTop + (name.height - font.getHeight()) / 2;

            // show a blank player relative score
            UiWidget scoreLabel = new LabelItem(SCORE_OFFSET + i, rowLeft, textTop,
                    "+00", font);
            // The sample text sizes the field and is then cleared.
            scoreLabel.text = "";
            form.add(scoreLabel);
            rowLeft += scoreLabel.width + columnGap;

            // add the shot editing field
            TextInputItem shotField = new TextInputItem(SHOT_OFFSET + i,
                    rowLeft, textTop, 2, boldFont, Graphics.RIGHT
                            | Graphics.TOP);
            shotField.anchor = Graphics.TOP | Graphics.RIGHT;
            form.insert(shotField, 1);
            iconPositions[1] = rowLeft + 2;

            rowLeft += shotField.width + 1;

            // add the stroke markers
            UiWidget strokeLabel = new LabelItem(STROKE_MARKER_OFFSET + i, rowLeft, textTop,
                    "::", boldFont);
            strokeLabel.text = "";
            form.add(strokeLabel);
            rowLeft += strokeLabel.width + 2;

            // add the putts field
            UiWidget puttsField = new TextInputItem(PUTTS_OFFSET + i, rowLeft,
                    textTop, 1, font, Graphics.RIGHT | Graphics.TOP);
            form.insert(puttsField, 2);
            iconPositions[2] = rowLeft - 1;

            rowLeft += puttsField.width + columnGap;

            // add the club marker
            UiWidget widget = new TextLabel(CLUB_OFFSET + i, rowLeft, rowTop, 0, 0,
                    widestSymbols, font, 1);
            widget.text = "";
            form.insert(widget, 3);
            iconPositions[3] = rowLeft + 2;

            rowLeft += widget.width + 2;

            // add the game marker
            widget = new TextLabel(GAME_MARKER_OFFSET + i, rowLeft, rowTop, 0, 0,
                    "X", font, 1);
            widget.text = "";
            form.insert(widget, 4);
            iconPositions[4] = rowLeft;

            rowLeft += widget.width + 2;

            // add the result text
            int resultWidth = screenWidth - rowLeft - 2;
            // Takes the rest of the row. updateHoleFields trims results against this width.
            widget = new TextLabel(GAME_RESULT_OFFSET + i, rowLeft, rowTop,
                    resultWidth, 0, null, font, 1);
            form.insert(widget, 5);
            iconPositions[5] = rowLeft;

            rowTop += widget.height + 2;
        }

        // draw the column icons
        if (iconStrip != null) {
            Graphics iconGraphics = iconStrip.getGraphics();
            iconGraphics.setColor(0x003300);
            iconGraphics.fillRect(0, 0, iconStrip.getWidth(), iconStrip
                    .getHeight());

            for (int i = 0; i < iconPositions.length; i++) {
                int iconX = iconPositions[i];
                if (iconX > 0) {
                    try {
                        String imageName = "/holeIcon" + i + ".png";
                        Image icon = Image.createImage(imageName);

                        // draw it to the column
                        iconGraphics.drawImage(icon, iconX, 0,
                                Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {
                        // just ignore it
                    }
                }
            }
        }

        // add the game list
        UiWidget gameList = new CourseChoice(GAME_LIST,
                2, rowTop, screenWidth - 4, labelFont);

        form.insert(gameList, 1);

        // add a non-focusable hint
        String hintText = " "
                + LocalizedStrings.getString(LocalizedStrings.pressPrompt);

        // right-justify the label
        int hintWidth = font.stringWidth(hintText);
        label = new LabelItem(PRESS_HINT, screenWidth - 2 - hintWidth, rowTop,
                hintText, labelFont);
        label.focusable = false;
        label.anchor = Graphics.TOP | Graphics.RIGHT;
        label.x = 0xcc0000;
        label.tag = Graphics.BOTTOM;

        form.add(label);
        int keyTop = rowTop + (gameList.height + 2);

        // on-screen number keys
        if (hasKeypad) {
            // Example: a 240-pixel screen gives keys 21 wide and a row of 10 × 21 + 18 = 228
            // pixels, starting at x 6.
            int keyWidth = (screenWidth - 4) / 10 - 2;

            // center the keys
            int keyLeft = (screenWidth - (10 * keyWidth + 18)) / 2;

            UiWidget key = null;
            for (int i = 0; i <= 9; i++) {
                // Key ids equal their digits, which onItemEvent appends to the active field.
                key = new TextLabel(0 + i, keyLeft, keyTop, 0, 0,
                        String.valueOf(i), boldFont, 7);
                key.canFocus = false;
                key.width = keyWidth;
                form.add(key);

                // offset for the next key
                keyLeft += keyWidth + 2;
            }

            keyTop += key.height + 2;
        }

        // add the next and previous hole buttons
        if (TellaNia.mfg == 4 && hasKeypad) {
            UiWidget nextButton = new TextLabel(NEXT_HOLE, 0, 0, 0, 0,
                    LocalizedStrings.getString(LocalizedStrings.nextArrow),
                    mediumFont, 7);

            // keep the buttons near the bottom of the screen
            int arrowTop = screenHeight - nextButton.height - 8;
            // The buttons sit 8 pixels above the bottom and are added only when that position
            // clears the keys. Otherwise neither button appears.
            if (arrowTop > keyTop) {
                nextButton.top = arrowTop;
                int arrowLeft = nextButton.left = screenWidth
                        - nextButton.width - 20;
                form.add(nextButton);

                // add the previous button left of the next button
                UiWidget prevButton = new TextLabel(PREVIOUS_HOLE, 0, arrowTop, 0, 0,
                        LocalizedStrings
                                .getString(LocalizedStrings.prevArrow),
                        mediumFont, 7);
                prevButton.left = arrowLeft - prevButton.width - 6;
                form.add(prevButton);
            }
        }
    }

    // width of one player row for the given name column digits
    private static int measureLayoutWidth(int digits, String icon, Font font) {
        // Must match the row built in buildHoleLayout column by column: name digits, score "+00",
        // a two-digit shot field, stroke "::", one-digit putts, club symbols, game "X", and a
        // result sized as "-133".
        int charWidth = font.charWidth('0');
        return 8 + digits * charWidth
                + (font.stringWidth("+00") + 2)
                + (5 + 2 * charWidth)
                + (font.stringWidth("::") + 2)
                + (6 + charWidth)
                + (8 + font.stringWidth(icon))
                + (8 + font.stringWidth("X"))
                + (10 + font.stringWidth("-133"));
    }

    // height of the header, the player rows, the game list and the keys
    private int measureLayoutHeight(Font font, Font smallFont) {
        int height = font.getHeight();
        int smallHeight = smallFont.getHeight();
        int total = 2 + height;
        // A fixed 16 pixels are counted for the icon strip. The key row is added only with the
        // keypad.
        total += 16;
        total += (TextLabel.getLineHeight(font) + 2) * 5;
        total += smallHeight + 2;
        if (hasKeypad) {
            total += height + 2;
        }
        return total;
    }
}
