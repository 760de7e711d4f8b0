package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class ScoreEditForm extends Form implements CommandListener  {
    private RoundScreen owner;
    private int holeIndex, playerIndex;
    private CourseStore2 scoreStore;
    private TextField valueField;
    private Command okCommand, cancelCommand;

    public ScoreEditForm(RoundScreen holeFormLocal, int hole, int player) {
        super("");
        this.owner = holeFormLocal;
        this.holeIndex = hole;
        this.playerIndex = player;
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
        GameRules rules = scoreStore.getRules(player);
        StringItem prompt = new StringItem(LocalizedStrings.format(
                LocalizedStrings.pressGameStart, rules.name,
                Integer.toString(hole + 1)), null);
        append(prompt);
        int slot = scoreStore.getNineIndex(hole);
        int[] scores = new int[2];
        scoreStore.getStake(player, slot, scores);
        valueField = new TextField(LocalizedStrings
                .getString(LocalizedStrings.wagerLabel), GameRules
                .formatScore(null, scores[0], scores[1]), 8, 5);
        append(valueField);
        GameState.getDisplay().setCurrentItem(valueField);
    }

    public final void commandAction(Command command, Displayable screen) {
        if (command == okCommand) {
            String value = valueField.getString();
            int packed = ScoreFormat.parseDecimal(value, 1);
            int value2 = ScoreFormat.parseDecimal(value, 0);
            packed = scoreStore.addPress(playerIndex, holeIndex, packed,
                    value2, false);
            owner.shiftPendingHoles(packed);
        }
        owner.selectFirstPending();
        GameState.getDisplay().setCurrent(owner);
    }
}
