/*
 * Asks whether to add a press for one game at one hole, prefilled with the stake CourseStore2
 * holds for that hole's nine. On OK the entry is parsed twice, with argument 1 and with 0, passed
 * to addPress, and the result is handed to the owning RoundScreen. Both commands then select the
 * first pending entry on the owner and show it again.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class ScoreEditForm extends Form implements CommandListener  {
    private RoundScreen owner;
    private int holeIndex, gameIndex;
    private CourseStore2 scoreStore;
    private TextField valueField;
    private Command okCommand, cancelCommand;

    public ScoreEditForm(RoundScreen owner, int hole, int game) {
        super("");
        this.owner = owner;
        this.holeIndex = hole;
        this.gameIndex = game;
        setTitle(LocalizedStrings.getString(LocalizedStrings.press));
        setCommandListener(this);
        okCommand = new Command(
                LocalizedStrings.getString(LocalizedStrings.yes),
                Command.OK, 1);
        addCommand(okCommand);
        cancelCommand = new Command(
                LocalizedStrings.getString(LocalizedStrings.no),
                Command.CANCEL, 2);
        addCommand(cancelCommand);
        scoreStore = new CourseStore2();
        GameRules rules = scoreStore.getRules(game);
        StringItem prompt = new StringItem(LocalizedStrings.format(
                LocalizedStrings.pressGameStart, rules.name,
                Integer.toString(hole + 1)), null);
        append(prompt);
        // getNineIndex turns the hole into the stake slot, and getStake fills the two-element
        // array that formatScore turns into the field's starting text.
        int nine = scoreStore.getNineIndex(hole);
        int[] stake = new int[2];
        scoreStore.getStake(game, nine, stake);
        // The field takes at most 8 characters under the DECIMAL constraint.
        valueField = new TextField(LocalizedStrings
                .getString(LocalizedStrings.wagerLabel), GameRules
                .formatScore(null, stake[0], stake[1]), 8, TextField.DECIMAL);
        append(valueField);
        // setCurrentItem also makes this form the current screen and puts focus on the field.
        GameState.getDisplay().setCurrentItem(valueField);
    }

    public final void commandAction(Command command, Displayable screen) {
        if (command == okCommand) {
            String value = valueField.getString();
            int packed = ScoreFormat.parseDecimal(value, 1);
            int cents = ScoreFormat.parseDecimal(value, 0);
            packed = scoreStore.addPress(gameIndex, holeIndex, packed,
                    cents, false);
            owner.shiftPendingGames(packed);
        }
        // This runs for cancel as well as OK, so the owner is refreshed and shown again either
        // way.
        owner.selectFirstPending();
        GameState.getDisplay().setCurrent(owner);
    }
}
