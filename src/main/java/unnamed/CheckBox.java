/*
 * Draws a labelled check box and toggles it. The box is sized from the font baseline, and a filled
 * inner square shows the checked state held in highlighted. A tap or key code 32 flips that state,
 * repaints and raises event 0.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CheckBox extends UiWidget
{
  public CheckBox(int id, int x, int y, String label, Font font)
  {
    super(id);
    left = x;
    top = y;
    text = label;
    canFocus = true;
    if (font == null)
      font = Font.getFont(Font.FONT_STATIC_TEXT);
    super.font = font;
    // The width holds the label, a box about as wide as the baseline, and a 6-pixel gap, matching
    // the text offset used in paint.
    width = font.stringWidth(label) + font.getBaselinePosition() + 6;
    super.height = font.getHeight();
  }

  public final void paint(Graphics g)
  {
    int boxSize = font.getBaselinePosition() - 1;
    int boxTop = top + 2;

    if (held)
    {
      g.setColor(0x336633);
      g.fillRect(left + 1, boxTop, boxSize, boxSize);
    }

    g.setColor(0x003300);
    if (highlighted)
      g.fillRect(left + 3, boxTop + 2, boxSize - 3, boxSize - 3);

    if (hasFocus)
    {
      g.setColor(0xE6C800);
      g.drawRect(left, boxTop - 1, boxSize + 2, boxSize + 2);
    }

    g.drawRect(left + 1, boxTop, boxSize, boxSize);
    if (text != null && text.length() > 0)
    {
      g.setColor(0);
      // The caller's font is restored afterwards, so later drawing with the same Graphics is not
      // affected.
      Font saved = g.getFont();
      g.setFont(font);
      g.drawString(text, left + boxSize + 6, top, Graphics.LEFT | Graphics.TOP);
      g.setFont(saved);
    }
  }

  public final void onPointerUp(int x, int y)
  {
    // Any pointer release toggles the box, whatever its coordinates.
    highlighted = !highlighted;
    invalidate();
    notifyEvent(0);
  }

  public final void onKey(int keyCode, int gameAction)
  {
    // Key code 32 takes the same path as a tap.
    if (keyCode == 32)
      onPointerUp(0, 0);
  }
};
