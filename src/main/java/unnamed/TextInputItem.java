/*
 * Focusable text widget of at most digits characters that paints its text over a dotted underline.
 * A pointer release opens a full-screen TextBox whose Ok command copies the result back, while
 * onKey edits the text in place. Bit 8 of tag limits input to numbers, and bit 16 makes a tap only
 * notify the listener with event 0 instead of opening the box. Text changes go through setText,
 * which notifies event 2.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class TextInputItem
extends UiWidget implements CommandListener {
    public int anchor;
    public int digits;
    /**
     * When true, the next appended text first clears the current text.
     */
    public boolean firstKey;
    private TextBox textBox;
    private Displayable returnDisplayable;
    
    public TextInputItem(int id, int x, int y, int digits, Font f, int flags) {
        super(id);
        this.left = x;
        this.top = y;
        this.tag = flags;
        this.digits = digits;
        this.text = "";
        this.canFocus = true;
        this.firstKey = false;
        if (f == null) {
            f = Font.getFont(Font.FONT_INPUT_TEXT);
        }
        this.font = f;
        this.anchor = Graphics.TOP | Graphics.LEFT;
        // Width fits digits zeros plus 4 pixels; e.g. 3 digits at 6 pixels each gives 22.
        this.width = 4 + this.digits * f.stringWidth("0");
        this.height = this.font.getHeight();
    }
    
    public final void paint(Graphics g) {
        if (this.focusable) {
            // The highlight height is baseline*100/73, so a baseline of 11 gives 15, and the
            // underline sits on its last row.
            int h = this.font.getBaselinePosition() * 100 / 73;
            if (this.hasFocus) {
                g.setColor(16777062);
                g.fillRect(this.left, this.top, this.width, h);
            }
            Font prevFont = g.getFont();
            g.setFont(this.font);
            g.setColor(13056);
            h += this.top - 1;
            g.setStrokeStyle(Graphics.DOTTED);
            g.drawLine(this.left, h, this.left + this.width - 1, h);
            g.setStrokeStyle(Graphics.SOLID);
            // Right-anchored text ends 2 pixels inside the right edge; otherwise it starts 2
            // pixels in.
            if ((this.anchor & Graphics.RIGHT) != 0) {
                g.drawString(this.text, this.left + this.width - 2,
                    this.top, this.anchor);
            } else {
                g.drawString(this.text, this.left + 2, this.top, this.anchor);
            }
            g.setFont(prevFont);
        }
    }
    
    public final void onPointerUp(int x, int y) {
        if ((this.tag & 16) == 0) {
            Display display = this.listener.getDisplay();
            // The current screen is remembered so either command can return to it.
            this.returnDisplayable = display.getCurrent();
            int constraints = ((this.tag & 8) != 0) ? (TextField.NUMERIC) : TextField.ANY;
            this.textBox = new TextBox(this.text, this.text, this.digits, constraints);
            this.textBox.setCommandListener(this);
            // BlackBerry (RIM) phones get the Ok command with a different command type
            if (TellaNia.mfg == TellaNia.MFG_RIM) {
                this.textBox.addCommand(new Command("Ok", Command.CANCEL, 1));
            } else {
                this.textBox.addCommand(new Command("Ok", Command.OK, 1));
            }
            this.textBox.addCommand(new Command("Cancel", Command.CANCEL, 2));
            display.setCurrent(this.textBox);
        } else {
            this.notifyEvent(0);
        }
    }
    
    public final void setText(String text) {
        if (text == null) {
            text = "";
        }
        super.setText(text);
        this.notifyEvent(2);
    }
    
    public final void appendText(String text) {
        if (this.firstKey) {
            this.firstKey = false;
            this.text = "";
        }
        if (this.text.length() < this.digits) {
            setText(new StringBuffer().append(this.text).append(text).toString());
        }
    }
    
    private void appendChar(char c) {
        appendText(new Character(c).toString());
    }
    
    public final void commandAction(javax.microedition.lcdui.Command c, 
            javax.microedition.lcdui.Displayable d) {
        // Commands are told apart by priority, not type, so an Ok built with CANCEL type still
        // saves the text.
        switch (c.getPriority()) {
        case 1:
            setText(this.textBox.getString());
            // falls through: Ok also returns to the previous screen
        case 2:
            this.listener.getDisplay().setCurrent(this.returnDisplayable);
        }
    }
    
    // Perform a keypress on the label.
    public final void onKey(int keyCode, int gameAction) {
        // Both -8 and 8 delete the last character, and a one-character text becomes empty.
        if ((keyCode == -8) || (keyCode == 8)) {
            if (this.text.length() == 1) {
                setText("");
            } else if (this.text.length() > 0) {
                setText(this.text.substring(0, this.text.length() - 1));
            }
        } else if ((Canvas.KEY_NUM0 <= keyCode && keyCode <= Canvas.KEY_NUM9) || ((this.tag & 8) == 0
                && keyCode >= 32)) {
            appendChar((char)keyCode);
        } else if ((this.tag & 8) != 0) {
            // In numeric mode, keys that Alphabet maps to a digit add it, and + or - are accepted
            // only as the first character; other keys go to the base handler.
            String digit = Alphabet.indexOfChar((char)keyCode);
            if (digit != null) {
                appendText(digit);
            } else if ((this.text.length() == 0) && ((keyCode == '+') ||
                    (keyCode == '-'))) {
                appendChar((char)keyCode);
            } else {
                super.onKey(keyCode, gameAction);
            }
        } else {
            super.onKey(keyCode, gameAction);
        }
    }
}
