/*
 * Shows a form holding a CourseView canvas with one label laid out inside a 4-pixel margin, and a
 * back command that shows again the screen it was opened from.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class HelpForm extends BaseForm implements CommandListener {
	private Displayable previous;

	private CourseView canvas;
	private Command backCommand;

	public HelpForm(Displayable d) {
		super(LocalizedStrings.getString(LocalizedStrings.licenses));

		previous = d;
		backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.back),
				DeviceProfile.backCommandType, 1);
		addCommand(backCommand);

		int w = getWidth();
		int h = getHeight();
		CourseView overview = new CourseView(TellaNia.display, w, h);
		canvas = overview;
		append(overview);
		layoutHelp(canvas, w, h);

		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			TellaNia.display.setCurrent(previous);
		}
	}

	private static void layoutHelp(ScreenManager canvas, int w, int h) {
		// A single label with a margin on every side.
		int margin = 4, top = 4;
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);

		LabelItem help = new LabelItem(10, margin, top, LocalizedStrings
				.getString(LocalizedStrings.emptyString), f);
		// Width and height shrink by twice the margin, so a label placed at (4, 4) ends 4 pixels
		// short of the right and bottom edges. For example, a 240 by 300 form gives a 232 by 292
		// label.
		help.height = h - margin * 2;
		help.width = w - margin * 2;
		canvas.add(help);
	}
}
