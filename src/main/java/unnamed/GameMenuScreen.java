/*
 * Builds the round-setup screen as a CourseView of widgets addressed by id: 2 courses, 4 tees, 6
 * starting hole, 8 scoring and 10 an optional on-screen next button, with the odd ids as their
 * labels. It fills the view from the course store and turns the choices into a new Round. The
 * course list and courseIds are filled together, so a list index maps straight to a record id.
 * Picking a course re-reads gameData and rebuilds the tee list. Starting a round stores the round,
 * tee and course in GameState, writes the tee back to the course record and opens the scorecard.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

/**
 * Main game menu. This screen lays out controls for selecting the Course and Tees
 */
public final class GameMenuScreen extends BaseForm implements CommandListener, GameEventListener {
    private Command startCommand;
    private Command backCommand;
    private Command newCourseCommand;
    private Command downloadCommand;
    private Command selectChangeCommand;
    /**
     * Widget container; the other methods reach controls only through getItem, using the ids
     * assigned in buildLayout.
     */
    private CourseView layout;
    private Displayable previous;
    /**
     * The currently selected course record, which readEntry refills by its recordId.
     */
    private GameData gameData;
    /**
     * Record ids in the same order as the entries of the course list.
     */
    private int[] courseIds;

    public GameMenuScreen(final Displayable previous) {
        super(LocalizedStrings.getString(LocalizedStrings.selectGolfCourse));
        this.previous = previous;

        this.startCommand   = new Command(LocalizedStrings.getString(LocalizedStrings.nextArrow),         DeviceProfile.nextCommandType, 1);
        this.backCommand    = new Command(LocalizedStrings.getString(LocalizedStrings.cancel),            DeviceProfile.previousCommandType, 2);
        this.newCourseCommand = new Command(LocalizedStrings.getString(LocalizedStrings.newCourse),         Command.SCREEN, 3);
        this.downloadCommand  = new Command(LocalizedStrings.getString(LocalizedStrings.downloadCourse),    Command.SCREEN, 4);
        
        this.addCommand(this.startCommand);
        this.addCommand(this.backCommand);
        this.addCommand(this.newCourseCommand);
        this.addCommand(this.downloadCommand);

        // BUILD FORM LAYOUT...
        this.layout = new CourseView(GameState.getDisplay(), this.getWidth(), this.getHeight());
        // Must run before loadCourseIds and refreshTees below, since both fetch items 2 and 4 from
        // the layout.
        buildLayout(this.layout, this.getWidth(), this.getHeight());

        // When mfg is 4 and the view takes no pointer input, this extra command activates the
        // focused control.
        if (TellaNia.mfg == 4 && !this.layout.hasPointerEvents()) {
            this.selectChangeCommand = new Command(LocalizedStrings.getString(LocalizedStrings.selectChange), Command.SCREEN, 0);
            this.addCommand(this.selectChangeCommand);
        }

        this.gameData = new GameData();
        // With no stored courses, courseIds stays null and the tee list stays empty. startRound
        // checks the record count again before anything uses them.
        if (TellaNia.database.courseStore.countRecords() > 0) {
            this.loadCourseIds();
            // The first course in the list is selected by default.
            this.gameData.recordId = this.courseIds[0];
            TellaNia.database.courseStore.readEntry(this.gameData);
            this.refreshTees();
        }

        this.append(this.layout);
        this.layout.addListener(this);
        this.layout.selectItem(2); // focus on the "Course" list
        this.setCommandListener(this);
    }


    public final void commandAction(final Command cmd, final Displayable disp) {
        if (cmd == this.startCommand) {
            this.startRound();
        } else if (cmd == this.backCommand) {
            // Resets the shared round, course and tee selection to null and -1 before leaving.
            GameState.setRound(null);
            GameState.setCourse(null);
            GameState.setSelectedTee(-1);
            GameState.getDisplay().setCurrent(this.previous);
        } else if (cmd == this.downloadCommand) {
            final NewGameForm downloadScreen = new NewGameForm(this);
            GameState.getDisplay().setCurrent(downloadScreen);
        } else if (cmd == this.newCourseCommand) {
            final PlayerEditForm newCourseScreen = new PlayerEditForm(this, 0);
            GameState.getDisplay().setCurrent(newCourseScreen);
        } else if (cmd == MessageAlert.dismissCommand) {
            GameState.getDisplay().setCurrent(this);
        } else if (cmd == this.selectChangeCommand) {
            this.layout.activateFocused();
        }
    }

