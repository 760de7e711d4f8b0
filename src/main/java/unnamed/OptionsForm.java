/*
 * Shows an AboutPanel under a back command that returns to the screen given at construction.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class OptionsForm extends BaseForm implements CommandListener {
	private Displayable parent;
	private AboutPanel aboutPanel = null;

	// Only the back command is ever created.
	private Command backCommand, helpCommand, rulesCommand;

	public OptionsForm(Displayable returnTo) {
		super(LocalizedStrings.getString(LocalizedStrings.about));

		parent = returnTo;
		backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.back),
				DeviceProfile.doneCommandType, 1);
		addCommand(backCommand);

		aboutPanel = new AboutPanel(this);
		append(aboutPanel);

		setCommandListener(this);
	}

	/**
	 * Commands are matched by identity. The help and rules branches would open a HelpForm or
	 * InstructionsForm that returns to this form.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			TellaNia.display.setCurrent(parent);
		} else if (c == helpCommand) {
			TellaNia.display.setCurrent(new HelpForm(this));
		} else if (c == rulesCommand) {
			TellaNia.display.setCurrent(new InstructionsForm(this));
		}
	}

}
