/*
 * Shows an AboutPanel with a done command. On done, it returns to the screen given at
 * construction, or builds a new RoundsScreen when that screen is null.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/*
 * Informational form showing the AboutPanel; shows itself when created.
 */

public final class MessageForm2 extends BaseForm implements CommandListener {

	private Command okCommand;
	private Displayable next;

	public MessageForm2(Displayable d) {
		super("");

		next = d;

		okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done),
				Command.OK, 1);
		append(new AboutPanel(this));

		addCommand(okCommand);
		TellaNia.display.setCurrent(this);

		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		c.getLabel();
		if (c == okCommand) {
			goBack();
		}
	}

	private void goBack() {
		// Nothing here makes the new RoundsScreen current, so showing it depends on that screen's
		// own constructor.
		if (next == null) {
			new RoundsScreen();
		} else {
			TellaNia.display.setCurrent(next);
		}
	}

}