    /**
     * Start a new game; redirect to the scorecard screen.
     */
    private void startRound() {
        // Flag 2 gives a plain alert without yes/no commands, and its dismiss command comes back
        // through commandAction.
        if (GameState.getDatabase().courseStore.countRecords() < 1) {
            final MessageAlert messageAlert = new MessageAlert(GameState.getDisplay(), LocalizedStrings.getString(LocalizedStrings.useNewCourseHint), 2);
            messageAlert.setCommandListener(this);
            return;
        }
        this.saveRound(); // start a new round and display the new round's scorecard screen        
        com.tellania.midlet.TellaNia.display.setCurrent(new ScoreCardScreen2(this.previous, this));
    }

    private void saveRound() {
        // create the new round record.        
        final Round round = new Round();
        // The round refers to the course by its timestamp, not its record id.
        round.courseKey    = this.gameData.timestamp;
        round.startedAt    = (new Date()).getTime();
        round.endedAt      = 0L;

        final SelectionControl startOnControl = (SelectionControl)this.layout.getItem(6);
        final int startHole;
        byte holeIndex  = 0;

        // The start list reads Front 9, Back 9, then Hole 2 to Hole 18. So index 0 keeps 0, index
        // 1 gives 9, and index k of 2 or more gives k - 1; for example, Hole 5 gives 4, a
        // zero-based starting hole.
        if ((startHole = startOnControl.getIndex()) > 1) { // 'Hole X'
            holeIndex = (byte)(startHole - 1);
        } else if (startHole == 1) { // 'Back 9'
            holeIndex = (byte)9;
        }
        round.holeIndex = holeIndex;

        final SelectionControl scoringControl = (SelectionControl)this.layout.getItem(8);
        byte flags = 0;
        // Flag value 2 marks Stableford and value 1 follows the length unit setting; Stableford
        // with lengthUnit 1 gives flags 3.
        if (scoringControl.getIndex() == 1) {
            flags = (byte)2;
        }
        // Also saves the scoring choice as the default that buildLayout preselects next time.
        TellaNia.database.settings.stableford = (flags != 0);
        if (GameState.getDatabase().settings.lengthUnit == 1) {
            flags |= 1;
        }
        round.flags = flags;

        final int teeIndex;
        final SelectionControl teesControl = (SelectionControl)this.layout.getItem(4);
            
        teeIndex = teesControl.getIndex();
        GameState.setRound(round);
        GameState.setSelectedTee(teeIndex);
        // Re-reads the course record so GameState receives its current contents.
        GameState.getDatabase().courseStore.readEntry(this.gameData);
        GameState.setCourse(this.gameData);
        // Bits 1 to 3 of the course flags keep the chosen tee index, which refreshTees reads back
        // as (flags & 14) >> 1. Flags 0x11 with tee 3 becomes 0x17.
        this.gameData.flags = (this.gameData.flags & ~0xe | (teeIndex << 1));
        TellaNia.database.courseStore.writeEntry(this.gameData);
    }


    public final void onItemEvent(final UiWidget item, final int event, final Object data) {
        // Event 2 on the course list reloads that course and its tees; event 0 on the next button
        // starts the round.
        if (item.id == 2) {
            switch (event) {
                case 2: {
                    final int selection;
                    // A negative index means no course is selected, and it is ignored.
                    if ((selection = ((SelectionControl)item).getIndex()) >= 0) {
                        this.gameData.recordId = this.courseIds[selection];
                        TellaNia.database.courseStore.readEntry(this.gameData);
                        this.refreshTees();
                    }
                    break;
                }
            }
        } else if (item.id == 10) {
            switch (event) {
                case 0: {
                    this.startRound();
                    break;
                }
            }
        }
    }

    /**
     * Refresh the list of tees for the selected course.
     */
    private void refreshTees() {
        final int defaultTee  = (this.gameData.flags & 14) >> 1;
        final SelectionControl teesList = (SelectionControl)this.layout.getItem(4);
        // Clears the previous course's tees before refilling the list.
        teesList.reset();
        for (int i = 0; i < 5; i++) {
            // Only tee slots with a non-empty name become list entries.
            if (this.gameData.getTeeName(i).length() > 0) {
                teesList.addString(this.gameData.getTeeName(i));
                if (i == defaultTee) {
                    teesList.setIndex(defaultTee);
                }
            }
        }
    }

    /**
     * Reloads the course ids for the region of the course list.
     */
    private void loadCourseIds() {
        final CourseChoice courses;
        (courses = (CourseChoice)this.layout.getItem(2)).reset();
        // fillChoice refills the cleared course list for its region and returns the ids in
        // matching order.
        this.courseIds = TellaNia.database.courseStore.fillChoice(courses.region, true);
    }

