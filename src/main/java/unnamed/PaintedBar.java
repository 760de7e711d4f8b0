/*
 * A focusable box that paints only while focusable, drawing its border and then letting the
 * PuttScreen draw the bar; the flags are kept in tag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PaintedBar extends BorderedBox {

	private PuttScreen screen;

	public PaintedBar(int id, int x, int y, int width, int height, PuttScreen screen, int flags) {
		super(id, x, y, width, height);

		this.screen = screen;
		this.tag = flags;
		this.canFocus = true;
	}

	public final void paint(Graphics g) {
		if (focusable) {
			super.paint(g);
			screen.drawBar(g, this);
		}
	}

}
