/*
 * Paints linear colour gradients one line at a time. The RGB parts of both colours are read back
 * through Graphics, and each of up to steps lines gets a colour interpolated by i/steps. Any space
 * left after steps lines is filled solid with endColor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Gradients 
{
  public static void fillVertical(Graphics g, int x, int y, int width, int height, 
    int steps, int startColor, int endColor)
  {
    g.setColor(startColor);
    int red1 = g.getRedComponent();
    int green1 = g.getGreenComponent();
    int blue1 = g.getBlueComponent();
    g.setColor(endColor);
    int redDelta = g.getRedComponent() - red1;
    int greenDelta = g.getGreenComponent() - green1;
    int blueDelta = g.getBlueComponent() - blue1;
    int maxX = x + width - 1;
    for (int i = 0; i < steps && height > 0; i++, height--)
    {
      // Integer interpolation stops one step short of endColor. For example, 4 steps with red
      // going from 0 to 200 gives 0, 50, 100, 150.
      g.setColor(red1 + i * redDelta / steps, green1 + i * greenDelta / steps, blue1 + i * blueDelta / steps);
      g.drawLine(x, y, maxX, y);
      y++;
    }
    // When height exceeds steps, the remaining rows take the end colour in one fill.
    if (height > 0)
    {
      g.setColor(endColor);
      g.fillRect(x, y, width, height);
    }
  }    
  
  public static void fillHorizontal(Graphics g, int x, int y, int width, int height, 
    int steps, int startColor, int endColor)
  {
    g.setColor(startColor);
    int red1 = g.getRedComponent();
    int green1 = g.getGreenComponent();
    int blue1 = g.getBlueComponent();
    g.setColor(endColor);
    int redDelta = g.getRedComponent() - red1;
    int greenDelta = g.getGreenComponent() - green1;
    int blueDelta = g.getBlueComponent() - blue1;
    int maxY = y + height - 1;
    for (int i = 0; i < steps && width > 0; i++, width--)
    {
      // Uses the same interpolation as fillVertical, drawing one column per step.
      g.setColor(red1 + i * redDelta / steps, green1 + i * greenDelta / steps, blue1 + i * blueDelta / steps);
      g.drawLine(x, y, x, maxY);
      x++;
    }
    if (width > 0)
    {
      g.setColor(endColor);
      g.fillRect(x, y, width, height);
    }
  }    
};
