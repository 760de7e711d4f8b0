package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A rectangular widget owned by a <code>ScreenManager</code>.
 */
public abstract class UiWidget {
    public Font font;

    public Image image;

    public String text;

    /**
     * The <code>ScreenManager</code> notified of this widget's events and bounds.
     */
    public ScreenManager listener;

    public int tag;

    public int left;

    public int top;

    public int width;

    public int height;

    public int x;

    public int y;

    public int id;

    public boolean dirty;

    public boolean highlighted;

    public boolean takesArrowKeys;

    public boolean hasFocus;

    public boolean focusable;

    public boolean canFocus;

    public boolean held;

    /**
     * A widget starts shown but cannot take focus until canFocus is set.
     */
    public UiWidget(int id) {
        this.id = id;
        focusable = true;
    }

    /**
     * Draw the widget.
     */
    public abstract void paint(Graphics g);

    /**
     * <code>true</code> if the position <code>x</code>,<code>y</code> lies
     * within the widget.
     */
    public final boolean contains(int x, int y) {
        // Both edges are inclusive, so the area covers width + 1 by height + 1 points. For
        // example, left 10 and width 20 accept x from 10 to 30.
        return (left <= x) && (x <= left + width) && (top <= y) && (y <= top + height);
    }

    /**
     * Reports event <code>4</code> with the key code.
     *
     * @param keyCode    the key code
     * @param gameAction the key's game action
     */
    public void onKey(int keyCode, int gameAction) {
        notifyEventWith(4, new Integer(keyCode));
    }

    public void onPointerUp(int x, int y) {
    }

    /**
     * Reports event <code>1</code>.
     */
    public final void select() {
        notifyEvent(1);
    }

    public void onStateChanged(boolean active) {
    }

    /**
     * Sets the focusable state; clearing it also clears <code>hasFocus</code>.
     */
    public final void setShown(boolean state) {
        if (focusable != state) {
            focusable = state;
            // Hiding the focused widget drops its focus and asks the manager to move focus on by
            // one, before the repaint.
            if (hasFocus && !state) {
                hasFocus = false;
                if (listener != null) {
                    listener.moveFocusBy(1);
                }
            }
            invalidate();
        }
    }

    /**
     * Set the highlight state of the widget.
     */
    public final void setHighlighted(boolean state) {
        if (highlighted != state) {
            highlighted = state;
            invalidate();
        }
    }

    /**
     * Set the widget label and update its display.
     */
    public void setText(String newText) {
        // Not final, so TextLabel and TextInputItem can override it.
        text = newText;
        invalidate();
    }

    /**
     * Passes the event to the owning screen manager, if any.
     */
    public final void notifyEvent(int event) {
        notifyEventWith(event, null);
    }

    /**
     * Passes the event to the owning screen manager, if any.
     */
    public final void notifyEventWith(int event, Object data) {
        // Without a listener, events are dropped silently.
        if (listener != null) {
            listener.notifyItem(this, event, data);
        }
    }

    /**
     * Passes this widget's bounds to the owning screen manager, if any.
     */
    public void invalidate() {
        // Only the current bounds are repainted. Changing left, top, width or height does not
        // repaint the old area by itself.
        if (listener != null) {
            listener.repaintArea(left, top, width, height);
        }
    }
}
