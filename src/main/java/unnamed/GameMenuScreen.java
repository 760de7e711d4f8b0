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
    private Command optionsCommand;
    private Command helpCommand;
    private Command clearCommand;
    private CourseView layout;
    private Displayable previous;
    private GameData gameData;
    private int[] holeIds;

    public GameMenuScreen(final Displayable previous) {
        super(LocalizedStrings.getString(LocalizedStrings.selectGolfCourse));
        this.previous = previous;

        this.startCommand   = new Command(LocalizedStrings.getString(LocalizedStrings.nextArrow),         DeviceProfile.tableWidth, 1);
        this.backCommand    = new Command(LocalizedStrings.getString(LocalizedStrings.cancel),            DeviceProfile.tableHeight, 2);
        this.optionsCommand = new Command(LocalizedStrings.getString(LocalizedStrings.newCourse),         1, 3);
        this.helpCommand    = new Command(LocalizedStrings.getString(LocalizedStrings.downloadCourse),    1, 4);
        
        this.addCommand(this.startCommand);
        this.addCommand(this.backCommand);
        this.addCommand(this.optionsCommand);
        this.addCommand(this.helpCommand);

        // BUILD FORM LAYOUT...
        this.layout = new CourseView(GameState.getDisplay(), this.getWidth(), this.getHeight());
        buildLayout(this.layout, this.getWidth(), this.getHeight());

        if (TellaNia.mfg == 4 && !this.layout.hasPointerEvents()) {
            this.clearCommand = new Command(LocalizedStrings.getString(LocalizedStrings.selectChange), 1, 0);
            this.addCommand(this.clearCommand);
        }

        this.gameData = new GameData();
        final int count;
        if ((count = TellaNia.database.courseStore.countRecords()) > 0) {
            this.loadHoleIds();
            this.gameData.playerCount = this.holeIds[0];
            TellaNia.database.courseStore.readEntry(this.gameData);
            this.refreshHoles();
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
            GameState.setSettings(null);
            GameState.setCourse(null);
            GameState.setSelectedHole(-1);
            GameState.getDisplay().setCurrent(this.previous);
        } else if (cmd == this.helpCommand) {
            final NewGameForm helpScreen = new NewGameForm(this);
            GameState.getDisplay().setCurrent(helpScreen);
        } else if (cmd == this.optionsCommand) {
            final PlayerEditForm optionsScreen = new PlayerEditForm(this, 0);
            GameState.getDisplay().setCurrent(optionsScreen);
        } else if (cmd == MessageAlert.dismissCommand) {
            GameState.getDisplay().setCurrent(this);
        } else if (cmd == this.clearCommand) {
            this.layout.clear();
        }
    }

    /**
     * Start a new game; redirect to the scorecard screen.
     */
    private void startRound() {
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
        round.roundTime    = this.gameData.timestamp;
        round.startedAt    = (new Date()).getTime();
        round.elapsed      = 0L;

        final SelectionControl startOnControl = (SelectionControl)this.layout.getItem(6);
        final int startHole;
        byte holeIndex  = 0;

        if ((startHole = startOnControl.getIndex()) > 1) { // 'Hole X'
            holeIndex = (byte)(startHole - 1);
        } else if (startHole == 1) { // 'Back 9'
            holeIndex = (byte)9;
        }
        round.holeIndex = holeIndex;

        final SelectionControl scoringControl = (SelectionControl)this.layout.getItem(8);
        byte flags = 0;
        if (scoringControl.getIndex() == 1) {
            flags = (byte)2;
        }
        TellaNia.database.settings.stableford = (flags != 0);
        if (GameState.getDatabase().settings.lengthUnit == 1) {
            flags |= 1;
        }
        round.flags = flags;

        final int startOn;
        final SelectionControl selHoles = (SelectionControl)this.layout.getItem(4);
            
        startOn = selHoles.getIndex();
        GameState.setSettings(round);
        GameState.setSelectedHole(startOn);
        GameState.getDatabase().courseStore.readEntry(this.gameData);
        GameState.setCourse(this.gameData);
        final int flagsTmp;
        this.gameData.flags = ((flagsTmp=this.gameData.flags) & ~0xe | (startOn << 1));
        TellaNia.database.courseStore.writeEntry(this.gameData);
    }


    public final void onItemEvent(final UiWidget c, final int type, final Object params) {
        if (c.id == 2) {
            switch (type) {
                case 2: {
                    final int selection;
                    if ((selection = ((SelectionControl)c).getIndex()) >= 0) {
                        this.gameData.playerCount = this.holeIds[selection];
                        TellaNia.database.courseStore.readEntry(this.gameData);
                        this.refreshHoles();
                    }
                    break;
                }
            }
        } else if (c.id == 10) {
            switch (type) {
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
    private void refreshHoles() {
        final int startHole  = (this.gameData.flags & 14) >> 1;
        final SelectionControl holesList = (SelectionControl)this.layout.getItem(4);
        holesList.reset();
        for (int i = 0; i < 5; i++) {
            if (this.gameData.getPlayerName(i).length() > 0) {
                holesList.setLabel(this.gameData.getPlayerName(i));
                if (i == startHole) {
                    holesList.setIndex(startHole);
                }
            }
        }
    }

    /**
     * Reloads the course ids for the region of the course list.
     */
    private void loadHoleIds() {
        final CourseChoice courses;
        (courses = (CourseChoice)this.layout.getItem(2)).reset();
        this.holeIds = TellaNia.database.courseStore.fillChoice(courses.region, true);
    }

    /**
     * @param courseId
     */
    public final void selectHole(final int courseId) {
        this.loadHoleIds();
        int selection;
        selection = 0;
        for (int i = 0; i < this.holeIds.length; i++) {
            if (this.holeIds[i] == courseId) {
                selection = i;
                break;
            }
        }

        final SelectionControl holesList = (SelectionControl)this.layout.getItem(2);
        holesList.setIndex(selection);
        this.gameData.playerCount = this.holeIds[selection];
        TellaNia.database.courseStore.readEntry(this.gameData);
        this.refreshHoles();
    }

    /**
     * @param layout
     * @param width
     * @param height
     */
    private static void buildLayout(final CourseView layout, final int width, final int height) {
        final Font font8  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        final Font font8b = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,  Font.SIZE_SMALL);
        final Font fontmd = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        int yPos          = 0;
        int xPos          = 0;
        int xOffset       = 0;

        UiWidget formItem;
        (formItem = new LabelItem(1, (xPos + 4), yPos + 2, LocalizedStrings.getString(LocalizedStrings.selectCourseAndTees), font8b)).width = (width - 8);
        formItem.height = (3 * font8.getHeight());
        layout.add(formItem);
        yPos += 2 + (formItem.height + 6);

        formItem = new LabelItem(3, (xPos + 4), yPos, LocalizedStrings.getString(LocalizedStrings.courseLabel), font8b);
        layout.add(formItem);
        yPos += formItem.height;

        formItem = new CourseChoice(2, (xPos + 4), yPos, width - 4 - 2, font8);
        layout.add(formItem);
        yPos += (formItem.height + 6);

        formItem = new LabelItem(5, (xPos + 4), yPos, LocalizedStrings.getString(LocalizedStrings.teesLabel), font8b);
        layout.add(formItem);
        formItem = new CourseChoice(4, (xPos + 4), yPos, width - 4 - 2, font8);
        layout.add(formItem);
        final UiWidget teesChoice = formItem;
        yPos += (formItem.height + 6);
        formItem = new LabelItem(7, xPos + 4, yPos, LocalizedStrings.getString(LocalizedStrings.startOnLabel), font8b);
        layout.add(formItem);
        xOffset = ((xPos + 4) + formItem.width + 8);
        formItem = new CourseChoice(6, xOffset, yPos, width - xOffset - 2, font8);
        ((CourseChoice)formItem).setLabel("Front 9");
        ((CourseChoice)formItem).setLabel("Back 9");
        for (int i = 2; i <= 18; i++) {
            ((CourseChoice)formItem).setLabel(LocalizedStrings.getString(LocalizedStrings.hole) + " " + Integer.toString(i));
        }
        layout.add(formItem);
        yPos += (formItem.height + 6);

        // align the tees list with the lists below it
        teesChoice.left = xOffset;
        teesChoice.width = (width - xOffset - 2);
        formItem = new LabelItem(9, (xPos + 4), yPos, LocalizedStrings.getString(LocalizedStrings.scoringLabel), font8b);
        layout.add(formItem);
        formItem = new CourseChoice(8, xOffset, yPos, width - xOffset - 2, font8);
        ((CourseChoice)formItem).setLabel(LocalizedStrings.getString(LocalizedStrings.netScore));
        ((CourseChoice)formItem).setLabel(LocalizedStrings.getString(LocalizedStrings.stablefordScoring));
        if (TellaNia.database.settings.stableford) {
            ((CourseChoice)formItem).setIndex(1);
        }
        layout.add(formItem);
        yPos += formItem.height;
        if (TellaNia.mfg == 4 && layout.hasPointerEvents()) {
            formItem = new TextLabel(10, 0, 0, 0, 0, LocalizedStrings.getString(LocalizedStrings.nextArrow), fontmd, 7);
            int buttonTop;
            if ((buttonTop = height - formItem.height - 8) > yPos) {
                formItem.top = buttonTop;
                formItem.left = width - formItem.width - 20;
                layout.add(formItem);
            }
        }
    }
}
