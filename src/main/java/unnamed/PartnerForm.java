/*
 * Form that picks the partner for one hole of a wolf game and edits the packed hole entry from
 * getHoleScores. The low byte names the wolf and the high byte the partner. Building the form
 * lists the other marked players and preselects the stored partner. Done writes the new high byte,
 * persists the store, and returns to the calling screen, refreshing it when it is a RoundScreen.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class PartnerForm extends Form implements CommandListener {

    private Command okCommand;
    private Displayable returnScreen;
    private CourseStore2 store;
    private HoleState round;
    private int holeIndex;
    private short[] partnerIndexes;
    private ChoiceGroup partnerChoice;

    public PartnerForm(Displayable returnTo, CourseStore2 store,
                       HoleState game, int holeIndex) {
        super("");
        returnScreen = returnTo;
        this.store = store;
        round = game;
        this.holeIndex = holeIndex;
        String title = LocalizedStrings.format(LocalizedStrings.holeFormat, game.getName(), Integer.toString(holeIndex + 1));
        setTitle(title);
        setCommandListener(this);
        okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.OK, 1);
        addCommand(okCommand);
        // Each entry packs the wolf's index in the low byte and a partner code in the high byte,
        // so 0x0302 means wolf 2, partner 3.
        short scoreEntry = game.getHoleScores()[holeIndex];
        int wolf, partner;
        wolf = scoreEntry & 0xFF;
        // Besides player indexes, the high byte can hold 15 for no partner and 14 for the
        // bogey-score choice, as commandAction writes them.
        partner = scoreEntry >> 8;
        String label = GameState.getPlayer(wolf).note;
        append(new StringItem("Wolf: ", label));
        // Maps choice positions to player indexes; slot 0 is unused because position 0 is the
        // lone-wolf entry.
        partnerIndexes = new short[6];
        partnerChoice = new ChoiceGroup("Partner:", ChoiceGroup.EXCLUSIVE);
        partnerChoice.append("None (lone wolf)", null);
        // Lone wolf starts selected, so a stored code that matches no listed player leaves it
        // chosen.
        partnerChoice.setSelectedIndex(0, true);
        int choiceIndex = 1;
        // Lists each marked player other than the wolf among indexes 0 to 4 and selects the one
        // equal to the stored partner.
        for (int player = 0; player < 5; player++) {
            if (game.isMarked(player) && player != wolf) {
                partnerIndexes[choiceIndex] = (short) player;
                partnerChoice.append(GameState.getPlayer(player).note, null);
                if (partner == player) partnerChoice.setSelectedIndex(choiceIndex, true);
                choiceIndex++;
            }
        }
        // Game index 22 adds a bogey-score entry, which is reselected by fixed position 3, where
        // it lands when two other players are listed.
        if (game.getGameIndex() == 22) {
            partnerChoice.append("Bogey score", null);
            if (partner == 14) partnerChoice.setSelectedIndex(3, true);
        }
        append(partnerChoice);
        GameState.getDisplay().setCurrentItem(partnerChoice);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            short[] holeScores = round.getHoleScores();
            // high byte holds the partner, low byte keeps the wolf
            holeScores[holeIndex] &= ~0xff00;
            // Position 0 writes code 15; in game 22 position 3 writes 14; any other position
            // writes the listed player's index.
            int selected = partnerChoice.getSelectedIndex();
            if (selected == 0) {
                holeScores[holeIndex] = (short) (holeScores[holeIndex] | 3840);
            } else {
                if (round.getGameIndex() == 22 && selected == 3)
                    holeScores[holeIndex] = (short) (holeScores[holeIndex] | 3584);
                else
                    holeScores[holeIndex] = (short) (holeScores[holeIndex] | partnerIndexes[selected] << 8);
            }
            // Persists the store, then lets a RoundScreen caller refresh its fields before it is
            // shown again.
            store.persist();
            if (returnScreen instanceof RoundScreen) {
                ((RoundScreen) returnScreen).refreshFields();
            }
            GameState.getDisplay().setCurrent(returnScreen);
        }
    }
}
