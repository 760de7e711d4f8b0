/*
 * Asks the user to choose yards or meters for lengths and stores the choice in the shared settings
 * when Done is pressed. The choice index is saved as the unit, 0 for yards and 1 for meters, in
 * the order the options were appended.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class ModeSelectForm extends Form implements CommandListener {
	//
	// Resources
	//

	private StringItem infoItem;
	public Command okCommand = null;
	private Displayable returnScreen;
	public ChoiceGroup modeChoice;

	public ModeSelectForm(Displayable returnTo) {
		super("");
		super.setTitle(LocalizedStrings.getString(LocalizedStrings.appName));
		returnScreen = returnTo;
		okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.OK, 1);
		addCommand(okCommand);
		infoItem = new StringItem("", LocalizedStrings.getString(LocalizedStrings.unitOfMeasurePrompt));
		modeChoice = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.lengthIn), Choice.EXCLUSIVE);
		modeChoice.append(LocalizedStrings.getString(LocalizedStrings.yards), null);
		modeChoice.append(LocalizedStrings.getString(LocalizedStrings.meters), null);
		append(infoItem);
		append(modeChoice);
		setCommandListener(this);
	}

	//
	// CommandListener methods
	//

	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			TellaNia.database.settings.lengthUnit = (short) modeChoice.getSelectedIndex();
			// When the phone code is 1 or less, the flow goes on to a HandicapForm that later
			// returns to the same screen; otherwise it goes straight back.
			TellaNia.display.setCurrent((TellaNia.phone <= 1) ? new HandicapForm(returnScreen) : returnScreen);
		}
	}
}
