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

	private StringItem accuracyLabel;
	private ChoiceGroup optionGroup;
	public Command confirmCommand;
	private ProgressScreen returnScreen;
	private SyncClient optionListener;

	public SelectionForm(ProgressScreen nextScreen, SyncClient listener) {
		super(null);
		super.setTitle (LocalizedStrings.getString (LocalizedStrings.database));
		returnScreen = nextScreen;
		optionListener = listener;
		confirmCommand = new Command (LocalizedStrings.getString (LocalizedStrings.done), Command.OK, 1);
		addCommand (confirmCommand);
		accuracyLabel = new StringItem (null, LocalizedStrings.getString (LocalizedStrings.syncMismatch));
		Font workFont = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		accuracyLabel.setFont (workFont);
		append (accuracyLabel);
		optionGroup = new ChoiceGroup (LocalizedStrings.getString (LocalizedStrings.copyAction), Choice.EXCLUSIVE);
		optionGroup.append (LocalizedStrings.getString (LocalizedStrings.phoneToPc), null);
		optionGroup.append (LocalizedStrings.getString (LocalizedStrings.pcToPhone), null);
		optionGroup.append (LocalizedStrings.getString (LocalizedStrings.cancelSync), null);
		append (optionGroup);
		setCommandListener (this);
	}

	public final void commandAction (Command cmd, Displayable disp) {
		if (cmd == confirmCommand) {
			optionListener.sendDbAction (optionGroup.getSelectedIndex());
			GameState.getDisplay().setCurrent (returnScreen);
		}
	}
}
