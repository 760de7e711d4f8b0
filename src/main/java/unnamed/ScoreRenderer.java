/*
 * A callback that a ListBox uses to draw one item at a y offset and to report its size through an
 * array.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface ScoreRenderer
{
  void render(Graphics g, ListBox box, int y, int index, int frame);
  void measureItem(ListBox box, int index, int[] size);
};
