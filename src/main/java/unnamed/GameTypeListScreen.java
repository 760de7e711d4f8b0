package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * List the game types to pick a new side game.
 */
public final class GameTypeListScreen extends List implements CommandListener {
	/**
	 * Static, so the last choice is preselected the next time the list opens.
	 */
	private static int lastSelectedIndex = 0;
	
	private Command selectCommand;
	private Command backCommand;
	private CourseListForm owner;
	private GameRules[] games;

	/** 
	 * Construct a list of games with a cancel button.
	 */
	public GameTypeListScreen(CourseListForm owner) {
		super("", List.IMPLICIT);

		this.owner = owner;
		// Holds at most 37 rules; each listed game takes the next slot.
		this.games = new GameRules[37];
		super.setTitle(LocalizedStrings.getString(LocalizedStrings.selectNewSidegame));

		this.selectCommand = new Command(LocalizedStrings.getString(LocalizedStrings.select), Command.OK, 1);
		this.backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), Command.CANCEL, 2);
		super.setSelectCommand(this.selectCommand);
		super.addCommand(this.selectCommand);
		super.addCommand(this.backCommand);
		this.populate();
		
		super.setCommandListener(this);
	}
	
	/**
	 * Populate list box.
	 */
	private void populate() {
		int index = 0;

		//
		// Get the list of game types.
		//
		int playersInRound = GameState.getPlayerCount();
		for (SortedEntryEnumeration allRules = (SortedEntryEnumeration)GameRules.getAllRules(); allRules.hasMoreElements();) {
			GameRules game = (GameRules)allRules.nextElement();
			// A playerCount of 0 fits any round; otherwise the game must need no more players than
			// the round has.
			if (game.playerCount != 0 && !(game.playerCount <= playersInRound)) {
				continue;
			}
			String name = game.name;
			if (game.teamGame) {
				name += LocalizedStrings.getString(LocalizedStrings.teamSuffix);
			}
			// Slot i matches list row i, so the selected row maps directly to its rule.
			this.games[index++] = game;
			super.append(name, null);
		}
		
		//
		// Remember last selected game.
		//
		if (GameTypeListScreen.lastSelectedIndex >= index) {
			GameTypeListScreen.lastSelectedIndex = index - 1;
		}
		// Row 0 is already selected by default, so only later rows are set.
		if (GameTypeListScreen.lastSelectedIndex > 0) {
			this.setSelectedIndex(GameTypeListScreen.lastSelectedIndex, true);
		}
	}
	
	
	/**
	 * Handle commands for this screen.
	 */
	public final void commandAction(Command command, Displayable screen) {
		if (command == this.selectCommand || command == List.SELECT_COMMAND) {
			//
			// Switch context back after game type selection.
			//
			HoleEditScreen configScreen = new HoleEditScreen(this.owner, this.games[this.getSelectedIndex()].index);
			lastSelectedIndex = this.getSelectedIndex();
			GameState.getDisplay().setCurrent(configScreen);
		} else if (command == this.backCommand) {
			//
			// Switch context back after cancel.
			//
			GameState.getDisplay().setCurrent(this.owner);
		}
	}
}