    /**
     * @param courseId
     */
    public final void selectCourse(final int courseId) {
        // Reloads the list from the store first; if courseId is not found, the first course is
        // selected.
        this.loadCourseIds();
        int selection;
        selection = 0;
        for (int i = 0; i < this.courseIds.length; i++) {
            if (this.courseIds[i] == courseId) {
                selection = i;
                break;
            }
        }

        final SelectionControl coursesList = (SelectionControl)this.layout.getItem(2);
        coursesList.setIndex(selection);
        this.gameData.recordId = this.courseIds[selection];
        TellaNia.database.courseStore.readEntry(this.gameData);
        this.refreshTees();
    }

    /**
     * @param layout
     * @param width
     * @param height
     */
    private static void buildLayout(final CourseView layout, final int width, final int height) {
        final Font smallFont  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        final Font smallBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,  Font.SIZE_SMALL);
        final Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        // yPos tracks the top of the next row: each control adds its height plus a 6-pixel gap.
        int yPos          = 0;
        int xPos          = 0;
        int xOffset       = 0;

        UiWidget formItem;
        (formItem = new LabelItem(1, (xPos + 4), yPos + 2, LocalizedStrings.getString(LocalizedStrings.selectCourseAndTees), smallBoldFont)).width = (width - 8);
        formItem.height = (3 * smallFont.getHeight());
        layout.add(formItem);
        yPos += 2 + (formItem.height + 6);

        formItem = new LabelItem(3, (xPos + 4), yPos, LocalizedStrings.getString(LocalizedStrings.courseLabel), smallBoldFont);
        layout.add(formItem);
        yPos += formItem.height;

        // A width of width - 4 - 2 leaves a 4-pixel left margin and a 2-pixel right margin.
        formItem = new CourseChoice(2, (xPos + 4), yPos, width - 4 - 2, smallFont);
        layout.add(formItem);
        yPos += (formItem.height + 6);

        formItem = new LabelItem(5, (xPos + 4), yPos, LocalizedStrings.getString(LocalizedStrings.teesLabel), smallBoldFont);
        layout.add(formItem);
        // Shares the tees label's row for now; it moves right once the start-on label's width is
        // known.
        formItem = new CourseChoice(4, (xPos + 4), yPos, width - 4 - 2, smallFont);
        layout.add(formItem);
        final UiWidget teesChoice = formItem;
        yPos += (formItem.height + 6);
        formItem = new LabelItem(7, xPos + 4, yPos, LocalizedStrings.getString(LocalizedStrings.startOnLabel), smallBoldFont);
        layout.add(formItem);
        // Choices sit 8 pixels to the right of the start-on label, and the tees and scoring
        // choices align to this same column.
        xOffset = ((xPos + 4) + formItem.width + 8);
        formItem = new CourseChoice(6, xOffset, yPos, width - xOffset - 2, smallFont);
        ((CourseChoice)formItem).addString("Front 9");
        ((CourseChoice)formItem).addString("Back 9");
        // These entries follow Front 9 and Back 9, so list index equals hole number from here on.
        for (int i = 2; i <= 18; i++) {
            ((CourseChoice)formItem).addString(LocalizedStrings.getString(LocalizedStrings.hole) + " " + Integer.toString(i));
        }
        layout.add(formItem);
        yPos += (formItem.height + 6);

        // align the tees list with the lists below it
        teesChoice.left = xOffset;
        teesChoice.width = (width - xOffset - 2);
        formItem = new LabelItem(9, (xPos + 4), yPos, LocalizedStrings.getString(LocalizedStrings.scoringLabel), smallBoldFont);
        layout.add(formItem);
        formItem = new CourseChoice(8, xOffset, yPos, width - xOffset - 2, smallFont);
        ((CourseChoice)formItem).addString(LocalizedStrings.getString(LocalizedStrings.netScore));
        ((CourseChoice)formItem).addString(LocalizedStrings.getString(LocalizedStrings.stablefordScoring));
        // Preselects Stableford when the stored setting asks for it.
        if (TellaNia.database.settings.stableford) {
            ((CourseChoice)formItem).setIndex(1);
        }
        layout.add(formItem);
        yPos += formItem.height;
        if (TellaNia.mfg == 4 && layout.hasPointerEvents()) {
            formItem = new TextLabel(10, 0, 0, 0, 0, LocalizedStrings.getString(LocalizedStrings.nextArrow), mediumFont, 7);
            int buttonTop;
            // Places the button 8 pixels above the bottom and 20 from the right edge, and leaves
            // it out when it would overlap the last row.
            if ((buttonTop = height - formItem.height - 8) > yPos) {
                formItem.top = buttonTop;
                formItem.left = width - formItem.width - 20;
                layout.add(formItem);
            }
        }
    }
}
