/*
 * Shows a list of club names whose images mark each club as in or out of the player's bag. Taps
 * flip bits in a working copy of the player's club mask. Only the priority-2 command writes that
 * copy back to the player, so cancelling discards the edits.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class BagList extends List implements CommandListener {

    private Displayable back;
    private GameSettings player;
    private Image bagImage;
    private Image noBagImage;
    /**
     * Working copy of the player's club bits; if bit clubBits[i] is set, clubNames[i] is shown
     * with the bag image.
     */
    private int bagMask;

    public BagList(Displayable back, GameSettings player) {
        
        super("", List.IMPLICIT);
        this.back = back;
        this.player = player;
                
        // set the title
        setTitle(LocalizedStrings.format(LocalizedStrings.playerClubs, player.title));

        // set commands
        Command toggleCommand = new Command(LocalizedStrings.getString(LocalizedStrings.toggle), DeviceProfile.toggleCommandType, 1);
        addCommand(toggleCommand);
        addCommand(new Command(LocalizedStrings.getString(LocalizedStrings.done), DeviceProfile.doneCommandType, 2));
        addCommand(new Command(LocalizedStrings.getString(LocalizedStrings.cancel), DeviceProfile.cancelCommandType, 3));
        setSelectCommand(toggleCommand);

        // load images
        try {
            bagImage = Image.createImage("/bag.png");
            noBagImage = Image.createImage("/nobag.png");
        }
        catch (Exception ignore) {}

        bagMask = player.clubs;
        // A stored mask of zero is treated as all bits set, so a player with no stored clubs sees
        // every club marked as in the bag.
        if (bagMask == 0) bagMask = -1;
        
        // Entries start at clubNames[1] and stop before the last name, so list index k stands for
        // club k+1.
        for (int i = 1; i < PuttScreen.clubNames.length - 1; i++) {
            Image image = ((bagMask & (1 << PuttScreen.clubBits[i])) != 0) ?
                bagImage : noBagImage;
            append(PuttScreen.clubNames[i], image);
        }

        setCommandListener(this);
        
    }
    
    public final void commandAction(Command command, Displayable displayable) {
        // Commands are told apart by priority: 1 toggles, 2 commits, and any other command returns
        // without saving.
        if (command.getPriority() == 1 || command == List.SELECT_COMMAND) {
            int index = getSelectedIndex();
            if (index >= 0) {
                // The offset of one matches the list built in the constructor; for example, index
                // 0 toggles clubBits[1].
                int clubBit = 1 << PuttScreen.clubBits[index+1];
                bagMask ^= clubBit;
                Image image = ((bagMask & clubBit) != 0) ?
                    bagImage : noBagImage;
                set(index, PuttScreen.clubNames[index+1], image);
            }
        }
        else {
            if (command.getPriority() == 2) {
                player.clubs = bagMask;
                // The player is saved to the store and the list is refreshed only when returning
                // to a PuttScreen.
                if (back instanceof PuttScreen) {
                    GameState.getDatabase().playerStore.savePlayer(player);
                    // refresh list
                    ((PuttScreen)back).refresh();
                }
            }
            TellaNia.display.setCurrent(back);
        }
    }
    
}
