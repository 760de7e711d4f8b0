/*
 * Main list of stored rounds. The constructor builds a header and a ListBox inside a CourseView,
 * then a background thread fills the list and the roundIds array from the round store. Loading and
 * deletion update both together, so row i maps to roundIds[i], and updateCommands adds or removes
 * the round commands by whether any ids exist. Commands open other screens or, for round actions,
 * first check storage and load the chosen round, its course and players into GameState through
 * showRound. The screen also draws and measures each list row, scrolling labels too wide for their
 * column.
 */
package unnamed;

import com.tellania.midlet.TellaNia;
import com.tellania.storage.Database;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class RoundsScreen
extends BaseForm implements CommandListener, ScoreRenderer, Runnable {
    /**
     * Commands that need a round (play, post, scorecard, delete) are added in the constructor but
     * removed by updateCommands once loading finds no rounds.
     */
    private Command startRoundCommand = new Command(LocalizedStrings.getString(LocalizedStrings.newAction), Command.SCREEN, 1);
    private Command playCommand = new Command(LocalizedStrings.getString(LocalizedStrings.resume), Command.SCREEN, 2);
    private Command postCommand = new Command(LocalizedStrings.getString(LocalizedStrings.post), Command.SCREEN, 3);
    private Command scorecardCommand = new Command(LocalizedStrings.getString(LocalizedStrings.scorecard), Command.SCREEN, 4);
    private Command deleteRoundCommand = new Command(LocalizedStrings.getString(LocalizedStrings.deleteAction), 1, 5);
    private Command coursesCommand = new Command(LocalizedStrings.getString(LocalizedStrings.courses), Command.SCREEN, 6);
    private Command playersCommand = new Command(LocalizedStrings.getString(LocalizedStrings.players), Command.SCREEN, 7);
    private Command syncCommand = new Command(LocalizedStrings.getString(LocalizedStrings.synchronize), Command.SCREEN, 8);
    private Command deleteDatabaseCommand = new Command(LocalizedStrings.getString(LocalizedStrings.deleteDatabase), 1, 10);
    private Command preferencesCommand = new Command(LocalizedStrings.getString(LocalizedStrings.preferences), Command.SCREEN, 9);
    private Command helpCommand = new Command(LocalizedStrings.getString(LocalizedStrings.help), Command.HELP, 11);
    private Command aboutCommand = new Command(LocalizedStrings.getString(LocalizedStrings.about), Command.SCREEN, 12);
    private Command exitCommand = new Command(LocalizedStrings.getString(LocalizedStrings.exit), Command.EXIT, 13);
    /**
     * Record ids in the same order as the list rows; null or empty when no rounds exist.
     */
    private int[] roundIds;
    /**
     * X position of the course column, set by setupList and used by render and measureItem.
     */
    private int nameColumnWidth;
    private ListBox roundList;
    private CourseView table;

    public RoundsScreen() {
        super(LocalizedStrings.getString(LocalizedStrings.roundsTitle));
        this.addCommand(this.startRoundCommand);
        this.addCommand(this.playCommand);
        this.addCommand(this.postCommand);
        this.addCommand(this.scorecardCommand);
        this.addCommand(this.deleteRoundCommand);
        this.addCommand(this.coursesCommand);
        this.addCommand(this.playersCommand);
        this.addCommand(this.syncCommand);
        this.addCommand(this.preferencesCommand);
        this.addCommand(this.deleteDatabaseCommand);
        this.addCommand(this.helpCommand);
        this.addCommand(this.aboutCommand);
        this.addCommand(this.exitCommand);
        this.table = new CourseView(GameState.getDisplay(), this.getWidth(), this.getHeight());
        // setupList must run before startLoading, since the loading thread uses the roundList it
        // creates.
        this.setupList(this.table, this.getWidth(), this.getHeight(), this.table.hasPointerEvents());
        // 101 is the id given to the round ListBox in setupList.
        this.table.selectItem(101);
        this.append(this.table);
        this.setCommandListener(this);
        this.startLoading();
        TellaNia.database.settings.setInt(3, 0);
        TellaNia.database.saveSettings();
    }

    public final synchronized void startLoading() {
        new Thread(this).start();
    }

    /**
     * Synchronized on the screen, so two loads never fill the list at the same time.
     */
    public final synchronized void run() {
        this.roundList.reset();
        // The store fills the list rows and returns the ids in the same order.
        this.roundIds = TellaNia.database.roundStore.loadRankedIds(this.roundList);
        this.roundList.setIndex(0);
        this.updateCommands();
    }

    private void deleteRound() {
        int index = this.roundList.selectedIndex;
        if (index >= 0) {
            this.roundList.removeItem(index);
            // The selection moves back one when the removed row was at or next to the end; e.g.
            // deleting row 2 of 3 selects row 1, and removing the only row sets -1.
            if (index >= this.roundList.getCount() - 1) {
                this.roundList.setIndex(index - 1);
            }
            // The id is read by the old index, which still matches because the array is rebuilt
            // only after this.
            TellaNia.database.roundStore.deleteRecord(this.roundIds[index]);
            if (this.roundIds.length == 1) {
                this.roundIds = null;
                this.updateCommands();
            } else {
                // Copies all ids except the deleted one; e.g. {7, 9, 12} with index 1 becomes {7,
                // 12}.
                int[] remainingIds = new int[this.roundIds.length - 1];
                int count = 0;
                for (int i = 0; i < this.roundIds.length; ++i) {
                    if (i == index) continue;
                    remainingIds[count++] = this.roundIds[i];
                }
                this.roundIds = remainingIds;
            }
        }
    }

    private void updateCommands() {
        if (this.roundIds == null || this.roundIds.length == 0) {
            this.removeCommand(this.playCommand);
            this.removeCommand(this.postCommand);
            this.removeCommand(this.scorecardCommand);
            this.removeCommand(this.deleteRoundCommand);
        } else {
            this.addCommand(this.playCommand);
            this.addCommand(this.postCommand);
            this.addCommand(this.scorecardCommand);
            this.addCommand(this.deleteRoundCommand);
        }
    }

    private void openSelectedRound() {
        int index = this.roundList.selectedIndex;
        // The bounds check covers no selection (-1), ids not yet loaded and a row beyond the ids.
        if (this.roundIds != null && 0 <= index && index < this.roundIds.length) {
            RoundsScreen.showRound(this.roundIds[index]);
        }
    }

    /**
     * Static so it needs no list; it reads the round by id, its course by the round's course key
     * and a player for each of the five slots, storing all of them in GameState.
     */
    public static void showRound(int roundId) {
        Round round = new Round();
        round.recordId = roundId;
        TellaNia.database.roundStore.readRecord(round);
        GameState.setRound(round);
        GameData gameData = TellaNia.database.courseStore.findEntryByKey(round.courseKey);
        GameState.setCourse(gameData);
        int playerCount = 0;
        for (int i = 0; i < 5; ++i) {
            // Only slots with a positive player id count toward playerCount and others are set to
            // null, so with slots 0 and 2 filled the count is 2 though slot 1 is empty.
            if (round.players[i].playerId > 0L) {
                GameState.setPlayer(i, TellaNia.database.playerStore.findPlayer((int) round.players[i].playerId));
                ++playerCount;
                continue;
            }
            GameState.setPlayer(i, null);
        }
        GameState.setPlayerCount(playerCount);
    }

    public final void commandAction(Command command, Displayable displayable) {
        final Display display = TellaNia.display;
        final Database database = TellaNia.database;
        if (command == this.exitCommand) {
            TellaNia.midlet.destroyApp(true);
            TellaNia.midlet.notifyDestroyed();
            return;
        }
        // Screens chosen in the branches below are shown by the single setCurrent at the end;
        // branches that return either show their own screen or leave the display as it is.
        Displayable next;
        if (command == this.playersCommand) {
            next = new RoundListScreen(this);
        } else if (command == this.coursesCommand) {
            next = new RoundListScreen2(this);
        } else if (command == this.helpCommand) {
            next = new MessageForm(this, LocalizedStrings.appDescription);
        } else if (command == this.playCommand) {
            // Each round action first checks free space in the rounds store with a 6000 argument
            // and only then proceeds; the method returns either way so the final setCurrent is
            // skipped.
            final StorageAlertListener storageAlertListener2 = new StorageAlertListener(this, 6000);
            if (storageAlertListener2.checkSpace(database.roundsRecords)) {
                this.openSelectedRound();
                // The selected round is loaded into GameState before the round screen is built.
                new RoundScreen(false);
            }
            return;
        } else if (command == this.postCommand) {
            final StorageAlertListener storageAlertListener3 = new StorageAlertListener(this, 6000);
            if (storageAlertListener3.checkSpace(database.roundsRecords)) {
                this.openSelectedRound();
                display.setCurrent(new HoleScoreScreen(this, 0));
            }
            return;
        } else if (command == this.scorecardCommand) {
            final StorageAlertListener storageAlertListener4 = new StorageAlertListener(this, 6000);
            if (storageAlertListener4.checkSpace(database.roundsRecords)) {
                this.openSelectedRound();
                display.setCurrent(new TabbedViewForm(this, 0));
            }
            return;
        } else if (command == this.startRoundCommand) {
            final StorageAlertListener storageAlertListener5 = new StorageAlertListener(this, 6000);
            if (storageAlertListener5.checkSpace(database.roundsRecords)) {
                // Trial version: no new round once four are stored
                if (database.roundStore.getRecordCount() >= 4) {
                    final Alert alert = new MessageAlert(display, "Thank you for trying ParTracker. You have entered the rounds allowed by this trial.\n\n"
                        + "To purchase a copy of ParTracker, please visit our web site at:\n\n"
                        + "www.partracker.example", 2);
                    // The alert reports back to this screen, so its dismiss command reaches the
                    // choice handling below.
                    alert.setCommandListener(this);
                    return;
                }
                display.setCurrent(new GameMenuScreen(this));
            }
            return;
        } else if (command == this.syncCommand) {
            next = new SyncSettingsForm(this);
        } else if (command == this.aboutCommand) {
            next = new OptionsForm(this);
        } else if (command == this.preferencesCommand) {
            next = new SettingsForm2(this);
        } else if (command == this.deleteDatabaseCommand) {
            // Both delete commands only show an alert; deleteRound is reached solely through alert
            // choice 3 below.
            final Alert alert3 = new MessageAlert(display, "Sorry, this trial version does not allow the database to be deleted.", 2);
            alert3.setCommandListener(this);
            return;
        } else if (command == this.deleteRoundCommand) {
            final Alert alert2 = new MessageAlert(display, "Sorry, this trial version does not allow rounds to be deleted.", 2);
            alert2.setCommandListener(this);
            return;
        } else if (command == MessageAlert.yesCommand || command == MessageAlert.dismissCommand) {
            // Yes and dismiss arrive here from MessageAlert screens, which the cast relies on; the
            // alert's choice picks the action.
            final MessageAlert messageAlert = (MessageAlert) displayable;
            switch (messageAlert.choice) {
                case 1:
                    // Choice 1 clears all stores and then exits the application.
                    database.resetStores();
                    TellaNia.midlet.destroyApp(true);
                    TellaNia.midlet.notifyDestroyed();
                    return;
                case 2:
                    next = new NewGameForm(this);
                    break;
                case 3:
                    // The list is shown again before the selected row is removed.
                    display.setCurrent(this);
                    this.deleteRound();
                    return;
                default:
                    next = this;
                    break;
            }
        } else if (command == MessageAlert.noCommand) {
            next = this;
        } else {
            // Unknown commands leave the current screen in place.
            return;
        }
        display.setCurrent(next);
    }

        public final void render(Graphics g, ListBox box, int y, 
        			int index, int frame) {
        	Object item;
        	// Round rows draw date, stroke total and label, while plain string rows draw the text
        	// alone.
        	if ((item = box.getItem(index)) instanceof ScoreRecord2) {
        		ScoreRecord2 score = (ScoreRecord2)item;
        	
        		g.drawString(ScoreFormat.formatDate(score.timestamp), 2, y, Graphics.TOP | Graphics.LEFT);
        	
	        	// A zero stroke total leaves the strokes column blank; the total is right-aligned
	        	// 6 pixels before the course column.
	        	if (score.totalStrokes > 0) {
	        		g.drawString(Integer.toString(score.totalStrokes), nameColumnWidth - 6, y, Graphics.TOP | Graphics.RIGHT);
	        	}
	        	
	        	String label = score.label;
	        	// Scroll the label by the given offset
	        	if (frame > 0) {
	        		// Doubling the label with three spaces lets it wrap, e.g. label Oak at frame 2
	        		// gives 'Oak   Oak' cut to 'k   Oak'.
	        		label = new StringBuffer().append(label).append("   ").append(label).toString();
	        		label = label.substring(frame);
	        	}
	        	g.drawString(label, nameColumnWidth, y, Graphics.TOP | Graphics.LEFT);
	        	
	        } else if (item instanceof String) {
	        	g.drawString((String)item, 2, y, Graphics.TOP | Graphics.LEFT);
	       }
        	
        }

        public final void measureItem(ListBox box, int index, int[] measures) {
        	// Each row spans the list width and one font height.
        	measures[0] = box.width;
        	measures[1] = box.font.getHeight();
        	Object item;
        	if (measures.length >= 3 && (item = box.getItem(index)) instanceof ScoreRecord2) {
        		ScoreRecord2 score = (ScoreRecord2)item;
        		// Only labels overflowing the screen from the course column get a scroll length of
        		// label length plus 3, the period of the doubled text in render, so frame length+3
        		// shows the same start as frame 0.
        		if (nameColumnWidth + box.font.stringWidth(score.label) > getWidth()) {
        			measures[2] = score.label.length() + 3;
        		}
        	}
        }
        
        private void setupList(ScreenManager container, int width, int height, boolean pointerEvents) {
        	Font font;
    		int y = 0;
        	// Header height is the bold small font's baseline plus 27/73 of it plus 2; e.g. a
        	// baseline of 11 gives 4 + 11 + 2 = 17 pixels.
        	y += (font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL)).getBaselinePosition() * 27 / 73 + font.getBaselinePosition() + 2;
        	// Header background
        	container.add(new GradientBar(1, 0, 0, width, y, 26112, 13056));
        	LabelItem dateLabel;
        	(dateLabel = new LabelItem(2, 2, 0, LocalizedStrings.getString(LocalizedStrings.date), font)).x = 16777215;
        	container.add(dateLabel);
        	// The course column starts after the width of a sample date and stroke count plus 2
        	// pixels of margin on each side.
        	this.nameColumnWidth = 2 + font.stringWidth("10/14/58 102 ") + 2;
        	LabelItem courseLabel;
        	(courseLabel = new LabelItem(3, this.nameColumnWidth, 0, LocalizedStrings.getString(LocalizedStrings.golfCourse), font)).x = 16777215;
        	container.add(courseLabel);
        	final int rowHeight = font.getHeight();
        	// Number of whole rows that fit below the header
        	int rowCount = (height - y) / rowHeight;
        	// The list height is a whole number of rows, e.g. height 200, header 17 and row 14
        	// give 13 rows and 182 pixels.
        	this.roundList = new ListBox(101, 0, y, width, (rowCount + 0) * rowHeight, font, pointerEvents);
        	this.roundList.itemRenderer = this;
        	this.roundList.x = 13434828;
        	container.add(this.roundList);
        	container.setBackgroundColor(13434828);
        }
}
