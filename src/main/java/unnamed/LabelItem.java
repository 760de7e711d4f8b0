/*
 * Text widget drawn on one line or wrapped word by word. The constructor measures the text as one
 * line in its font, setText can re-measure it, and paint draws it in colour x at the widget's
 * position, optionally on a white box.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelItem extends UiWidget {
	
	/**
	 * Graphics anchor flags passed to drawString; with RIGHT set the text is drawn against the
	 * right edge, left + width, and is never wrapped.
	 */
	public int anchor;

	public LabelItem(int id, int left, int top, String label, Font font) {
		super(id);
		this.left = left;
		this.top = top;
		// x is the text colour given to setColor in paint; 0 draws black.
		x = 0;
        this.text = label;
        if (font == null) {
            font = Font.getFont(Font.FONT_STATIC_TEXT);
        }
        this.font = font;
        anchor = Graphics.TOP | Graphics.LEFT;
        measure();
	}
	
    public final void setText(String label, boolean doMeasure) {
        text = label;
        // Without doMeasure the width and height stay those of the old text.
        if (doMeasure) {
            invalidate();
            measure();
        }
        invalidate();
    }
    
    public final void paint(Graphics g) {
        if (focusable && text != null) {
            // Tag bit 0x20 paints a white box behind the text.
            if ((tag & 0x20) != 0) {
                g.setColor(0xffffff);
                g.fillRect(left, top, width - 1, height - 1);
            }
            g.setColor(x);
            Font savedFont = g.getFont();
            if (font != null) {
                g.setFont(font);
            }
            if ((anchor & Graphics.RIGHT) != 0) {
                g.drawString(text, left + width, top, anchor);
            } else if (height > font.getHeight() && font.stringWidth(text) > width) {
                // Wrap the text word by word over several lines
                Vector words = new Vector();
                int wordStart = 0;
                // Each word keeps its trailing space, so measured widths include the gap before
                // the next word.
                for (int space = 0; (space = text.indexOf(' ', wordStart)) > 0; wordStart = space + 1) {
                    words.addElement(text.substring(wordStart, space + 1));
                }

                words.addElement(text.substring(wordStart));
                int wordX = left;
                int lineTop = top;
                int lineHeight = font.getHeight();
                for (int remaining = height - lineHeight; words.size() > 0;) {
                    String word = (String) words.firstElement();
                    words.removeElementAt(0);
                    int wordWidth = font.stringWidth(word);
                    // A new line starts only while vertical room is left; a height of three lines
                    // allows two breaks, after which words run on past the right edge of the last
                    // line.
                    if (wordX + wordWidth > left + width && remaining > 0) {
                        wordX = left;
                        lineTop += lineHeight;
                        remaining -= lineHeight;
                    }
                    g.drawString(word, wordX, lineTop, anchor);
                    wordX += wordWidth;
                }

            } else {
                g.drawString(text, left, top, anchor);
            }
            if (font != null) {
                g.setFont(savedFont);
            }
        }
    }
    
    private void measure() {
        // Null text measures zero wide but one font line high.
        width = text != null ? font.stringWidth(text) : 0;
        height = font.getHeight();
    }
}
