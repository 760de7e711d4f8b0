package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GradientBar extends FormItem
{
  private int endColor;

  public GradientBar(int id, int x, int y, int w, int h, int startColor, int endColor)
  {
    super(id);
    super.x = x;
    super.y = y;
    width = w;
    super.height = h;
    color = startColor;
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
      if (color == endColor)
      {
        g.setColor(color);
        g.fillRect(super.x, super.y, width, super.height);
      }
      else
        Gradients.fillVertical(g, super.x, super.y, width, super.height, super.height, color, endColor);
    }
  }
};
