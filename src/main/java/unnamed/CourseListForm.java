package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CourseListForm extends BaseForm implements CommandListener,
ScoreRenderer, GameEventListener {

    private Command primaryCommand;
    private Command menuCommand;
    private Command editCommand;
    private Command deleteCommand;
    private Command cancelCommand;
    private Displayable cancelScreen;
    private Displayable backScreen;
    private ListBox courseList;
    private CourseView courseCanvas;

    public CourseListForm(Displayable settingsScreen,
            Displayable cancelTarget, Displayable returnTarget) {
        super(LocalizedStrings.getString(LocalizedStrings.sidegames));
        cancelScreen = cancelTarget;
        backScreen = returnTarget;
        boolean canDelete = false;
        courseCanvas = new CourseView(TellaNia.display, getWidth(),
                getHeight());
        append(courseCanvas);
        if (backScreen instanceof RoundScreen) {
            primaryCommand = new Command(LocalizedStrings
                    .getString(LocalizedStrings.back), DeviceProfile.labelOffset,
                    1);
            addCommand(primaryCommand);
        } else {
            primaryCommand = new Command(LocalizedStrings
                    .getString(LocalizedStrings.nextArrow),
                    DeviceProfile.tableWidth, 1);
            cancelCommand = new Command(LocalizedStrings
                    .getString(LocalizedStrings.prevArrow),
                    DeviceProfile.tableHeight, 2);
            addCommand(primaryCommand);
            addCommand(cancelCommand);
            if (TellaNia.mfg == 4 && courseCanvas.hasPointerEvents()) {
                canDelete = true;
            }
        }
        menuCommand = new Command(LocalizedStrings
                .getString(LocalizedStrings.add), Command.SCREEN, 3);
        addCommand(menuCommand);
        editCommand = new Command(LocalizedStrings
                .getString(LocalizedStrings.details), Command.SCREEN, 4);
        deleteCommand = new Command(LocalizedStrings
                .getString(LocalizedStrings.delete), Command.SCREEN, 5);
        buildLayout(courseCanvas, getWidth(), getHeight(), courseCanvas
                .hasPointerEvents(), canDelete);
        courseCanvas.addListener(this);
        courseCanvas.selectItem(101);
        refreshList();
        setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd == cancelCommand) {
            TellaNia.display.setCurrent(cancelScreen);
        } else if (cmd == primaryCommand) {
            goBack();
        } else if (cmd == menuCommand) {
            GameTypeListScreen nextScreen = new GameTypeListScreen(this);
            TellaNia.display.setCurrent(nextScreen);
        } else if (cmd == editCommand) {
            editSelected();
        } else if (cmd == deleteCommand) {
            deleteSelected();
        }
    }

    public final void onItemEvent(UiWidget item, int phase, Object data) {
        if (phase == 0) {
            if (item.id == 102) {
                goBack();
            } else if (item.id == 103) {
                GameTypeListScreen nextScreen = new GameTypeListScreen(this);
                TellaNia.display.setCurrent(nextScreen);
            }
        }
    }

    public final void refreshList() {
        courseList.reset();
        CourseStore2 catalog = new CourseStore2();
        for (int gameIndex = 0; gameIndex < catalog.getCount(); gameIndex++) {
            courseList.setItem(catalog.getHoleState(gameIndex));
        }
        updateCommands();
    }

    private void goBack() {
        if (backScreen == null) {
            RoundScreen screen = new RoundScreen(true);
            TellaNia.display.setCurrent(screen);
        } else {
            if (backScreen instanceof RoundScreen) {
                ((RoundScreen) backScreen).reloadCourse();
            }
            TellaNia.display.setCurrent(backScreen);
        }
    }

    private void updateCommands() {
        if (courseList.getCount() <= 0) {
            removeCommand(editCommand);
            removeCommand(deleteCommand);
        } else {
            addCommand(editCommand);
            addCommand(deleteCommand);
        }
    }

    private void editSelected() {
        int selectedIndex;
        if ((selectedIndex = courseList.selectedIndex) != -1) {
            Round settings = GameState.getSettings();
            HoleEditScreen configForm = new HoleEditScreen(this,
                    settings.holeInfos[selectedIndex]);
            TellaNia.display.setCurrent(configForm);
        }
    }

    private void deleteSelected() {
        int removeIndex = courseList.selectedIndex;
        Round settings = GameState.getSettings();
        int scoreIndex = settings.weather;
        if (removeIndex != -1 && scoreIndex > 0) {
            if (removeIndex < scoreIndex - 1) {
                HoleState[] scores;
                System.arraycopy(scores = settings.holeInfos, removeIndex + 1,
                        scores, removeIndex, scoreIndex - removeIndex - 1);
            }
            scoreIndex--;
            settings.weather = (byte) scoreIndex;
            GameState.getDatabase().roundStore.writeRecord(settings);
            courseList.setCount(removeIndex);
            if (removeIndex >= scoreIndex) {
                courseList.setIndex(removeIndex - 1);
            }
            updateCommands();
            if (backScreen instanceof RoundScreen) {
                RoundScreen activeScreen = (RoundScreen) backScreen;
                if (activeScreen.currentHole >= removeIndex) {
                    activeScreen.selectHole(Math.min(removeIndex,
                            scoreIndex - 1));
                }
            }
        }
    }

    private void buildLayout(ScreenManager panel, int width, int height,
            boolean compact, boolean showButtons) {
        Font infoFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_SMALL);
        Font buttonFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 0);
        int bottomLimit = height;
        UiWidget descItem = new LabelItem(100, 4, 2, LocalizedStrings
                .getString(LocalizedStrings.sidegamesDescription),
                infoFont);
        descItem.width = width - 8;
        descItem.height = 2 * infoFont.getHeight();
        panel.add(descItem);
        int xPos = 2 + (descItem.height + 4);
        int tabGap = infoFont.getBaselinePosition() * 27 / 73;
        int colHeight = infoFont.getBaselinePosition() + tabGap + 2;
        panel.add(new GradientBar(1, 1, xPos, width - 2,
                colHeight, 0x6600, 0x3300));
        LabelItem tabLabel;
        (tabLabel = new LabelItem(2, 2, xPos, LocalizedStrings
                .getString(LocalizedStrings.game), infoFont)).x = 0xffffff;
        panel.add(tabLabel);
        String wagerText = LocalizedStrings.getString(LocalizedStrings.wager);
        tabLabel = new LabelItem(3, width - 4 - infoFont.stringWidth(wagerText),
                xPos, wagerText, infoFont);
        tabLabel.x = 0xffffff;
        panel.add(tabLabel);
        xPos += colHeight;
        if (showButtons) {
            UiWidget demoLabel = new TextLabel(102, 0, 0, 0, 0,
                    LocalizedStrings.getString(LocalizedStrings.nextArrow),
                    buttonFont, 7);
            demoLabel.top = bottomLimit - demoLabel.height - 8;
            demoLabel.left = width - demoLabel.width - 20;
            panel.add(demoLabel);
            UiWidget addButton = new TextLabel(103, 0,
                    demoLabel.top, 0, 0, LocalizedStrings
                            .getString(LocalizedStrings.add), buttonFont, 7);
            addButton.left = demoLabel.left - addButton.width - 6;
            panel.add(addButton);
            bottomLimit = demoLabel.top - 4;
        }
        int rowHeight = infoFont.getHeight();
        int size = (bottomLimit - xPos) / rowHeight;
        courseList = new ListBox(101, 1, xPos, width - 2, 2
                + size * rowHeight, infoFont, compact);
        courseList.tag = 1;
        courseList.x = 0xccffcc;
        courseList.itemRenderer = this;
        panel.add(courseList);
    }

    public final void render(Graphics dest, ListBox source, int rowY, int rowIndex,
            int pitch) {
        Object item;
        if ((item = source.getItem(rowIndex)) instanceof HoleState) {
            HoleState entry = (HoleState) item;
            dest.drawString(entry.getName(), 2, rowY, Graphics.TOP
                    | Graphics.LEFT);
            String scoreStr = "  "
                    + GameRules.formatScore(entry.getPar(),
                            entry.getScore());
            dest.drawString(scoreStr, source.width - 2, rowY, Graphics.TOP
                    | Graphics.RIGHT);
        } else if (item instanceof String) {
            String txtItem = (String) item;
            dest.drawString(txtItem, 2, rowY, Graphics.TOP
                    | Graphics.LEFT);
        }
    }

    public final void fillScores(ListBox source, int rowIndex, int[] dest) {
        dest[0] = source.width;
        dest[1] = source.font.getHeight();
    }
}
