/*
 * Shows the side games of the current round in a list with their wager amounts, and lets the user
 * add, edit or delete them. The constructor lays out widgets on a CourseView canvas, then fills
 * the list from CourseStore2 through refreshList; rows are drawn back through render and
 * measureItem because this form is the list's item renderer. Soft-key commands and the optional
 * on-canvas buttons share the same handlers, and a deletion is written to the round record and
 * passed on to a RoundScreen return target so its selected game stays in range.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CourseListForm extends BaseForm implements CommandListener,
ScoreRenderer, GameEventListener {

    /**
     * Labelled Back when returning to a RoundScreen and Next otherwise, but both labels lead to
     * goBack.
     */
    private Command primaryCommand;
    private Command addGameCommand;
    private Command editCommand;
    private Command deleteCommand;
    private Command cancelCommand;
    private Displayable cancelScreen;
    private Displayable backScreen;
    /**
     * Created in buildLayout, not in the constructor, so refreshList can only run after
     * buildLayout.
     */
    private ListBox gameList;
    private CourseView canvas;

    public CourseListForm(Displayable settingsScreen,
            Displayable cancelTarget, Displayable returnTarget) {
        super(LocalizedStrings.getString(LocalizedStrings.sidegames));
        cancelScreen = cancelTarget;
        backScreen = returnTarget;
        // Stays false on the RoundScreen path, so the Next and Add on-canvas buttons appear only
        // in the wizard-style flow.
        boolean canDelete = false;
        canvas = new CourseView(TellaNia.display, getWidth(),
                getHeight());
        append(canvas);
        if (backScreen instanceof RoundScreen) {
            primaryCommand = new Command(LocalizedStrings
                    .getString(LocalizedStrings.back), DeviceProfile.backCommandType,
                    1);
            addCommand(primaryCommand);
        } else {
            primaryCommand = new Command(LocalizedStrings
                    .getString(LocalizedStrings.nextArrow),
                    DeviceProfile.nextCommandType, 1);
            cancelCommand = new Command(LocalizedStrings
                    .getString(LocalizedStrings.prevArrow),
                    DeviceProfile.previousCommandType, 2);
            addCommand(primaryCommand);
            addCommand(cancelCommand);
            // The on-canvas buttons are added only when TellaNia.mfg equals 4 and the canvas
            // reports pointer events.
            if (TellaNia.mfg == 4 && canvas.hasPointerEvents()) {
                canDelete = true;
            }
        }
        addGameCommand = new Command(LocalizedStrings
                .getString(LocalizedStrings.add), Command.SCREEN, 3);
        addCommand(addGameCommand);
        // Edit and Delete are created here but only attached by updateCommands, once the list has
        // at least one game.
        editCommand = new Command(LocalizedStrings
                .getString(LocalizedStrings.details), Command.SCREEN, 4);
        deleteCommand = new Command(LocalizedStrings
                .getString(LocalizedStrings.delete), Command.SCREEN, 5);
        // Must come before refreshList and updateCommands, because it assigns gameList.
        buildLayout(canvas, getWidth(), getHeight(), canvas
                .hasPointerEvents(), canDelete);
        canvas.addListener(this);
        // 101 is the id that buildLayout gives to gameList, so the list takes the selection first.
        canvas.selectItem(101);
        refreshList();
        setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd == cancelCommand) {
            TellaNia.display.setCurrent(cancelScreen);
        } else if (cmd == primaryCommand) {
            goBack();
        } else if (cmd == addGameCommand) {
            GameTypeListScreen nextScreen = new GameTypeListScreen(this);
            TellaNia.display.setCurrent(nextScreen);
        } else if (cmd == editCommand) {
            editSelected();
        } else if (cmd == deleteCommand) {
            deleteSelected();
        }
    }

    /**
     * Handles taps on the on-canvas buttons from buildLayout: id 102 acts like the primary command
     * and id 103 like the Add command; other events and ids are ignored.
     */
    public final void onItemEvent(UiWidget item, int event, Object data) {
        if (event == 0) {
            if (item.id == 102) {
                goBack();
            } else if (item.id == 103) {
                GameTypeListScreen nextScreen = new GameTypeListScreen(this);
                TellaNia.display.setCurrent(nextScreen);
            }
        }
    }

    /**
     * Rebuilds the rows from scratch each time, so it can be called again after a game is added or
     * edited without leaving duplicate rows.
     */
    public final void refreshList() {
        gameList.reset();
        CourseStore2 games = new CourseStore2();
        for (int gameIndex = 0; gameIndex < games.getCount(); gameIndex++) {
            gameList.addItem(games.getGame(gameIndex));
        }
        updateCommands();
    }

    /**
     * A null back target opens a new RoundScreen; a RoundScreen target reloads its course first so
     * it shows any game changes made here.
     */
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

    /**
     * Calling addCommand for a command already on the screen has no effect in MIDP, so this can
     * run after every change.
     */
    private void updateCommands() {
        if (gameList.getCount() <= 0) {
            removeCommand(editCommand);
            removeCommand(deleteCommand);
        } else {
            addCommand(editCommand);
            addCommand(deleteCommand);
        }
    }

    /**
     * Uses the list index directly as an index into round.games, which relies on the rows being in
     * the same order as the round's games.
     */
    private void editSelected() {
        int selectedIndex;
        if ((selectedIndex = gameList.selectedIndex) != -1) {
            Round round = GameState.getRound();
            HoleEditScreen editScreen = new HoleEditScreen(this,
                    round.games[selectedIndex]);
            TellaNia.display.setCurrent(editScreen);
        }
    }

    /**
     * Removes the selected game from the round in place and saves the round record before updating
     * the list, so the stored round and the list keep the same count.
     */
    private void deleteSelected() {
        int removeIndex = gameList.selectedIndex;
        Round round = GameState.getRound();
        int gameCount = round.gameCount;
        if (removeIndex != -1 && gameCount > 0) {
            // Shifts the later games down one slot; for example with 4 games and index 1, games 2
            // and 3 move to slots 1 and 2. Removing the last game needs no copy.
            if (removeIndex < gameCount - 1) {
                System.arraycopy(round.games, removeIndex + 1,
                        round.games, removeIndex, gameCount - removeIndex - 1);
            }
            gameCount--;
            // gameCount is kept as a byte, so only the count after the decrement marks which slots
            // are valid.
            round.gameCount = (byte) gameCount;
            GameState.getDatabase().roundStore.writeRecord(round);
            gameList.removeItem(removeIndex);
            // After removing the last row the selection moves up one; for example, deleting row 3
            // of 4 selects row 2.
            if (removeIndex >= gameCount) {
                gameList.setIndex(removeIndex - 1);
            }
            updateCommands();
            if (backScreen instanceof RoundScreen) {
                RoundScreen activeScreen = (RoundScreen) backScreen;
                // Only a current game at or after the removed one is affected; for example,
                // deleting game 3 of 4 while game 3 is current selects min(3, 2) = 2.
                if (activeScreen.currentGame >= removeIndex) {
                    activeScreen.selectGame(Math.min(removeIndex,
                            gameCount - 1));
                }
            }
        }
    }

    /**
     * Stacks, from top to bottom, a two-line description, a gradient header with Game on the left
     * and the wager label on the right, the game list, and optionally two buttons at the bottom.
     */
    private void buildLayout(ScreenManager panel, int width, int height,
            boolean pointerEvents, boolean showButtons) {
        Font infoFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_SMALL);
        Font buttonFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        int bottomLimit = height;
        UiWidget descItem = new LabelItem(100, 4, 2, LocalizedStrings
                .getString(LocalizedStrings.sidegamesDescription),
                infoFont);
        descItem.width = width - 8;
        descItem.height = 2 * infoFont.getHeight();
        panel.add(descItem);
        // Next y is 2 below the top margin plus the description height plus a 4-pixel gap.
        int y = 2 + (descItem.height + 4);
        // The header padding is a fraction of the font baseline; for example, a baseline of 11
        // gives 297 / 73 = 4, and a header height of 11 + 4 + 2 = 17.
        int tabGap = infoFont.getBaselinePosition() * 27 / 73;
        int headerHeight = infoFont.getBaselinePosition() + tabGap + 2;
        panel.add(new GradientBar(1, 1, y, width - 2,
                headerHeight, 0x6600, 0x3300));
        LabelItem tabLabel;
        (tabLabel = new LabelItem(2, 2, y, LocalizedStrings
                .getString(LocalizedStrings.game), infoFont)).x = 0xffffff;
        panel.add(tabLabel);
        String wagerText = LocalizedStrings.getString(LocalizedStrings.wager);
        // Right-aligns the wager label 4 pixels from the edge by subtracting its measured string
        // width.
        tabLabel = new LabelItem(3, width - 4 - infoFont.stringWidth(wagerText),
                y, wagerText, infoFont);
        tabLabel.x = 0xffffff;
        panel.add(tabLabel);
        y += headerHeight;
        if (showButtons) {
            UiWidget nextButton = new TextLabel(102, 0, 0, 0, 0,
                    LocalizedStrings.getString(LocalizedStrings.nextArrow),
                    buttonFont, 7);
            // The Next button is anchored 8 pixels above the bottom and 20 pixels from the right;
            // its size comes from the TextLabel created with zero width and height.
            nextButton.top = bottomLimit - nextButton.height - 8;
            nextButton.left = width - nextButton.width - 20;
            panel.add(nextButton);
            UiWidget addButton = new TextLabel(103, 0,
                    nextButton.top, 0, 0, LocalizedStrings
                            .getString(LocalizedStrings.add), buttonFont, 7);
            // The Add button sits on the same row, 6 pixels to the left of Next.
            addButton.left = nextButton.left - addButton.width - 6;
            panel.add(addButton);
            // The list then ends 4 pixels above the buttons instead of at the screen bottom.
            bottomLimit = nextButton.top - 4;
        }
        int rowHeight = infoFont.getHeight();
        // Integer division keeps only whole rows; for example, a limit of 200, y of 60 and row
        // height 14 give 10 rows and a list height of 2 + 140 = 142.
        int rowCount = (bottomLimit - y) / rowHeight;
        gameList = new ListBox(101, 1, y, width - 2, 2
                + rowCount * rowHeight, infoFont, pointerEvents);
        gameList.tag = 1;
        gameList.x = 0xccffcc;
        gameList.itemRenderer = this;
        panel.add(gameList);
    }

    /**
     * A HoleState row shows its name on the left and its formatted wager right-aligned; a String
     * row shows the text only; any other item draws nothing.
     */
    public final void render(Graphics g, ListBox box, int y, int index,
            int frame) {
        Object item;
        if ((item = box.getItem(index)) instanceof HoleState) {
            HoleState entry = (HoleState) item;
            g.drawString(entry.getName(), 2, y, Graphics.TOP
                    | Graphics.LEFT);
            // The two leading spaces keep a gap between a long name and the right-aligned wager
            // when the two would meet.
            String scoreStr = "  "
                    + GameRules.formatScore(entry.getWagerWhole(),
                            entry.getWagerCents());
            g.drawString(scoreStr, box.width - 2, y, Graphics.TOP
                    | Graphics.RIGHT);
        } else if (item instanceof String) {
            String txtItem = (String) item;
            g.drawString(txtItem, 2, y, Graphics.TOP
                    | Graphics.LEFT);
        }
    }

    /**
     * Every row is the full list width and one font line tall, which matches the row height used
     * in buildLayout.
     */
    public final void measureItem(ListBox box, int index, int[] measures) {
        measures[0] = box.width;
        measures[1] = box.font.getHeight();
    }
}
