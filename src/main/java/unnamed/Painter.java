package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A class implementing this interface paints an item itself.
 */
public interface Painter {
	/**
	 * Draws the given item onto the supplied Graphics context.
	 */
	public void paint(Graphics g, PaintItem item);
}
