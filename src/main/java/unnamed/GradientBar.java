/*
 * Fills a rectangle with either one colour or a vertical gradient. The start colour is kept in the
 * inherited x field and the end colour in endColor, and nothing is drawn unless focusable is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GradientBar extends UiWidget
{
  private int endColor;

  public GradientBar(int id, int x, int y, int w, int h, int startColor, int endColor)
  {
    super(id);
    left = x;
    top = y;
    width = w;
    super.height = h;
    super.x = startColor;
    this.endColor = endColor;
  }
  
  public GradientBar(int id, int x, int y, int w, int h, int color)
  {
    this(id, x, y, w, h, color, color);
  }

  public final void paint(Graphics g)
  {
    if (focusable)
    {
      // When both colours are equal, the per-line gradient is skipped and a single fill is used.
      if (x == endColor)
      {
        g.setColor(x);
        g.fillRect(left, top, width, super.height);
      }
      else
        Gradients.fillVertical(g, left, top, width, super.height, super.height, x, endColor);
    }
  }
};
