package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLabel extends BorderedBox {

    public TextLabel(int i, int j, int k, int l, int i1, String s, Font font, 
                     int j1) {
        super(i, j, k, l, i1);
        text = s;
        alignFlags = j1;
        wrapped = true;
        labelFont = font != null ? font : Font.getFont(0);
        if (l == 0 && s != null) {
            width = labelFont.stringWidth(s) + 6;
            if ((j1 & 2) != 0) width += 4;
        }
        if (i1 == 0) height = getLineHeight(labelFont);
    }

    public final void paint(Graphics graphics) {
        if (!visible) return;
        super.paint(graphics);
        if (text == null) return;
        Font font = graphics.getFont();
        if (labelFont != null) graphics.setFont(labelFont);
        graphics.setColor(highlighted ? 0x00ffffff : 0x00000000);
        int baseY = top + (height - labelFont.getHeight()) / 2;
        if ((alignFlags & 4) != 0) {
            graphics.drawString(text, left + width / 2 + 1, baseY, 17);
        } else if ((alignFlags & 2) != 0) {
            graphics.drawString(text, left + 5, baseY, 20);
        } else {
            graphics.drawString(text, left + 3, baseY, 20);
        }
        if (labelFont != null) graphics.setFont(font);
    }

    public final void setText(String text) {
        // trim from the end until the text fits inside the label
        for (int j = width - 6; labelFont.stringWidth(text) > j; text = text.substring(0, text.length() - 1));
        super.setText(text);
    }

    public static int getLineHeight(Font font) {
        int baseline = (font.getBaselinePosition() * 27) / 73;
        return font.getBaselinePosition() + baseline * 2;
    }
}
