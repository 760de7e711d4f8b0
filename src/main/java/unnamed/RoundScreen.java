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
    private static final int EDIT_HOLE = 19;

    private static final int NEXT_HOLE = 23;

    private static final int PREVIOUS_HOLE = 24;

    private static final int SHOT_VIEW = 25;

    private static final int TIME_OFFSET = 100;

    private static final int DISTANCE_OFFSET = 115;

    private static final int CLUB_OFFSET = 125;

    private static final int SHOT_OFFSET = 110;

    private static final int SHOT_MARKER_OFFSET = 120;

    private static final int POST_SHOT_OFFSET = 130;

    private static final int POST_SHOT_MARKER_OFFSET = 135;

    private static final int SCORE_OFFSET = 105;

    private static final int COURSE_LIST = 20;

    private static final int SHOT_STATUS = 21;

    private static final int HOLD_TIME = 18;

    private static final int HEADER_TOP = 2;

    // item event states
    private static final int UI_EVENT_DEFAULT = 0;

    private static final int UI_EVENT_SELECTED = 1;

    private static final int UI_EVENT_EXITED = 2;

    private static final int UI_EVENT_KEY = 4;

    private Command cmdPrevHole = new Command(LocalizedStrings
            .getString(LocalizedStrings.prevArrow), DeviceProfile.tableHeight, 2);

    private Command cmdScoreboard = new Command(LocalizedStrings
            .getString(LocalizedStrings.nextArrow), DeviceProfile.tableWidth, 1);

    private Command cmdHoleSummary = new Command(LocalizedStrings
            .getString(LocalizedStrings.doneOn9th), Command.SCREEN, 6);

    private Command cmdClearShot = new Command(LocalizedStrings
            .getString(LocalizedStrings.press), Command.SCREEN, 4);

    private Command cmdStartRound = new Command(LocalizedStrings
            .getString(LocalizedStrings.start), Command.SCREEN, 3);

    private Command cmdShotView = new Command(LocalizedStrings
            .getString(LocalizedStrings.gps), Command.SCREEN, 5);

    private Command cmdInfo = new Command(LocalizedStrings
            .getString(LocalizedStrings.help), Command.HELP, 26);

    private Command cmdNotes = new Command(LocalizedStrings
            .getString(LocalizedStrings.players), Command.SCREEN, 21);

    private Command cmdCompare = new Command(LocalizedStrings
            .getString(LocalizedStrings.sidegames), Command.SCREEN, 22);

    private Command cmdSettings = new Command(LocalizedStrings
            .getString(LocalizedStrings.preferences), Command.SCREEN, 23);

    private Command cmdEditHole = new Command(LocalizedStrings
            .getString(LocalizedStrings.holeDetails), Command.SCREEN, 20);

    private Command cmdShots;

    private Command cmdPitch;

    private Command cmdChip;

    private Command cmdPutt;

    private Command cmdPlayers = new Command(LocalizedStrings
            .getString(LocalizedStrings.roundTimer), Command.SCREEN, 25);

    private Command cmdMenuItem;

    private Command cmdQuit = new Command(LocalizedStrings
            .getString(LocalizedStrings.pauseRound), Command.SCREEN, 24);

    private Command cmdHelp = new Command(LocalizedStrings
            .getString(LocalizedStrings.exit), Command.EXIT, 27);

    private CourseStore2 scoring;

    private Round round;

    // the hole to display
    private int holeIndex;

    // the index selected in the game list
    public int currentHole;

    private int selectedClub;

    private int validatedCount;

    private Vector pendingHoles;

    private TextInputItem activeField;

    private int selectedRow;

    private List selectList;

    // set if the on-screen number keys are shown
    public boolean hasKeypad;

    // the font size used for the layout
    public int fontSizeIndex;

    private CourseView holeForm;

    // refreshes the elapsed time
    private Timer timer;

    // initialize the round screen
    public RoundScreen(boolean resume) {
        super("TellaNia");

        addCommand(cmdScoreboard);
        addCommand(cmdStartRound);
        addCommand(cmdShotView);
        addCommand(cmdEditHole);
        addCommand(cmdNotes);
        addCommand(cmdSettings);
        addCommand(cmdPlayers);
        addCommand(cmdQuit);
        addCommand(cmdInfo);
        addCommand(cmdHelp);

        // load the current course
        this.round = GameState.getSettings();
        this.holeIndex = round.holeIndex;
        currentHole = 0;
        this.pendingHoles = new Vector();

        holeForm = new CourseView(GameState.getDisplay(), getWidth(),
                getHeight());

        hasKeypad = holeForm.hasPointerEvents();
        append(holeForm);

        // extra commands when the on-screen keys are not shown
        if (TellaNia.mfg == 4 && !hasKeypad) {
            cmdMenuItem = new Command(LocalizedStrings
                    .getString(LocalizedStrings.selectChange), Command.SCREEN, 0);
            cmdShots = new Command(LocalizedStrings
                    .getString(LocalizedStrings.shots), Command.SCREEN, 10);
            cmdPitch = new Command(LocalizedStrings
                    .getString(LocalizedStrings.scorecard), Command.SCREEN, 11);
            cmdPutt = new Command(LocalizedStrings
                    .getString(LocalizedStrings.sidegamePoints), Command.SCREEN, 12);
            cmdChip = new Command(LocalizedStrings
                    .getString(LocalizedStrings.sidegameScores), Command.SCREEN, 13);

            addCommand(cmdShots);
            addCommand(cmdPitch);
        }

        buildHoleLayout(holeForm, getWidth(), getHeight());
        holeForm.addListener(this);
        holeForm.selectItem(SHOT_OFFSET);

        setCommandListener(this);
        setRound(round);
        // a new round has no record id until it is written
        if (round.courseId == 0) {
            TellaNia.database.roundStore.writeRecord(round);
        }
        saveHoleSetting(round.courseId);

        // refresh the screen
        if (resume) {
            // set the update time
            updateElapsedTime(false);
            saveRound();

            // load the hole data
            updateHoleFields(false);
        } else {
            // find the last hole with a score, in playing order
            CourseInfo info = round.holeScores[0];
            int startHole = round.holeIndex;
            holeIndex = startHole;
            int hole = holeIndex;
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
            if (round.elapsed != 0) {
                openSummary();
            } else {
                // focus the round view (MicroEmulator 2.0.4 ignores setCurrentItem, so show the screen first)
                TellaNia.display.setCurrent(this);
                TellaNia.display.setCurrentItem(holeForm);
                updateElapsedTime(false);
            }
        }

        if (round.elapsed == 0) {
            timer = new Timer();
            timer.schedule(new ElapsedTimeTask(this), 30000, 30000);
        } else {
            // show the total time played
            updateElapsedTime(true);
        }
    }

    // warn if the previous hole has no score
    private void checkPreviousHole() {
        int startHole = round.holeIndex;
        int newHole = holeIndex;
        if (newHole != startHole) {
            if (--newHole < 0) {
                // wrap around to the last hole
                newHole = 17;
            }

            CourseInfo info = round.holeScores[0];
            if (info.getStrokes(newHole) == 0) {
                String message = LocalizedStrings
                        .getString(LocalizedStrings.wrongHoleWarning);

                // show the error message
                MessageAlert alert = new MessageAlert(GameState.getDisplay(),
                        message, 2);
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
        this.scoring = new CourseStore2(this.round, GameState.getCourse());

        // clear the listener while updating fields
        holeForm.addListener(null);

        // enable the active players
        int groupSize = GameState.getSelectedGroup();
        for (int i = 0; i < 5; i++) {
            boolean active = i < groupSize;
            boolean enableMarker = active;
            boolean enabled = active;
            if (active) {
                // set the header title
                String team = GameState.getHole(i).title;
                holeForm.setTitle(TIME_OFFSET + i, team);

                enableMarker = CourseInfo.isAvailable();
                enabled = GameState.getDatabase().settings.showRunningTotals;
            }

            // set the enabled status
            holeForm.getItem(TIME_OFFSET + i).setEnabledState(active);
            holeForm.getItem(SCORE_OFFSET + i).setEnabledState(enabled);

            UiWidget item = holeForm.getItem(SHOT_OFFSET + i);
            item.setEnabledState(active);

            item = holeForm.getItem(DISTANCE_OFFSET + i);
            item.setEnabledState(active);

            item = holeForm.getItem(SHOT_MARKER_OFFSET + i);
            item.setEnabledState(enableMarker);

            item = holeForm.getItem(CLUB_OFFSET + i);
            item.setEnabledState(active);

            item = holeForm.getItem(POST_SHOT_OFFSET + i);
            item.setEnabledState(false);

            item = holeForm.getItem(POST_SHOT_MARKER_OFFSET + i);
            item.setEnabledState(false);
        }

        // reset the commands
        reloadCourseList();

        // get the last club used
        selectedClub = this.round.holeScores[0].teeIndex;
        updateHeader();

        // comparing needs more than one player
        if (groupSize > 1) {
            addCommand(cmdCompare);
        } else {
            removeCommand(cmdCompare);
        }

        // show the scores
        holeForm.addListener(this);
    }

    private void saveRound() {
        // save the current round settings to the storage
        BackgroundWorker worker;
        worker = BackgroundWorker.getInstance();
        if (worker != null) {
            worker.submit(this.round);
        }
    }

    private static void saveHoleSetting(int courseId) {
        TellaNia.database.settings.setInt(3, courseId);
        TellaNia.database.saveSettings();
    }

    public final void commandAction(Command command, Displayable displayable) {
        // get the screen to restore
        Display display = TellaNia.display;
        if (displayable == selectList) {
            if (command == List.SELECT_COMMAND
                    || command.getPriority() == 1) {
                // activate the selected command
                switch (selectList.getSelectedIndex()) {
                case 0:
                    openAaScreen(selectedRow);
                    break;

                case 1:
                    openDuScreen(selectedRow);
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
            selectList = null;
        } else if (command == cmdHoleSummary) {
            finishRound();
        } else if (command == cmdScoreboard) {
            advanceHole();
        }
        // go to the previous hole
        else if (command == cmdPrevHole) {
            moveHoleBack();
        } else if (command == cmdQuit) {
            // quit the round
            saveRound();
            if (timer != null) {
                timer.cancel();
            }
            GameState.setSettings(null);
            GameState.setCourse(null);
            display.setCurrent(new RoundsScreen());
        } else if (command == cmdStartRound) {
            // start the round timer
            Date date = new Date();
            this.round.startedAt = date.getTime();
            this.round.elapsed = 0;
            updateElapsedTime(false);
            saveRound();
        } else if (command == cmdNotes) {
            display.setCurrent(new ScoreCardScreen2(this));
        } else if (command == cmdCompare) {
            display.setCurrent(new CourseListForm(this, null, this));
        } else if (command == cmdShotView) {
            // show the shot view screen
            display.setCurrent(new ShotScreen(this, holeIndex));
        } else if (command == cmdShots) {
            openAaScreen(selectedRow);
            focusFirstShot();
        } else if (command == cmdPitch) {
            openCpScreen(selectedRow);
            focusFirstShot();
        } else if (command == cmdPutt) {
            openDuScreen(selectedRow);
            focusFirstShot();
        } else if (command == cmdChip) {
            openEsScreen(selectedRow);
            focusFirstShot();
        } else if (command == cmdSettings) {
            display.setCurrent(new SettingsForm2(this));
        } else if (command == cmdPlayers) {
            DateRangeForm dateRange = new DateRangeForm(this);
            display.setCurrent(dateRange);
        } else if (command == cmdEditHole) {
            // edit the hole score
            openCnScreen(holeIndex);
        } else if (command == cmdClearShot) {
            openShotChoice();
        } else if (command == cmdInfo) {
            // show the help text
            int messageId = hasKeypad ? LocalizedStrings.tapGreensHelp
                    : LocalizedStrings.selectGreensHelp;

            MessageForm messageForm = new MessageForm(this, messageId);
            display.setCurrent(messageForm);
        } else if (command == MessageAlert.dismissCommand
                || command == MessageAlert.cancelCommand) {
            MessageAlert alert = (MessageAlert) displayable;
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
        } else if (command == MessageAlert.okCommand) {
            display.setCurrent(this);
        } else if (command == cmdMenuItem) {
            holeForm.clear();
        } else if (command == cmdHelp) {
            // exit the application
            TellaNia.midlet.destroyApp(true);
            TellaNia.midlet.notifyDestroyed();
        }
    }

    // handle input fields and soft button presses
    public final void onItemEvent(UiWidget item, int state, Object extra) {
        if (TIME_OFFSET <= item.id && item.id <= TIME_OFFSET + 4) {
            if (state == UI_EVENT_DEFAULT) {
                openCpScreen(item.id - TIME_OFFSET);
                focusFirstShot();
            } else if (state == UI_EVENT_SELECTED) {
                selectedRow = item.id - TIME_OFFSET;
            }
        } else if (CLUB_OFFSET <= item.id && item.id <= CLUB_OFFSET + 4) {
            if (state == UI_EVENT_DEFAULT) {
                openAaScreen(item.id - CLUB_OFFSET);
                focusFirstShot();
            } else if (state == UI_EVENT_SELECTED) {
                selectedRow = item.id - CLUB_OFFSET;
            }
        } else if (POST_SHOT_OFFSET <= item.id && item.id <= POST_SHOT_OFFSET
                + 4) {
            if (state == UI_EVENT_DEFAULT) {
                openDuScreen(item.id - POST_SHOT_OFFSET);
                focusFirstShot();
            } else if (state == UI_EVENT_SELECTED) {
                selectedRow = item.id - POST_SHOT_OFFSET;
            }
        } else if (POST_SHOT_MARKER_OFFSET <= item.id
                && item.id <= POST_SHOT_MARKER_OFFSET + 4) {
            if (state == UI_EVENT_DEFAULT) {
                openEsScreen(item.id - POST_SHOT_MARKER_OFFSET);
                focusFirstShot();
            } else if (state == UI_EVENT_SELECTED) {
                selectedRow = item.id - POST_SHOT_MARKER_OFFSET;
            }
        } else if (SHOT_OFFSET <= item.id && item.id <= SHOT_OFFSET + 4) {
            int row = item.id - SHOT_OFFSET;

            // handle shot input events
            if (state == UI_EVENT_SELECTED) {
                // track the selected player
                activeField = (TextInputItem) item;
                activeField.firstKey = true;
                changeClub(row);
                selectedRow = row;
            } else if (state == UI_EVENT_EXITED) {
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
                    checkPreviousHole();
                }

                // get the hole data
                CourseInfo info = round.holeScores[row];

                if (scoring.hasFlag(2)) {
                    short data = info.getFlags(holeIndex);

                    if ("0".equals(item.text) && info.getStrokes(holeIndex) == 0) {
                        // set the skipped hole bit
                        data |= 0x01;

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
                        data &= ~0x01;
                    }

                    // store the new shot data
                    info.setFlags(holeIndex, data);
                }

                info.setStrokes(holeIndex, (byte) score);
                updateHoleFields(true);

                // move to the marker field or the next row
                if (item.text.length() > 0 && !"0".equals(item.text)
                        && !"1".equals(item.text)) {
                    UiWidget markerField = holeForm.getItem(SHOT_MARKER_OFFSET
                            + row);
                    if (markerField.focusable) {
                        holeForm.remove(markerField);
                    } else {
                        focusNextField(row + 1);
                    }
                }
            } else if (state == UI_EVENT_DEFAULT) {
                // show shot type actions
                if (!hasKeypad) {
                    showMenu();
                }
            }
        } else if (SHOT_MARKER_OFFSET <= item.id
                && item.id <= SHOT_MARKER_OFFSET + 4) {
            int row = item.id - SHOT_MARKER_OFFSET;

            // handle shot input events
            if (state == UI_EVENT_SELECTED) {
                // track the selected player
                activeField = (TextInputItem) item;
                activeField.firstKey = true;
                changeClub(row);
                selectedRow = row;
            } else if (state == UI_EVENT_EXITED) {
                // get the hole data
                CourseInfo info = round.holeScores[row];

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
            } else if (state == UI_EVENT_DEFAULT) {
                // show shot type actions
                if (!hasKeypad) {
                    showMenu();
                }
            }
        }
        // check if an on-screen number key was pressed
        else if (0 <= item.id && item.id <= 9) {
            if (state == UI_EVENT_DEFAULT) {
                // get the pressed number
                String key = String.valueOf(item.id - 0);

                // Check for the first key.
                if (activeField == null) {
                    activeField = (TextInputItem) holeForm.getItem(SHOT_OFFSET);
                    holeForm.remove(activeField);
                }

                // append the character
                activeField.appendText(key);
            }
        } else if (item.id == COURSE_LIST) {
            // set the selected game
            if (state == UI_EVENT_EXITED) {
                SelectionControl courseList = (SelectionControl) holeForm
                        .getItem(COURSE_LIST);
                showHole(courseList.getIndex(), false);
            }
        }
        // the header bar opens the hole score form
        else if (item.id == EDIT_HOLE) {
            if (state == UI_EVENT_DEFAULT) {
                openCnScreen(holeIndex);
            }
        }
        // next hole button
        else if (item.id == NEXT_HOLE) {
            if (state == UI_EVENT_DEFAULT) {
                advanceHole();

                // focus the first shot field
                focusFirstShot();
            }
        }
        // previous hole button
        else if (item.id == PREVIOUS_HOLE) {
            if (state == UI_EVENT_DEFAULT) {
                moveHoleBack();

                // focus the first shot field
                focusFirstShot();
            }
        } else if (item.id == SHOT_VIEW && state == UI_EVENT_DEFAULT) {
            // show the shot view screen
            TellaNia.display.setCurrent(new ShotScreen(this, holeIndex));

            // focus the first shot field
            focusFirstShot();
        }

        // get key code events
        if (state == UI_EVENT_KEY) {
            int keyCode = ((Integer) extra).intValue();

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

        if (state == UI_EVENT_SELECTED && TellaNia.mfg == 4
                && cmdMenuItem != null) {
            // hide the command while on a shot text box
            if ((SHOT_OFFSET <= item.id && item.id <= SHOT_OFFSET + 4)
                    || (SHOT_MARKER_OFFSET <= item.id && item.id <= SHOT_MARKER_OFFSET + 4)) {
                removeCommand(cmdMenuItem);
            } else {
                addCommand(cmdMenuItem);
            }
        }
    }

    // select a game, optionally updating the list selection
    public final void showHole(int holeIndex, boolean setSelectedIndex) {
        if (setSelectedIndex) {
            SelectionControl courseList = (SelectionControl) holeForm
                    .getItem(COURSE_LIST);
            courseList.setIndex(holeIndex);
        }
        selectHole(holeIndex);

        updateHoleFields(true);
    }

    // update the score column based on the relative score setting
    public final void refreshScores() {
        boolean enableScores = GameState.getDatabase().settings.showRunningTotals;

        int groupSize = GameState.getSelectedGroup();
        for (int i = 0; i < groupSize; i++) {
            // set the enabled status
            UiWidget scoreItem = holeForm.getItem(SCORE_OFFSET + i);
            scoreItem.setEnabledState(enableScores);
        }

        this.updateHoleFields(true);
        this.updateHeader();
    }

    // handle unit changes
    public final void refreshAll() {
        // update everything
        this.updateHeader();
        this.updateClubDistances();
        this.updateHoleFields(true);
    }

    // the selected club has changed
    public final void updateClub(int playerIndex) {
        // show the updated club
        String club = this.getClubMarker(playerIndex);
        holeForm.setTitle(CLUB_OFFSET + playerIndex, club);
        updateHoleFields(true);
    }

    // reload the game list
    public final void reloadCourse() {
        this.reloadCourseList();
        this.updateHoleFields(true);
    }

    public final void refreshFields() {
        this.updateHoleFields(true);
    }

    // check if the selected club changed
    private void changeClub(int playerIndex) {
        byte activeClub;
        activeClub = (round.holeScores[playerIndex]).teeIndex;
        if (activeClub != selectedClub) {
            // change the club being tracked
            selectedClub = activeClub;
            updateHeader();
        }
    }

    // show the header fields for the current hole
    private void updateHeader() {
        int distanceToHole = this.getDisplayedDistance();
        GameData course = GameState.getCourse();

        int pars = course.getStatusMark(selectedClub, holeIndex);

        int strokeIndex = course.getFlagMark(selectedClub, holeIndex);

        holeForm.setTitle(11, course.getPlayerName(selectedClub));
        holeForm.setTitle(12, distanceToHole > 0 ? String
                .valueOf(distanceToHole) : "");
        holeForm.setTitle(14, pars > 0 ? String.valueOf(pars) : "");
        holeForm.setTitle(16, strokeIndex > 0 ? String.valueOf(strokeIndex)
                : "");

        // show the current hole in the title bar
        String title = LocalizedStrings.format(LocalizedStrings.holeRangeFormat,
                String.valueOf(holeIndex + 1), course.getPlayerName(selectedClub));
        this.setTitle(title);
    }

    // get the distance in the selected units
    public final int getDisplayedDistance() {
        // check if the stored value should be converted
        GameData course = GameState.getCourse();
        boolean courseInMeters = course.hasFlag((byte) 1);
        int distance = course.getExtraMark(selectedClub, holeIndex);
        if (round.hasFlag((byte) 1)) {
            holeForm.setTitle(13, "M");
            if (!courseInMeters) {
                distance = yardsToMeters(distance);
            }
        } else {
            holeForm.setTitle(13, "Yds");
            if (courseInMeters) {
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
    private void updateClubDistances() {
        int groupSize = GameState.getSelectedGroup();
        for (int i = 0; i < groupSize; i++) {
            String marker = this.getMarkerString(i);
            holeForm.setTitle(DISTANCE_OFFSET + i, marker);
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
    private void focusNextField(int fieldId) {
        for (boolean found = false; !found;) {
            // wrap to the first row at the end
            if (fieldId > 4) {
                saveRound();
                fieldId = 0;
            }

            // focus the shot field if it accepts focus
            UiWidget markerField = holeForm.getItem(SHOT_OFFSET + fieldId);
            if (markerField.focusable) {
                holeForm.remove(markerField);
                found = true;
            }

            ++fieldId;
        }
    }

    private void openCpScreen(int playerIndex) {
        TabbedViewForm screen;
        screen = new TabbedViewForm(this, playerIndex);
        GameState.getDisplay().setCurrent(screen);
    }

    private void openAaScreen(int playerIndex) {
        PuttScreen screen = new PuttScreen(this, fontSizeIndex, holeIndex,
                playerIndex);
        GameState.getDisplay().setCurrent(screen);
    }

    private void openDuScreen(int playerIndex) {
        HoleSettingsForm shotForm = new HoleSettingsForm(this, holeIndex,
                currentHole, playerIndex);
        GameState.getDisplay().setCurrent(shotForm);
    }

    private void openEsScreen(int playerIndex) {
        ScoreCardScreen holeScreen = new ScoreCardScreen(this, holeIndex,
                currentHole, playerIndex);
        GameState.getDisplay().setCurrent(holeScreen);
    }

    // show the hole scores and enable editing
    private void openCnScreen(int holeIndex) {
        HoleScoreForm scoreCard = new HoleScoreForm(this, holeIndex);
        GameState.getDisplay().setCurrent(scoreCard);
    }

    // show round summaries
    private void openSummary() {
        CourseScreen summary = new CourseScreen(this);
        GameState.getDisplay().setCurrent(summary);
    }

    // switch to a selected game, enabling or disabling commands and
    // fields
    public final void selectHole(int holeIndex) {
        this.currentHole = holeIndex;

        // enable or remove the clear shot command
        boolean isDirty = false;
        if (this.isPending(currentHole)) {
            // enable the command
            addCommand(cmdClearShot);
            isDirty = true;
        } else {
            removeCommand(cmdClearShot);
        }

        holeForm.getItem(SHOT_STATUS).setEnabledState(isDirty);

        HoleState status = scoring.getHoleState(this.currentHole);

        // enable or disable the row
        int groupSize = GameState.getSelectedGroup();
        for (int i = 0; i < groupSize; i++) {
            boolean marked = status != null && status.isMarked(i);
            holeForm.getItem(POST_SHOT_OFFSET + i).setEnabledState(marked);
            holeForm.getItem(POST_SHOT_MARKER_OFFSET + i).setEnabledState(
                    marked);

            // set the player marker
            String marker = this.getMarkerString(i);
            holeForm.setTitle(DISTANCE_OFFSET + i, marker);
        }
    }

    // show the next hole
    private void advanceHole() {
        // backup the current round data
        saveRound();

        validatedCount = 0;
        if (validateHole()) {
            moveHoleForward();
        }
    }

    // show the next hole
    private void moveHoleForward() {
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
        int groupSize = round.weather;

        // run the rules for the hole
        for (int i = 0; i < groupSize; i++) {
            GameRules validator = GameRules.get(scoring, i);
            validator.check(0, holeIndex, null);
        }

        // show the next game needing input
        this.pendingHoles.removeAllElements();
        this.scoring.findPendingGames(holeIndex, this.pendingHoles);
        boolean wasSelected = this.selectFirstPending();
        if (wasSelected) {
            // provide tangible feedback
            TellaNia.display.vibrate(1000);
        }

        PuttScreen.reset();
        GameScreen.currentLevel = 0;
    }

    private void finishRound() {
        if (timer != null) {
            timer.cancel();
        }
        // record the finish time once the first player has a score
        if (round.elapsed == 0
                && this.scoring.getScore(0, holeIndex) != 0) {
            Date date = new Date();
            round.elapsed = date.getTime();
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

        while (canContinue && validatedCount < round.weather) {
            GameRules rules = GameRules.get(scoring, validatedCount);
            if (!rules.check(1, holeIndex, missingData)) {
                // add the qualifier
                missingData
                        .append(LocalizedStrings.getString(LocalizedStrings.continueAnyway));

                // show the combined message string
                MessageAlert alert = new MessageAlert(GameState.getDisplay(),
                        rules.name, missingData.toString(), 1);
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
            addCommand(cmdHoleSummary);
        } else {
            removeCommand(cmdHoleSummary);
        }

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

        int groupSize = GameState.getSelectedGroup();

        // update the entry controls
        for (int i = 0; i < groupSize; i++) {
            // get the player score
            boolean attemptsDisplayed = scoring.isFlagSet(i, holeIndex, 1);
            int score = scoring.getScore(i, holeIndex);
            String scoreText = String.valueOf(score);
            String halfText = "";

            // hide zero scores
            if (score == 0) {
                scoreText = "";
            }

            holeForm.setTitle(SHOT_OFFSET + i, scoreText);

            if (scoring.showsPutts(i)) {
                int count = scoring.getPutts(i, holeIndex);
                halfText = String.valueOf(count);

                // hide zero counts without a score or with the flag set
                if (count == 0
                        && (score == 0 || attemptsDisplayed)) {
                    halfText = "";
                }

                holeForm.setTitle(SHOT_MARKER_OFFSET + i, halfText);
            }

            String marker = this.getMarkerString(i);
            holeForm.setTitle(DISTANCE_OFFSET + i, marker);

            // display the club
            String clubName = this.getClubMarker(i);
            holeForm.setTitle(CLUB_OFFSET + i, clubName);
        }

        holeForm.addListener(this);
    }

    // update the game status and the score fields
    private void updateHoleFields(boolean updatePeople) {
        int idOfLastShot = holeIndex;

        int groupSize = GameState.getSelectedGroup();
        GameRules rules = scoring.getRules(currentHole);

        // get the game status
        HoleState status = scoring.getHoleState(currentHole);

        if (status == null) {
            updatePeople = false;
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
                if (--idOfLastShot < 0) {
                    idOfLastShot = 17;
                }
            } else {
                updatePeople = true;
            }
        }

        // show the hole scores and side game results
        for (int i = 0; i < groupSize; i++) {
            // show the hole score
            String scoreValue;
            if (scoring.hasFlag(2)) {
                scoreValue = scoring.getPointsText(i, holeIndex);
            } else {
                scoreValue = scoring.getScoreText(i, holeIndex);
            }

            holeForm.setTitle(SCORE_OFFSET + i, scoreValue);

            String clubCode = this.getShotMarker(i);
            holeForm.setTitle(POST_SHOT_OFFSET + i, clubCode);

            // show the result text
            String bonusText = "";
            if (updatePeople && status.isMarked(i)) {
                bonusText = rules.getResult(i, idOfLastShot).format(true, "=");
            }

            // drop the first character when the text doesn't fit
            UiWidget resultField = holeForm.getItem(POST_SHOT_MARKER_OFFSET + i);
            int labelWidth = resultField.font.stringWidth(bonusText) + 6;
            if (labelWidth > resultField.width) {
                bonusText = bonusText.substring(1);
            }

            resultField.setText(bonusText);
        }
    }

    private String getShotMarker(int playerIndex) {
        String shotMarker = "";

        HoleState status = scoring.getHoleState(currentHole);
        if (status != null && status.isMarked(playerIndex)) {
            short[] shots = status.getHoleScores();
            short data = scoring.getFlags(playerIndex, holeIndex);

            switch (status.getCourseIndex()) {
            case 11:
                if ((data & 0x0004) != 0) {
                    shotMarker = "x";
                }
                break;

            case 12:
                if ((data & 0x0002) != 0) {
                    shotMarker = "x";
                }
                break;

            case 13:
                if ((data & 0x0098) != 0) {
                    shotMarker = "x";
                }
                break;

            case 22:
            case 23:
                short status2 = shots[holeIndex];

                // check if this player is one of the two stored players
                if ((status2 & 0xFF) == playerIndex
                        || (status2 >> 8) == playerIndex) {
                    shotMarker = "<";
                }
                break;

            case 24:
                // three bits per player
                shotMarker = Integer
                        .toString(shots[holeIndex] >> playerIndex * 3 & 7);
                break;
            }
        }

        return shotMarker;
    }

    // open the score editor for a pending game
    private void openShotChoice() {
        if (pendingHoles.size() > 0) {
            // prefer the selected game
            int offset = pendingHoles.indexOf(new Integer(this.currentHole));
            if (offset == -1) {
                offset = 0;
            }

            Integer firstHole = (Integer) pendingHoles.elementAt(offset);
            pendingHoles.removeElementAt(offset);

            pendingHoles.size();

            // show the edit score card
            ScoreEditForm cardForm = new ScoreEditForm(this, holeIndex,
                    firstHole);
            GameState.getDisplay().setCurrent(cardForm);
        }
    }

    // select the first game needing input
    public final boolean selectFirstPending() {
        boolean isDirty = false;

        if (pendingHoles.size() > 0) {
            Integer firstHole = (Integer) pendingHoles.firstElement();

            // reset the selector
            SelectionControl courseList = (SelectionControl) holeForm
                    .getItem(COURSE_LIST);
            courseList.setIndex(firstHole.intValue());

            this.selectHole(firstHole.intValue());
            isDirty = true;
        } else {
            // prevent the clear command
            removeCommand(cmdClearShot);
            holeForm.getItem(SHOT_STATUS).setEnabledState(false);
        }

        return isDirty;
    }

    // increment the pending entries >= fromHole
    public final void shiftPendingHoles(int fromHole) {
        for (int i = 0; i < this.pendingHoles.size(); i++) {
            int pending = ((Integer) pendingHoles.elementAt(i)).intValue();
            if (pending >= fromHole) {
                pendingHoles.setElementAt(new Integer(pending + 1), i);
            }
        }

        this.reloadCourseList();
        this.updateHoleFields(true);
    }

    // check if a game requires input
    private boolean isPending(int holeIndex) {
        int offset = this.pendingHoles.indexOf(new Integer(holeIndex));
        if (offset != -1) {
            return true;
        }

        return false;
    }

    public final void updateElapsedTime(boolean whole) {
        long currentTime;
        if (whole) {
            // show the total time played
            currentTime = this.round.elapsed;
        } else {
            // show the time since the round was started
            Date date = new Date();
            currentTime = date.getTime();
        }

        long timeDiff = currentTime - this.round.startedAt;

        // show the total time that has elapsed
        StringBuffer timeString = new StringBuffer();
        if (timeDiff >= 0) {
            long hours = timeDiff / (1000 * 60 * 60);
            if (hours < 24) {
                timeString.append(hours).append(":");

                long minutes = (timeDiff / (60 * 1000)) - (hours * 60);
                if (minutes < 10) {
                    timeString.append("0");
                }

                timeString.append(minutes);
            }
        }

        holeForm.setTitle(HOLD_TIME, timeString.toString());
    }

    // refill the game list and restore the selection
    private void reloadCourseList() {
        CourseChoice courseList = (CourseChoice) holeForm.getItem(COURSE_LIST);

        CourseStore2 courses = new CourseStore2();
        int courseCount = courses.getCount();

        courseList.reset();
        for (int i = 0; i < courseCount; i++) {
            courseList.setLabel(courses.getLabel(i));
        }

        courseList.setEnabledState(courseCount > 0);

        if (currentHole != -1 && currentHole < courseCount) {
            this.selectHole(currentHole);
            courseList.setIndex(currentHole);
        } else {
            this.selectHole(0);
        }

        if (TellaNia.mfg == 4 && !hasKeypad) {
            if (courseCount > 0) {
                addCommand(cmdPutt);
                addCommand(cmdChip);
            } else {
                removeCommand(cmdPutt);
                removeCommand(cmdChip);
            }
        }
    }

    // get the stroke marker for the player on this hole
    private String getMarkerString(int playerIndex) {
        int markerId = scoring.getHandicap(playerIndex);
        HoleState status = scoring.getHoleState(currentHole);
        if (status != null && status.isMarked(playerIndex)
                && status.hasFlag(1)) {
            markerId = status.getOtherMark(playerIndex);
        }

        String marker;
        switch (scoring.getStrokes(playerIndex, holeIndex, markerId)) {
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
        String shotMarker;

        CourseInfo courseData = scoring.getCourseInfo(playerIndex);

        shotMarker = getArrowSymbol(courseData.drives[holeIndex]);
        if (shotMarker.equals(" ")) {
            shotMarker += " ";
        }

        short highBound = courseData.chip1[holeIndex].highBound;
        String secondMarker;

        if ((highBound & 0xF000) == 0x3000) {
            secondMarker = "S";
        } else if ((highBound & 0xE0) == 0xA0) {
            secondMarker = "B";
        } else {
            secondMarker = getArrowSymbol(courseData.approach1[holeIndex]);
            if (secondMarker.equals(" ") && highBound != 0) {
                secondMarker = "x";
            }
        }

        return shotMarker + secondMarker;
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
        String shotMarker = " ";

        int bounds = pair.highBound;
        switch (bounds & 0xF000) {
        case 0x1000:
            shotMarker = "F";
            return shotMarker;

        case 0x2000:
            shotMarker = "G";
            return shotMarker;

        default:
            break;
        }

        switch (bounds & 0x0300) {
        case 0x0100:
            shotMarker = "<";
            return shotMarker;

        case 0x0200:
            shotMarker = ">";
            return shotMarker;

        default:
            break;
        }

        switch (bounds & 0x0C00) {
        case 0x0400:
            shotMarker = "v";
            return shotMarker;

        case 0x0800:
            shotMarker = "^";
            return shotMarker;

        default:
            break;
        }

        // return the skip symbol if any data is set
        if (bounds != 0 || pair.lowBound != 0) {
            shotMarker = "x";
        }
        return shotMarker;
    }

    // lays out the hole screen
    private void buildHoleLayout(ScreenManager form, int screenWidth,
            int screenHeight) {
        // digits in the player name column
        int rowX = 6;

        Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
        Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_MEDIUM);
        Font font = mediumFont;

        // use the widest symbol pair for the club column
        String isIcon = "xx";
        if (font.stringWidth("FG") > font.stringWidth(isIcon)) {
            isIcon = "FG";
        }
        if (font.stringWidth("<>") > font.stringWidth(isIcon)) {
            isIcon = "<>";
        }

        // switch to a narrower column or a smaller font if this fits
        fontSizeIndex = 0;
        int width = measureLayoutWidth(rowX, isIcon, font);
        if (width > screenWidth) {
            width = measureLayoutWidth(4, isIcon, font);
            if (width < screenWidth) {
                rowX = 4;
            } else {
                width = measureLayoutWidth(6, isIcon, labelFont);
                if (width < screenWidth) {
                    font = labelFont;
                    fontSizeIndex = 8;
                } else {
                    rowX = 4;
                    font = labelFont;
                    fontSizeIndex = 8;
                    width = measureLayoutWidth(4, isIcon, font);
                }
            }
        }

        // use the smaller font if the layout is too high
        int heightUsed;
        if (fontSizeIndex != 8) {
            heightUsed = measureLayoutHeight(font, labelFont);
            if (heightUsed > screenHeight) {
                font = labelFont;
                fontSizeIndex = 8;
                width = measureLayoutWidth(rowX, isIcon, font);
            }
        }

        int padding = font.charWidth(' ');
        int axisPadding = font.charWidth('0');
        Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                fontSizeIndex);

        // widen the name column while there is room
        while (rowX < 7 && width + axisPadding < screenWidth) {
            ++rowX;
            width += axisPadding;
        }

        // add some padding if there's enough
        int iconRowY = 2;
        if (width < screenWidth) {
            iconRowY++;
        }

        form.add(new BorderedBox(EDIT_HOLE, 0, HEADER_TOP, screenWidth,
                font.getHeight()));

        int gapWidth = 2 * axisPadding;
        if (screenWidth < 25 * axisPadding) {
            gapWidth = axisPadding;
        }

        LabelItem tt3 = new LabelItem(12, 4, HEADER_TOP, "300", font);
        tt3.anchor = Graphics.TOP | Graphics.RIGHT;
        form.add(tt3);
        int xLabelX = 4 + (tt3.width + padding);

        tt3 = new LabelItem(13, xLabelX, HEADER_TOP, "Yds", font);
        form.add(tt3);
        xLabelX += tt3.width + gapWidth;

        // add the fixed labels
        String parText = LocalizedStrings.getString(LocalizedStrings.parShort);
        tt3 = new LabelItem(15, xLabelX, HEADER_TOP, parText, font);
        form.add(tt3);
        xLabelX += tt3.width + padding;

        tt3 = new LabelItem(14, xLabelX, HEADER_TOP, "4", font);
        form.add(tt3);
        xLabelX += tt3.width + gapWidth;

        String indexText = LocalizedStrings.getString(LocalizedStrings.hcp);
        tt3 = new LabelItem(17, xLabelX, HEADER_TOP, indexText, font);
        form.add(tt3);
        xLabelX += tt3.width + padding;

        form.add(new LabelItem(16, xLabelX, HEADER_TOP, "18", font));

        // show the elapsed time on the right
        int holdTimeWidth = font.stringWidth("000:00");
        tt3 = new LabelItem(HOLD_TIME,
                screenWidth - holdTimeWidth - 2, HEADER_TOP, null, font);
        tt3.width = holdTimeWidth;
        tt3.anchor = Graphics.TOP | Graphics.RIGHT;
        form.add(tt3);

        int rowTop = HEADER_TOP + tt3.height;

        // the column icon strip
        Image weatherIcon = null;
        try {
            weatherIcon = Image.createImage(screenWidth, Image.createImage(
                    "/holeIcon0.png").getHeight());
            UiWidget iconItem = new ImageSprite(10, 0, rowTop,
                    weatherIcon);
            form.add(iconItem);
            rowTop += iconItem.height + 2;
        } catch (Exception e) {
            // ignore the error
        }

        // x positions of the column icons
        int[] rightMargins = new int[6];

        // iterate each row
        for (int i = 0; i < 5; i++) {
            // the player name
            UiWidget name = new TextLabel(100 + i, 2, rowTop,
                    rowX * axisPadding + 6, 0, null, font, 1);
            form.add(name);
            rightMargins[0] = 6;
            int rowLeft = 2 + (name.width + 2);
            int textTop = rowTop + (name.height - font.getHeight()) / 2;

            // show a blank player relative score
            UiWidget scoreLabel = new LabelItem(105 + i, rowLeft, textTop,
                    "+00", font);
            scoreLabel.text = "";
            form.add(scoreLabel);
            rowLeft += scoreLabel.width + iconRowY;

            // add the shot editing field
            TextInputItem shotField = new TextInputItem(110 + i,
                    rowLeft, textTop, 2, boldFont, Graphics.RIGHT
                            | Graphics.TOP);
            shotField.fieldWidth = 24;
            form.insert(shotField, 1);
            rightMargins[1] = rowLeft + 2;

            rowLeft += shotField.width + 1;

            // add the stroke markers
            UiWidget strokeLabel = new LabelItem(115 + i, rowLeft, textTop,
                    "::", boldFont);
            strokeLabel.text = "";
            form.add(strokeLabel);
            rowLeft += strokeLabel.width + 2;

            // add the marker entry field
            UiWidget markerField = new TextInputItem(120 + i, rowLeft,
                    textTop, 1, font, Graphics.RIGHT | Graphics.TOP);
            form.insert(markerField, 2);
            rightMargins[2] = rowLeft - 1;

            rowLeft += markerField.width + iconRowY;

            // add the club marker
            UiWidget tt5 = new TextLabel(125 + i, rowLeft, rowTop, 0, 0,
                    isIcon, font, 1);
            tt5.text = "";
            form.insert(tt5, 3);
            rightMargins[3] = rowLeft + 2;

            rowLeft += tt5.width + 2;

            // add the shot marker
            tt5 = new TextLabel(130 + i, rowLeft, rowTop, 0, 0,
                    "X", font, 1);
            tt5.text = "";
            form.insert(tt5, 4);
            rightMargins[4] = rowLeft;

            rowLeft += tt5.width + 2;

            // add the result text
            int widgetWidth = screenWidth - rowLeft - 2;
            tt5 = new TextLabel(135 + i, rowLeft, rowTop,
                    widgetWidth, 0, null, font, 1);
            form.insert(tt5, 5);
            rightMargins[5] = rowLeft;

            rowTop += tt5.height + 2;
        }

        // draw the column icons
        if (weatherIcon != null) {
            Graphics weatherGfx = weatherIcon.getGraphics();
            weatherGfx.setColor(0x003300);
            weatherGfx.fillRect(0, 0, weatherIcon.getWidth(), weatherIcon
                    .getHeight());

            for (int i = 0; i < rightMargins.length; i++) {
                int wtf = rightMargins[i];
                if (wtf > 0) {
                    try {
                        String imageName = "/holeIcon" + i + ".png";
                        Image weatherImage = Image.createImage(imageName);

                        // draw it to the column
                        weatherGfx.drawImage(weatherImage, wtf, 0,
                                Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {
                        // just ignore it
                    }
                }
            }
        }

        // add the game list
        UiWidget courseList = new CourseChoice(COURSE_LIST,
                2, rowTop, screenWidth - 4, labelFont);

        form.insert(courseList, 1);

        // add a non-focusable hint
        String helpString = " "
                + LocalizedStrings.getString(LocalizedStrings.pressPrompt);

        // right-justify the label
        int iconWidth = font.stringWidth(helpString);
        tt3 = new LabelItem(SHOT_STATUS, screenWidth - 2 - iconWidth, rowTop,
                helpString, labelFont);
        tt3.focusable = false;
        tt3.anchor = Graphics.TOP | Graphics.RIGHT;
        tt3.x = 0xcc0000;
        tt3.tag = Graphics.BOTTOM;

        form.add(tt3);
        int keyTop = rowTop + (courseList.height + 2);

        // on-screen number keys
        if (hasKeypad) {
            int keyWidth = (screenWidth - 4) / 10 - 2;

            // center the keys
            int smallMargin = (screenWidth - (10 * keyWidth + 18)) / 2;

            UiWidget key = null;
            for (int i = 0; i <= 9; i++) {
                key = new TextLabel(0 + i, smallMargin, keyTop, 0, 0,
                        String.valueOf(i), boldFont, 7);
                key.selected = false;
                key.width = keyWidth;
                form.add(key);

                // offset for the next key
                smallMargin += keyWidth + 2;
            }

            keyTop += key.height + 2;
        }

        // add the next and previous hole buttons
        if (TellaNia.mfg == 4 && hasKeypad) {
            UiWidget nextButton = new TextLabel(23, 0, 0, 0, 0,
                    LocalizedStrings.getString(LocalizedStrings.nextArrow),
                    mediumFont, 7);

            // keep the buttons near the bottom of the screen
            int arrowTop = screenHeight - nextButton.height - 8;
            if (arrowTop > keyTop) {
                nextButton.top = arrowTop;
                int arrowLeft = nextButton.left = screenWidth
                        - nextButton.width - 20;
                form.add(nextButton);

                // add the previous button left of the next button
                UiWidget prevButton = new TextLabel(24, 0, arrowTop, 0, 0,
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
        total += 16;
        total += (TextLabel.getLineHeight(font) + 2) * 5;
        total += smallHeight + 2;
        if (hasKeypad) {
            total += height + 2;
        }
        return total;
    }
}
