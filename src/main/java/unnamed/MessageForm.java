/*
 * Shows one localized message under the help title, with a single back command that puts the
 * screen given to the constructor back on the display.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class MessageForm extends Form implements CommandListener {
	private Displayable returnScreen;
	private Command backCommand;
	
	public MessageForm(Displayable returnScreen, int stringId) {
		super(null);
		
		this.returnScreen = returnScreen;
		super.setTitle(LocalizedStrings.getString(LocalizedStrings.help));
		
		// stringId is a LocalizedStrings key, and the text is looked up once when the form is
		// built.
		super.append(new StringItem(null, LocalizedStrings.getString(stringId)));
		
		backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.back), Command.BACK, 1);
		super.addCommand(backCommand);
		
		// The form listens to its own commands, so only its back command is handled here.
		super.setCommandListener(this);
	}
	
	/**
	 * Handle commands for this screen.
	 */
	public final void commandAction(Command command, Displayable d) {
		if (command == backCommand) {
			GameState.getDisplay().setCurrent(returnScreen);
		}
	}
}
