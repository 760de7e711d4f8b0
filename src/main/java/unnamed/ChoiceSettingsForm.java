/*
 * Shows an exclusive choice of four localized options and preselects the one held in the stored
 * settings. On OK the chosen index is written back and the settings are saved before the screen it
 * was opened from is shown again. Cancel returns to that screen without writing anything.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class ChoiceSettingsForm extends Form implements CommandListener {
    public Displayable returnScreen;
    public Command okCommand, cancelCommand;
    public ChoiceGroup choices;

    /**
     * returnTo is shown again by both commands, so it must stay valid for as long as this form is
     * open.
     */
    public ChoiceSettingsForm(Displayable returnTo) {
        super(LocalizedStrings.getString(LocalizedStrings.reserved6));
        returnScreen = returnTo;
        okCommand = new Command(
                LocalizedStrings.getString(LocalizedStrings.done),
                DeviceProfile.doneCommandType, 1);
        cancelCommand = new Command(
                LocalizedStrings.getString(LocalizedStrings.cancel),
                DeviceProfile.cancelCommandType, 2);
        addCommand(okCommand);
        addCommand(cancelCommand);
        choices = new ChoiceGroup(
                LocalizedStrings.getString(LocalizedStrings.reserved5), ChoiceGroup.EXCLUSIVE);
        choices.append(LocalizedStrings.getString(LocalizedStrings.reserved1),
                null);
        choices.append(LocalizedStrings.getString(LocalizedStrings.reserved2),
                null);
        choices.append(LocalizedStrings.getString(LocalizedStrings.reserved3),
                null);
        choices.append(LocalizedStrings.getString(LocalizedStrings.reserved4),
                null);
        int choice = TellaNia.database.settings.getChoice();
        // A stored value outside 0..3 leaves the group's default selection in place instead of
        // making setSelectedIndex throw for an index out of range.
        if (0 <= choice && choice <= 3) {
            choices.setSelectedIndex(choice, true);
        }
        append(choices);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable screen) {
        if (command == okCommand) {
            int choice = choices.getSelectedIndex();
            // getSelectedIndex gives -1 when nothing is selected; the settings are then left
            // unchanged, but the form still closes.
            if (choice >= 0) {
                TellaNia.database.settings.setChoice(choice);
                TellaNia.database.saveSettings();
            }
            TellaNia.display.setCurrent(returnScreen);
        } else if (command == cancelCommand) {
            TellaNia.display.setCurrent(returnScreen);
        }
    }
}
