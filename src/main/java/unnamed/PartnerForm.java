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
    private CourseStore2 game;
    private HoleState round;
    private int holeIndex;
    private short[] partnerIndexes;
    private ChoiceGroup partnerChoice;

    public PartnerForm(Displayable displayable, CourseStore2 state,
                       HoleState dataSource, int holeIndex) {
        super("");
        returnScreen = displayable;
        game = state;
        round = dataSource;
        this.holeIndex = holeIndex;
        String title = LocalizedStrings.format(LocalizedStrings.holeFormat, dataSource.getName(), Integer.toString(holeIndex + 1));
        setTitle(title);
        setCommandListener(this);
        okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.OK, 1);
        addCommand(okCommand);
        short scoreEntry = dataSource.getHoleScores()[holeIndex];
        int li, partnerIndex;
        li = scoreEntry & 0xFF;
        partnerIndex = scoreEntry >> 8;
        String label = GameState.getHole(li).note;
        append(new StringItem("Wolf: ", label));
        partnerIndexes = new short[6];
        partnerChoice = new ChoiceGroup("Partner:", ChoiceGroup.EXCLUSIVE);
        partnerChoice.append("None (lone wolf)", null);
        partnerChoice.setSelectedIndex(0, true);
        int m = 1;
        for (int j1 = 0; j1 < 5; j1++) {
            if (dataSource.isMarked(j1) && j1 != li) {
                partnerIndexes[m] = (short) j1;
                partnerChoice.append(GameState.getHole(j1).note, null);
                if (partnerIndex == j1) partnerChoice.setSelectedIndex(m, true);
                m++;
            }
        }
        if (dataSource.getCourseIndex() == 22) {
            partnerChoice.append("Bogey score", null);
            if (partnerIndex == 14) partnerChoice.setSelectedIndex(3, true);
        }
        append(partnerChoice);
        GameState.getDisplay().setCurrentItem(partnerChoice);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            short[] holeScores = round.getHoleScores();
            // high byte holds the partner, low byte keeps the wolf
            holeScores[holeIndex] &= ~0xff00;
            int i = partnerChoice.getSelectedIndex();
            if (i == 0) {
                holeScores[holeIndex] = (short) (holeScores[holeIndex] | 3840);
            } else {
                if (round.getCourseIndex() == 22 && i == 3)
                    holeScores[holeIndex] = (short) (holeScores[holeIndex] | 3584);
                else
                    holeScores[holeIndex] = (short) (holeScores[holeIndex] | partnerIndexes[i] << 8);
            }
            game.persist();
            if (returnScreen instanceof RoundScreen) {
                ((RoundScreen) returnScreen).refreshFields();
            }
            GameState.getDisplay().setCurrent(returnScreen);
        }
    }
}
