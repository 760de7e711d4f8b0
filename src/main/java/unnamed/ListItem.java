/*
 * Holds one list row with an optional icon and an optional label: paintItem draws the icon at the
 * left edge and the label after it with a two-pixel gap, and measureHeight returns the taller of
 * the font and the icon.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListItem {

	//
	// Resources
	//

	public String label;
	public Image icon;

	public final void paintItem( Graphics g, int y ) {
		int x = 0;
		if ( icon != null ) {
			g.drawImage( icon, 0, y, Graphics.TOP | Graphics.LEFT );
			x += icon.getWidth() + 2;
		}
		if ( label != null ) {
			g.drawString( label, x, y, Graphics.TOP | Graphics.LEFT );
		}
	}

	public final int measureHeight( Font font ) {
		int result = font.getHeight();
		if ( icon != null && icon.getHeight() > result ) {
			result = icon.getHeight();
		}
		return result;
	}
}
