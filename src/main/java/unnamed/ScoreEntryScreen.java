/*
 * Screen for choosing the character shown for each digit 0 to 9. buildKeypad lays out a prompt,
 * nine labelled one-character inputs in a 3x3 grid and a centred zero row. Inputs use ids 30 plus
 * the digit and labels 20 plus the digit, and each input is filled from the character at that
 * index of the saved alphabet. onItemEvent steps the cursor through the inputs. saveDigits joins
 * inputs 30 to 39 in digit order, applies the result to Alphabet and persists it in the settings.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class ScoreEntryScreen extends BaseForm implements CommandListener, GameEventListener {
    private Command okCommand;
    private Command cancelCommand;
    private CourseView digitGrid;
    private Displayable returnScreen;

    public ScoreEntryScreen(Displayable returnScreen) {
        super(LocalizedStrings.getString(LocalizedStrings.numericKeys));
        this.returnScreen = returnScreen;
        okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), DeviceProfile.doneCommandType, 1);
        cancelCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), DeviceProfile.cancelCommandType, 2);
        this.addCommand(okCommand);
        this.addCommand(cancelCommand);
        digitGrid = new CourseView(GameState.getDisplay(), getWidth(), getHeight());
        buildKeypad(digitGrid, getWidth());
        this.append(digitGrid);
        digitGrid.addListener(this);
        this.setCommandListener(this);
        // Id 31 is the input for digit 1, the first cell of the grid.
        digitGrid.selectItem(31);
    }

    /**
     * OK saves the digit mapping before returning, Cancel returns without saving, and any other
     * command is ignored.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            saveDigits();
        } else if (c != cancelCommand) {
            return;
        }
        TellaNia.display.setCurrent(returnScreen);
    }

    /**
     * Event 1 sets firstKey on the selected input. Event 2 moves to the next id and wraps from 39
     * (digit 9) to 30 (digit 0), which matches the on-screen order: digits 1 to 9, then 0.
     */
    public final void onItemEvent(UiWidget item, int event, Object data) {
        if (event == 1) {
            ((TextInputItem) item).firstKey = true;
        } else if (event == 2) {
            int nextId = item.id + 1;
            if (nextId > 39) {
                nextId = 30;
            }
            digitGrid.selectItem(nextId);
        }
    }

    private static void buildKeypad(ScreenManager grid, int width) {
        String digits = TellaNia.database.settings.getSavedAlphabet();
        int topMargin = 0;
        int leftMargin = 0;
        Font font8 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font boldFont8 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

        // Help prompt with id 10 at (4, 2), given four small-font lines of height.
        UiWidget prompt = new LabelItem(10, 4, 2, LocalizedStrings.getString(LocalizedStrings.numericKeysHelp), boldFont8);
        prompt.width = width - 8;
        prompt.height = font8.getHeight() * 4;
        grid.add(prompt);
        // Leaves one blank line plus 2 pixels below the prompt before the first grid row.
        topMargin += prompt.height + font8.getHeight() + 2;

        int digitLabelWidth = boldFont8.charWidth('0');
        int inputWidth = font8.charWidth('M');
        int rowWidth = digitLabelWidth + inputWidth + 8;
        // Each column takes rowWidth plus a 10-pixel gap, and only the two inner gaps count, hence
        // the 20. For example, a label width of 6 and an input width of 10 give rowWidth 24, and
        // on a 176-pixel screen startX = (176 - 72 - 20) / 2 = 42.
        int startX = leftMargin = (width - rowWidth * 3 - 20) / 2;

        for (int digit = 1; digit <= 9; ++digit) {
            LabelItem label = new LabelItem(20 + digit, leftMargin, topMargin, Integer.toString(digit), boldFont8);
            leftMargin += digitLabelWidth + 4;
            UiWidget input = new TextInputItem(30 + digit, leftMargin, topMargin, 1, font8, 16);
            // The input for digit n takes character n of the saved string. A string shorter than n
            // + 1 leaves that input with its default text.
            if (digits != null && digits.length() > digit) {
                input.text = digits.substring(digit, digit + 1);
            }
            input.width = inputWidth + 4;
            leftMargin += input.width + 10;
            grid.add(label);
            grid.add(input);
            // After digits 3, 6 and 9, the position returns to startX and moves down by one input
            // height plus 2.
            if (digit % 3 == 0) {
                leftMargin = startX;
                topMargin += input.height + 2;
            }
        }

        // The zero row holds a single column, so it is centred with rowWidth alone.
        leftMargin = (width - rowWidth) / 2;
        LabelItem zero = new LabelItem(20, leftMargin, topMargin, "0", boldFont8);
        leftMargin += digitLabelWidth + 4;
        UiWidget zeroInput = new TextInputItem(30, leftMargin, topMargin, 1, font8, 16);
        if (digits != null && digits.length() > 0) {
            zeroInput.text = digits.substring(0, 1);
        }
        zeroInput.width = inputWidth + 4;
        grid.add(zero);
        grid.add(zeroInput);
    }

    /**
     * The order of ids 30 to 39 makes index 0 of the stored string the zero character, which is
     * the same indexing buildKeypad reads back.
     */
    private void saveDigits() {
        StringBuffer digits = new StringBuffer();
        for (int id = 30; id <= 39; ++id) {
            UiWidget item = digitGrid.getItem(id);
            digits.append(item.text);
        }
        String digitsString = digits.toString();
        Alphabet.setAlphabet(digitsString);
        TellaNia.database.settings.setAlphabet(digitsString);
        TellaNia.database.saveSettings();
    }
}
