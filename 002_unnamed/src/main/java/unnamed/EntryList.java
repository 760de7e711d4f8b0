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
    
    private ep owner;
    private c[] items;
    
    /**
     * The last selected item, preserved across all instances.
     */
    private static int lastSelected = 0;
    

    public EntryList(ep owner) {

        super("", IMPLICIT);
        this.owner = owner;
        items = new c[37];
        
        // set the title
        setTitle(dm.a(dm.fo));

        // set commands
        selectCommand = new Command(dm.a(dm.fm),
            Command.OK, 1);
        backCommand = new Command(dm.a(dm.T),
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
        int level = e.a();

        // iterate through all entries
        cu e = (cu) c.a();
        while (e.hasMoreElements()) {
            c ei =
                (c) e.nextElement();
            // skip locked out entries
            if (ei.b_2 != 0 && ei.b_2 > level) {
                continue;
            }
            // get the entry name
            String name = ei.a_2;
            // append the sub-label to flagged entries
            if (ei.c_3) {
                name += dm.a(dm.fX);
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
            Form f = new y(owner,
                items[getSelectedIndex()].a_3);
            lastSelected = getSelectedIndex();
            e.a_4().setCurrent(f);
        }
        else if (c == backCommand) {
            e.a_4().setCurrent(owner);
        }

    }

}
