/*
 * Asks the user how to resolve a database mismatch found during sync, offering phone to PC, PC to
 * phone or cancel as an exclusive choice. Done sends the chosen index to the SyncClient and then
 * shows the ProgressScreen passed in.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class SelectionForm extends Form implements CommandListener {

	private StringItem messageItem;
	private ChoiceGroup copyChoice;
	public Command confirmCommand;
	private ProgressScreen returnScreen;
	private SyncClient syncClient;

	public SelectionForm(ProgressScreen nextScreen, SyncClient listener) {
		// The form is created without a title and titled afterwards with the localized database
		// string.
		super(null);
		super.setTitle (LocalizedStrings.getString (LocalizedStrings.database));
		returnScreen = nextScreen;
		syncClient = listener;
		confirmCommand = new Command (LocalizedStrings.getString (LocalizedStrings.done), Command.OK, 1);
		addCommand (confirmCommand);
		messageItem = new StringItem (null, LocalizedStrings.getString (LocalizedStrings.syncMismatch));
		Font smallFont = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		messageItem.setFont (smallFont);
		append (messageItem);
		copyChoice = new ChoiceGroup (LocalizedStrings.getString (LocalizedStrings.copyAction), Choice.EXCLUSIVE);
		copyChoice.append (LocalizedStrings.getString (LocalizedStrings.phoneToPc), null);
		copyChoice.append (LocalizedStrings.getString (LocalizedStrings.pcToPhone), null);
		copyChoice.append (LocalizedStrings.getString (LocalizedStrings.cancelSync), null);
		append (copyChoice);
		setCommandListener (this);
	}

	/**
	 * The index sent follows the append order: 0 phone to PC, 1 PC to phone, 2 cancel. An
	 * exclusive ChoiceGroup with items always has one selected, so the index is never -1.
	 */
	public final void commandAction (Command cmd, Displayable disp) {
		if (cmd == confirmCommand) {
			syncClient.sendDbAction (copyChoice.getSelectedIndex());
			GameState.getDisplay().setCurrent (returnScreen);
		}
	}
}
