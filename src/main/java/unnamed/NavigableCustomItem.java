/*
 * Base for custom form items that manage focus themselves inside a Form. Sizes are fixed,
 * defaulting to the form's size, and paint clears the item to white, leaving black set for
 * subclasses. traverse either moves focus to the previous or next form item, wrapping at the ends,
 * or, when handleKeys is false, toggles between entering and leaving the item.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

public abstract class NavigableCustomItem extends CustomItem {

	public Form form;

	public int width;
	public int height;

	public boolean handleKeys;
	public boolean entered;

	public NavigableCustomItem(String label, Form form, int width, int height) {
		super(label);
		this.form = form;
		this.width = width;
		this.height = height;
		setLayout(LAYOUT_2);
	}

	public NavigableCustomItem(String label, Form form) {
		this(label, form, form.getWidth(), form.getHeight());
	}

	public void paint(Graphics g, int w, int h) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, w, h);
		g.setColor(0, 0, 0);
	}

	public int getMinContentHeight() {
		return height;
	}

	public int getMinContentWidth() {
		return width;
	}

	public int getPrefContentHeight(int width) {
		return height;
	}

	public int getPrefContentWidth(int height) {
		return width;
	}

	public boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout) {
		boolean keepFocus = true;

		// Until the item is entered, it reports an empty visible rectangle.
		if (!entered) {
			for (int i = 0; i < visRect_inout.length; i++) {
				visRect_inout[i] = 0;
			}
		}

		if (handleKeys) {
			handleKey(this, dir);
		}
		else {
			// The first traversal enters and keeps focus; the next one clears entered and returns
			// false so focus can leave.
			entered = !entered;
			keepFocus = entered;
		}

		return keepFocus;
	}

	public final void handleKey(Item source, int direction) {
		if(direction == Canvas.UP || direction == Canvas.LEFT) {
			focusPrevious(source);
		}
		else if (direction == Canvas.DOWN || direction == Canvas.RIGHT) {
			focusNext(source);
		}
	}

	public final void focusNext(Item source) {
		int index = indexOf(source);

		if (index != -1) {
			index++;

			// Wraps around: after the last item comes item 0, and before item 0 comes the last.
			if (index >= form.size()) {
				index = 0;
			}

			focusItem(index);
		}
	}

	public final void focusPrevious(Item source) {
		int index = indexOf(source);

		if (index != -1) {
			index--;

			if (index < 0) {
				index = form.size() - 1;
			}

			focusItem(index);
		}
	}

	public final int indexOf(Item item) {
		int index = -1;
		int i;

		// Compares by reference and stops at the first match. A result of -1 means the item is not
		// in the form, and callers then do nothing.
		for (i = 0; index == -1 && i < form.size(); i++) {
			if (item == form.get(i)) {
				index = i;
			}
		}

		return index;
	}

	public final void focusItem(int index) {
		// Any exception from looking up or focusing the item is swallowed, and focus stays where
		// it was.
		try {
			GameState.getDisplay().setCurrentItem(form.get(index));
		}
		catch (Exception e) {
		}
	}

}
