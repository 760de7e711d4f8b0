/*
 * Screen that shows upgrade-code help inside a CourseView canvas. buildLayout places widgets with
 * ids 10 to 14 on that canvas. These are a four-line help label, two label rows, a text input and
 * an empty bold value label, with the input and value label aligned in one column. The Done
 * command goes back to the screen passed in. Item events from the canvas are received but ignored.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class InstructionsForm extends BaseForm implements CommandListener, GameEventListener {
   private Displayable returnTo;
   private Command backCommand;
   private CourseView canvas;

   public InstructionsForm(Displayable returnTo) {
      super(LocalizedStrings.getString(LocalizedStrings.upgrade));
      this.returnTo = returnTo;
      this.backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), DeviceProfile.doneCommandType, 1);
      this.addCommand(this.backCommand);
      int width = this.getWidth();
      int height = this.getHeight();
      CourseView view = new CourseView(TellaNia.display, width, height);
      this.canvas = view;
      this.append(view);
      buildLayout(this.canvas, width);
      this.setCommandListener(this);
      this.canvas.addListener(this);
      // Id 13 is the text input created in buildLayout, so keyboard focus starts there.
      this.canvas.selectItem(13);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.backCommand) {
         TellaNia.display.setCurrent(this.returnTo);
      }

   }

   public final void onItemEvent(UiWidget sprite, int event, Object data) {
   }

   private static void buildLayout(ScreenManager manager, int width) {
      Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
      int lineHeight = font.getHeight();
      UiWidget helpLabel = new LabelItem(10, 2, 2, LocalizedStrings.getString(LocalizedStrings.upgradeCodeHelp), font);
      // The help block gets four text lines of height and the full form width.
      helpLabel.height = lineHeight * 4;
      helpLabel.width = width;
      manager.add(helpLabel);
      // The first row sits half a line below the help block. With a 12 px line this gives 2 + 48 +
      // 6 = 56.
      int firstRowY = 2 + (helpLabel.height + lineHeight / 2);
      manager.add(new LabelItem(11, 2, firstRowY, LocalizedStrings.getString(LocalizedStrings.deviceCodeLabel), font));
      // The second row is one line plus 4 px lower, so 56 + 12 + 4 = 72 in the same example.
      int secondRowY = firstRowY + lineHeight + 4;
      UiWidget codeLabel = new LabelItem(12, 2, secondRowY, LocalizedStrings.getString(LocalizedStrings.upgradeCodeLabel), font);
      manager.add(codeLabel);
      // Both right-hand widgets start 4 px past the upgrade-code label's width, so they share one
      // column.
      int valueX = 2 + (codeLabel.width + 4);
      TextInputItem input = new TextInputItem(13, valueX, firstRowY, 9, font, 8);
      int inputWidth = input.width;
      manager.add(input);
      // The value label starts with no text, uses the bold font and is stretched to the input's
      // width so the column stays even.
      LabelItem valueLabel;
      (valueLabel = new LabelItem(14, valueX, secondRowY, null, boldFont)).width = inputWidth;
      manager.add(valueLabel);
   }
}
