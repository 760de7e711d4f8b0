package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLabel extends BorderedBox {

    public TextLabel(int i, int j, int k, int l, int i1, String s, Font font, 
                     int j1) {
        super(i, j, k, l, i1);
        text = s;
        tag = j1;
        selected = true;
        this.font = font != null ? font : Font.getFont(0);
        if (l == 0 && s != null) {
            width = this.font.stringWidth(s) + 6;
            if ((j1 & 2) != 0) width += 4;
        }
        if (i1 == 0) height = getLineHeight(this.font);
    }

    public final void paint(Graphics graphics) {
        if (!focusable) return;
        super.paint(graphics);
        if (text == null) return;
        Font font = graphics.getFont();
        if (super.font != null) graphics.setFont(super.font);
        graphics.setColor(highlighted ? 0x00ffffff : 0x00000000);
        int baseY = top + (height - super.font.getHeight()) / 2;
        if ((tag & 4) != 0) {
            graphics.drawString(text, left + width / 2 + 1, baseY, 17);
        } else if ((tag & 2) != 0) {
            graphics.drawString(text, left + 5, baseY, 20);
        } else {
            graphics.drawString(text, left + 3, baseY, 20);
        }
        if (super.font != null) graphics.setFont(font);
    }

    public final void setText(String text) {
        // trim from the end until the text fits inside the label
        for (int j = width - 6; font.stringWidth(text) > j; text = text.substring(0, text.length() - 1));
        super.setText(text);
    }

    public static int getLineHeight(Font font) {
        int baseline = (font.getBaselinePosition() * 27) / 73;
        return font.getBaselinePosition() + baseline * 2;
    }
}
