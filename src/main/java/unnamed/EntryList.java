package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

/**
 * A selection list of entries.
 */
public final class EntryList extends List implements CommandListener {

    private Command selectCommand;
    private Command backCommand;
    
    private CourseListForm owner;
    private GameRules[] games;
    
    /**
     * The last selected item, preserved across all instances.
     */
    private static int lastSelected = 0;
    

    public EntryList(CourseListForm owner) {

        super("", IMPLICIT);
        this.owner = owner;
        // One slot per registered game, so every game fits even when none is locked out.
        games = new GameRules[37];
        
        // set the title
        setTitle(LocalizedStrings.getString(LocalizedStrings.selectNewSidegame));

        // set commands
        selectCommand = new Command(LocalizedStrings.getString(LocalizedStrings.select),
            Command.OK, 1);
        backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel),
            Command.CANCEL, 2);
        setSelectCommand(selectCommand);
        addCommand(selectCommand);
        addCommand(backCommand);
        
        // fill selectable entry list
        fillEntries();

        // set the listeners
        setCommandListener(this);

    }

    /**
     * Lists only the games the round has enough players for, keeping games[] in step with the list
     * rows.
     */
    private void fillEntries() {

        // index counts the appended rows; games[i] is the game of row i, which commandAction
        // relies on.
        int index = 0;
        
        // get the number of players in the round
        int playersInRound = GameState.getPlayerCount();

        // iterate through all entries
        SortedEntryEnumeration rules = (SortedEntryEnumeration) GameRules.getAllRules();
        while (rules.hasMoreElements()) {
            GameRules game =
                (GameRules) rules.nextElement();
            // skip locked out entries
            if (game.playerCount != 0 && game.playerCount > playersInRound) {
                continue;
            }
            // get the entry name
            String name = game.name;
            // append the sub-label to flagged entries
            if (game.teamGame) {
                name += LocalizedStrings.getString(LocalizedStrings.teamSuffix);
            }
            // store the entry
            games[index++] = game;
            // add the entry to the menu
            append(name, null);
        }
        // recover the last menu item selection
        if (lastSelected >= index) {
            // A saved selection past the end of a shorter list moves to its last row. With no rows
            // it becomes -1 and nothing is selected.
            lastSelected = index - 1;
        }
        if (lastSelected > 0) {
            setSelectedIndex(lastSelected, true);
        }
    
    }

    public final void commandAction(Command command, Displayable displayable) {
                
        // Either the set select command or the List's own select command opens the chosen game's
        // edit screen.
        if (command == selectCommand || command == SELECT_COMMAND) {
            Form editScreen = new HoleEditScreen(owner,
                games[getSelectedIndex()].index);
            // Kept for the next list; it is shared by all instances.
            lastSelected = getSelectedIndex();
            GameState.getDisplay().setCurrent(editScreen);
        }
        else if (command == backCommand) {
            GameState.getDisplay().setCurrent(owner);
        }

    }

}
