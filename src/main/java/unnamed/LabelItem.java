package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelItem extends UiWidget {
	
	public int anchor;

	public LabelItem(int id, int left, int top, String label, Font font) {
		super(id);
		this.left = left;
		this.top = top;
		x = 0;
        this.text = label;
        if (font == null) {
            font = Font.getFont(0);
        }
        this.font = font;
        anchor = 20;
        measure();
	}
	
    public final void setText(String label, boolean doMeasure) {
        text = label;
        if (doMeasure) {
            invalidate();
            measure();
        }
        invalidate();
    }
    
    public final void paint(Graphics g) {
        if (focusable && text != null) {
            if ((tag & 0x20) != 0) {
                g.setColor(0xffffff);
                g.fillRect(left, top, width - 1, height - 1);
            }
            g.setColor(x);
            Font font1 = g.getFont();
            if (font != null) {
                g.setFont(font);
            }
            if ((anchor & 8) != 0) {
                g.drawString(text, left + width, top, anchor);
            } else if (height > font.getHeight() && font.stringWidth(text) > width) {
                // Wrap the text word by word over several lines
                Vector vector = new Vector();
                char ch = ' ';
                int j = 0;
                for (int k = 0; (k = text.indexOf(ch, j)) > 0; j = k + 1) {
                    vector.addElement(text.substring(j, k + 1));
                }

                vector.addElement(text.substring(j));
                int l = left;
                int lineTop = top;
                int lineHeight = font.getHeight();
                for (int remaining = height - lineHeight; vector.size() > 0;) {
                    String s = (String) vector.firstElement();
                    vector.removeElementAt(0);
                    int wordWidth = font.stringWidth(s);
                    if (l + wordWidth > left + width && remaining > 0) {
                        l = left;
                        lineTop += lineHeight;
                        remaining -= lineHeight;
                    }
                    g.drawString(s, l, lineTop, anchor);
                    l += wordWidth;
                }

            } else {
                g.drawString(text, left, top, anchor);
            }
            if (font != null) {
                g.setFont(font1);
            }
        }
    }
    
    private void measure() {
        width = text != null ? font.stringWidth(text) : 0;
        height = font.getHeight();
    }
}
