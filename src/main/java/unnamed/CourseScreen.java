package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class CourseScreen extends BaseForm implements CommandListener,
        GameEventListener {
    private Displayable previousScreen;
    private ScreenManager courseCanvas;
    private int selectedHole;
    private Command backCommand, playCommand, optionsCommand, helpCommand;
    private Command refreshCommand;

    public CourseScreen(Displayable returnTo) {
        super(null);
        setTitle(LocalizedStrings.getString(LocalizedStrings.playerScores));
        previousScreen = returnTo;
        CourseView view = new CourseView(GameState.getDisplay(), getWidth(),
                getHeight());
        append(view);
        courseCanvas = view;
        if (TellaNia.mfg == 4 && !view.hasPointerEvents()) {
            refreshCommand = new Command(
                    LocalizedStrings.getString(LocalizedStrings.selectChange),
                    Command.SCREEN, 0);
            addCommand(refreshCommand);
        }
        playCommand = new Command(
                LocalizedStrings.getString(LocalizedStrings.nextArrow),
                DeviceProfile.tableWidth, 1);
        backCommand = new Command(
                LocalizedStrings.getString(LocalizedStrings.prevArrow),
                DeviceProfile.tableHeight, 2);
        optionsCommand = new Command(
                LocalizedStrings.getString(LocalizedStrings.post),
                Command.SCREEN, 3);
        helpCommand = new Command(
                LocalizedStrings.getString(LocalizedStrings.roundTimer),
                Command.SCREEN, 4);
        addCommand(playCommand);
        addCommand(backCommand);
        addCommand(optionsCommand);
        addCommand(helpCommand);
        buildScorecard(this.courseCanvas, getWidth());
        courseCanvas.addListener(this);
        selectedHole = 0;
        if (!view.hasPointerEvents()) {
            courseCanvas.selectItem(100);
        }
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable screen) {
        Display display = GameState.getDisplay();
        if (command == backCommand) {
            display.setCurrent(previousScreen);
        } else if (command == playCommand) {
            if (GameState.getSettings().weather == 0) {
                GameState.setSettings(null);
                GameState.setCourse(null);
                display.setCurrent(new RoundsScreen());

            } else {
                display.setCurrent(new PlayerSetupForm(this));
            }
        } else if (command == optionsCommand) {
            display.setCurrent(new HoleScoreScreen(this, selectedHole));
        } else if (command == helpCommand) {
            display.setCurrent(new DateRangeForm(this));
        } else if (command == refreshCommand) {
            courseCanvas.clear();
        }
    }

    public final void onItemEvent(UiWidget item, int event, Object data) {
        // player name rows carry ids 100..104
        if (100 <= item.id && item.id <= 104) {
            if (event == 0) {
                TabbedViewForm screen = new TabbedViewForm(this,
                        selectedHole);
                GameState.getDisplay().setCurrent(screen);
            } else if (event == 1) {
                selectedHole = item.id - 100;
            }
        }
    }

    private static void buildScorecard(ScreenManager panel, int width) {
        CourseStore2 course = new CourseStore2();
        boolean continuationRow = course.hasFlag(2);
        Font smallFont = Font.getFont(0, 0, 8);
        Font bodyFont = Font.getFont(0, 0, 0);
        int smallGlyphWidth = smallFont.charWidth('0');
        int glyphWidth = bodyFont.charWidth('0');
        int nameColumns = 7;
        Font valueFont = bodyFont;
        int cellGlyphWidth = glyphWidth;
        int fontSize = 0;
        // fall back to the small font when the table does not fit
        if (glyphWidth * 20 + 18 > width) {
            valueFont = smallFont;
            cellGlyphWidth = smallGlyphWidth;
            fontSize = 8;
        }
        Font nameFont = Font.getFont(0, 1, fontSize);
        if (cellGlyphWidth * 22 + 18 <= width) {
            nameColumns = 9;
        }
        int nameWidth = nameColumns * cellGlyphWidth + 6 + 6;
        int groupWidth = (width - nameWidth - 2) / 3 - 2;
        int y = 0;
        int id = 1;
        int rowHeight = valueFont.getBaselinePosition() * 27 / 73;
        int headerTop = rowHeight
                + valueFont.getBaselinePosition() + 2;
        GradientBar rule = new GradientBar(id++, 0, 0, width,
                headerTop, 13056);
        panel.add(rule);
        LabelItem playerHeading = new LabelItem(id++, 2, 1,
                LocalizedStrings.getString(LocalizedStrings.player),
                valueFont);
        playerHeading.x = 16777215;
        panel.add(playerHeading);
        int xPos = nameWidth;
        int[] headings = new int[] {
                LocalizedStrings.totalLower,
                continuationRow ? LocalizedStrings.pts
                        : LocalizedStrings.netLower,
                LocalizedStrings.puttsLower };
        for (int i = 0; i < headings.length; i++) {
            LabelItem item = new LabelItem(id++, xPos, 1,
                    LocalizedStrings.getString(headings[i]), valueFont);
            item.width = groupWidth;
            item.x = 16777215;
            item.anchor = 24;
            panel.add(item);
            xPos += groupWidth + 2;
        }
        y += headerTop + 3;
        int itemId = 100;
        int count = GameState.getSelectedGroup();
        for (int i = 0; i < count; i++) {
            TextLabel name = new TextLabel(itemId++, 2, y, cellGlyphWidth
                    * nameColumns, 0, null, valueFont, 1);
            name.setText(GameState.getHole(i).title);
            panel.add(name);
            int rowCenter = y + valueFont.getBaselinePosition()
                    * 27 / 73 - 1;
            String[] columns = new String[3];
            columns[0] = course.getGrossText(i);
            columns[1] = continuationRow ? course
                    .getPointsText(i,
                            (GameState.getSettings().holeIndex + 17) % 18)
                    : course.getNetText(i);
            columns[2] = course.showsPutts(i) ? course.getPuttsText(i) : "";
            xPos = nameWidth;
            for (int j = 0; j < columns.length; j++) {
                LabelItem item = new LabelItem(id++, xPos, rowCenter,
                        columns[j], nameFont);
                item.width = groupWidth;
                item.anchor = 24;
                panel.add(item);
                xPos += groupWidth + 2;
            }
            y += name.height + 4;
        }
    }
}
