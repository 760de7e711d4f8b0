/*
 * Builds a score screen: a CourseView canvas filled by buildScorecard with a header bar, column
 * headings and one row per player showing gross, net-or-points and putts text from a CourseStore2.
 * Events from the player-name rows either record the selected player (event 1) or open a
 * TabbedViewForm (event 0). The post command opens HoleScoreScreen for the selected player. The
 * next command clears the round and course and goes to RoundsScreen when the round has no games,
 * and opens PlayerSetupForm otherwise.
 */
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
    private ScreenManager canvas;
    private int selectedPlayer;
    private Command backCommand, nextCommand, postCommand, roundTimerCommand;
    private Command selectChangeCommand;

    public CourseScreen(Displayable returnTo) {
        super(null);
        setTitle(LocalizedStrings.getString(LocalizedStrings.playerScores));
        previousScreen = returnTo;
        CourseView view = new CourseView(GameState.getDisplay(), getWidth(),
                getHeight());
        append(view);
        canvas = view;
        // Only when TellaNia.mfg is 4 and the view has no pointer events is an extra command
        // added, so the keypad can activate the focused widget through commandAction.
        if (TellaNia.mfg == 4 && !view.hasPointerEvents()) {
            selectChangeCommand = new Command(
                    LocalizedStrings.getString(LocalizedStrings.selectChange),
                    Command.SCREEN, 0);
            addCommand(selectChangeCommand);
        }
        nextCommand = new Command(
                LocalizedStrings.getString(LocalizedStrings.nextArrow),
                DeviceProfile.nextCommandType, 1);
        backCommand = new Command(
                LocalizedStrings.getString(LocalizedStrings.prevArrow),
                DeviceProfile.previousCommandType, 2);
        postCommand = new Command(
                LocalizedStrings.getString(LocalizedStrings.post),
                Command.SCREEN, 3);
        roundTimerCommand = new Command(
                LocalizedStrings.getString(LocalizedStrings.roundTimer),
                Command.SCREEN, 4);
        addCommand(nextCommand);
        addCommand(backCommand);
        addCommand(postCommand);
        addCommand(roundTimerCommand);
        // The layout is built before the listener is added and before selection, so the row with
        // id 100 already exists when selectItem(100) focuses the first player on devices without
        // pointer events.
        buildScorecard(this.canvas, getWidth());
        canvas.addListener(this);
        selectedPlayer = 0;
        if (!view.hasPointerEvents()) {
            canvas.selectItem(100);
        }
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable screen) {
        Display display = GameState.getDisplay();
        if (command == backCommand) {
            display.setCurrent(previousScreen);
        } else if (command == nextCommand) {
            // A round with gameCount 0 ends here: the round and course are cleared before
            // RoundsScreen is built.
            if (GameState.getRound().gameCount == 0) {
                GameState.setRound(null);
                GameState.setCourse(null);
                display.setCurrent(new RoundsScreen());

            } else {
                display.setCurrent(new PlayerSetupForm(this));
            }
        } else if (command == postCommand) {
            display.setCurrent(new HoleScoreScreen(this, selectedPlayer));
        } else if (command == roundTimerCommand) {
            display.setCurrent(new DateRangeForm(this));
        } else if (command == selectChangeCommand) {
            canvas.activateFocused();
        }
    }

    public final void onItemEvent(UiWidget item, int event, Object data) {
        // player name rows carry ids 100..104
        if (100 <= item.id && item.id <= 104) {
            if (event == 0) {
                TabbedViewForm screen = new TabbedViewForm(this,
                        selectedPlayer);
                GameState.getDisplay().setCurrent(screen);
            } else if (event == 1) {
                // Example: a row with id 102 sets selectedPlayer to 2, which the post command then
                // passes on.
                selectedPlayer = item.id - 100;
            }
        }
    }

    private static void buildScorecard(ScreenManager panel, int width) {
        CourseStore2 scores = new CourseStore2();
        boolean stableford = scores.hasFlag(2);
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
        // Names get 9 columns instead of 7 when 22 cell widths plus 18 fit. Example: a 6-pixel
        // digit on width 150 gives 150 <= 150, so 9 columns.
        if (cellGlyphWidth * 22 + 18 <= width) {
            nameColumns = 9;
        }
        // The name column gets 6+6 pixels of padding, and what is left, less 2, is split into
        // three value groups with a 2-pixel gap each. Example: 9 columns of 6 pixels give 66, and
        // (150-66-2)/3-2 = 25.
        int nameWidth = nameColumns * cellGlyphWidth + 6 + 6;
        int groupWidth = (width - nameWidth - 2) / 3 - 2;
        int y = 0;
        int id = 1;
        // Integer arithmetic: a baseline of 14 gives 14*27/73 = 5, so the header is 5+14+2 = 21
        // pixels high.
        int rowHeight = valueFont.getBaselinePosition() * 27 / 73;
        int headerHeight = rowHeight
                + valueFont.getBaselinePosition() + 2;
        GradientBar headerBar = new GradientBar(id++, 0, 0, width,
                headerHeight, 13056);
        panel.add(headerBar);
        LabelItem playerHeading = new LabelItem(id++, 2, 1,
                LocalizedStrings.getString(LocalizedStrings.player),
                valueFont);
        playerHeading.x = 16777215;
        panel.add(playerHeading);
        int xPos = nameWidth;
        int[] headings = new int[] {
                LocalizedStrings.totalLower,
                stableford ? LocalizedStrings.pts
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
        y += headerHeight + 3;
        int itemId = 100;
        int count = GameState.getPlayerCount();
        for (int i = 0; i < count; i++) {
            TextLabel name = new TextLabel(itemId++, 2, y, cellGlyphWidth
                    * nameColumns, 0, null, valueFont, 1);
            name.setText(GameState.getPlayer(i).title);
            panel.add(name);
            // Values sit lower than the name row's top by the same 27/73 baseline fraction less
            // one, and are drawn in the bold system font at the chosen size.
            int rowCenter = y + valueFont.getBaselinePosition()
                    * 27 / 73 - 1;
            String[] columns = new String[3];
            columns[0] = scores.getGrossText(i);
            columns[1] = stableford ? scores
                    .getPointsText(i,
                            (GameState.getRound().holeIndex + 17) % 18)
                    : scores.getNetText(i);
            // When showsPutts is false the putts cell still gets a label, with empty text, so
            // every row has three value labels.
            columns[2] = scores.showsPutts(i) ? scores.getPuttsText(i) : "";
            xPos = nameWidth;
            for (int j = 0; j < columns.length; j++) {
                LabelItem item = new LabelItem(id++, xPos, rowCenter,
                        columns[j], nameFont);
                item.width = groupWidth;
                item.anchor = 24;
                panel.add(item);
                xPos += groupWidth + 2;
            }
            // Each row moves down by the name label's own height plus 4 pixels.
            y += name.height + 4;
        }
    }
}
