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
    private GameRules[] items;
    
    /**
     * The last selected item, preserved across all instances.
     */
    private static int lastSelected = 0;
    

    public EntryList(CourseListForm owner) {

        super("", IMPLICIT);
        this.owner = owner;
        items = new GameRules[37];
        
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

    private void fillEntries() {

        int index = 0;
        
        // get the current level
        int level = GameState.getSelectedGroup();

        // iterate through all entries
        SortedEntryEnumeration e = (SortedEntryEnumeration) GameRules.getAllRules();
        while (e.hasMoreElements()) {
            GameRules ei =
                (GameRules) e.nextElement();
            // skip locked out entries
            if (ei.playerCount != 0 && ei.playerCount > level) {
                continue;
            }
            // get the entry name
            String name = ei.name;
            // append the sub-label to flagged entries
            if (ei.teamGame) {
                name += LocalizedStrings.getString(LocalizedStrings.teamSuffix);
            }
            // store the entry
            items[index++] = ei;
            // add the entry to the menu
            append(name, null);
        }
        // recover the last menu item selection
        if (lastSelected >= index) {
            lastSelected = index - 1;
        }
        if (lastSelected > 0) {
            setSelectedIndex(lastSelected, true);
        }
    
    }

    public final void commandAction(Command c, Displayable s) {
                
        if (c == selectCommand || c == SELECT_COMMAND) {
            Form f = new HoleEditScreen(owner,
                items[getSelectedIndex()].index);
            lastSelected = getSelectedIndex();
            GameState.getDisplay().setCurrent(f);
        }
        else if (c == backCommand) {
            GameState.getDisplay().setCurrent(owner);
        }

    }

}
