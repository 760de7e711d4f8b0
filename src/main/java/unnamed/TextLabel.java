/*
 * Focusable bordered text label that takes its width from the text and its height from the font
 * when given 0. It draws the text in one of three alignments chosen by flag bits and trims text
 * from the end until it fits.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLabel extends BorderedBox {

    public TextLabel(int id, int x, int y, int width, int height, String label, Font font, 
                     int flags) {
        super(id, x, y, width, height);
        text = label;
        tag = flags;
        canFocus = true;
        // Falls back to the static-text font when none is given.
        this.font = font != null ? font : Font.getFont(Font.FONT_STATIC_TEXT);
        // Auto width is the text width plus 6, plus 4 more with flag bit 2 to cover its larger
        // left inset.
        if (width == 0 && label != null) {
            this.width = this.font.stringWidth(label) + 6;
            if ((flags & 2) != 0) this.width += 4;
        }
        if (height == 0) this.height = getLineHeight(this.font);
    }

    public final void paint(Graphics graphics) {
        // Nothing is drawn while focusable is false.
        if (!focusable) return;
        super.paint(graphics);
        if (text == null) return;
        Font savedFont = graphics.getFont();
        if (super.font != null) graphics.setFont(super.font);
        // Text is white on a highlighted label and black otherwise, and it is centered vertically
        // by half the spare height.
        graphics.setColor(highlighted ? 0x00ffffff : 0x00000000);
        int baseY = top + (height - super.font.getHeight()) / 2;
        // Bit 4 centers the text horizontally; otherwise bit 2 insets it by 5 pixels and any other
        // value by 3.
        if ((tag & 4) != 0) {
            graphics.drawString(text, left + width / 2 + 1, baseY, Graphics.TOP | Graphics.HCENTER);
        } else if ((tag & 2) != 0) {
            graphics.drawString(text, left + 5, baseY, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawString(text, left + 3, baseY, Graphics.TOP | Graphics.LEFT);
        }
        if (super.font != null) graphics.setFont(savedFont);
    }

    /**
     * The text must measure at most width minus 6 pixels; for example, a 40-pixel label allows 34.
     */
    public final void setText(String text) {
        // trim from the end until the text fits inside the label
        for (int maxWidth = width - 6; font.stringWidth(text) > maxWidth; text = text.substring(0, text.length() - 1));
        super.setText(text);
    }

    public static int getLineHeight(Font font) {
        // Padding is 27/73 of the baseline, rounded down and added above and below, so a baseline
        // of 14 gives padding 5 and height 24.
        int padding = (font.getBaselinePosition() * 27) / 73;
        return font.getBaselinePosition() + padding * 2;
    }
}
