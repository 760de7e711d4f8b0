/*
 * A form item that hosts a SpriteManager, which holds the widgets. Its size is fixed by the
 * constructor, and it passes painting, keys and pointer events to the SpriteManager. The
 * ScreenManager methods forward to the same object. The widgets are active only while the item is
 * shown, and traverse keeps focus inside the item so the widgets can move it among themselves.
 * Screens override handleKey to see keys before the widgets do.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The item a screen appends to its form to show its widgets; the widgets
 * themselves are kept, painted and given the keys by a <code>SpriteManager</code>.
 */
public class CourseView extends CustomItem implements ScreenManager {
    /**
     * A Canvas that is never shown; it is used only for its key-to-game-action mapping, so its
     * paint is empty.
     */
    private static final Canvas KEYS = new Canvas() {
        protected void paint(Graphics g) {
        }
    };
    private SpriteManager sprites;
    private int viewWidth;
    private int viewHeight;

    public CourseView(Display display, int width, int height) {
        super(null);
        viewWidth = width;
        viewHeight = height;
        sprites = new SpriteManager(this, display, width, height);
    }

    /**
     * The minimum and preferred sizes are both the constructor's values, so the form is asked for
     * exactly that area.
     */
    protected int getMinContentWidth() {
        return viewWidth;
    }

    protected int getMinContentHeight() {
        return viewHeight;
    }

    protected int getPrefContentWidth(int height) {
        return viewWidth;
    }

    protected int getPrefContentHeight(int width) {
        return viewHeight;
    }

    protected void paint(Graphics g, int w, int h) {
        sprites.paint(g);
    }

    protected void keyPressed(int keyCode) {
        int gameAction = 0;
        // getGameAction may throw for a key code with no meaning; the exception is swallowed and
        // gameAction stays 0.
        try {
            gameAction = getGameAction(keyCode);
            if (gameAction == 0) {
                // a phone whose CustomItem maps no game actions (MicroEmulator 2.0.4) still maps them on a Canvas
                gameAction = KEYS.getGameAction(keyCode);
            }
        } catch (Exception e) {
        }
        // The key is passed on even when no game action was found.
        handleKey(keyCode, gameAction);
    }

    /**
     * Passes a key to the widgets; screens override it to take keys first.
     */
    public void handleKey(int keyCode, int gameAction) {
        sprites.keyPressed(keyCode, gameAction);
    }

    protected void keyReleased(int keyCode) {
        sprites.releasePointer();
    }

    protected void pointerPressed(int x, int y) {
        sprites.pointerPressed(x, y);
    }

    protected void pointerReleased(int x, int y) {
        sprites.pointerReleased(x, y);
    }

    // The focus stays inside: the widgets move it among themselves on the keys
    protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout) {
        // The visible rectangle is reported as the whole item, so the form keeps all of it in view
        // while traversal stays inside.
        visRect_inout[0] = 0;
        visRect_inout[1] = 0;
        visRect_inout[2] = viewWidth;
        visRect_inout[3] = viewHeight;
        return true;
    }

    /**
     * showNotify and hideNotify tie the widgets' active state to whether the item is on screen.
     */
    protected void showNotify() {
        sprites.setAllActive(true);
    }

    protected void hideNotify() {
        sprites.setAllActive(false);
    }

    /**
     * <code>true</code> if the phone sends pointer (touch) events.
     */
    public boolean hasPointerEvents() {
        // Reads the CustomItem interaction modes, which report whether the device delivers pointer
        // presses.
        return (getInteractionModes() & POINTER_PRESS) != 0;
    }

    public void add(UiWidget widget) {
        sprites.add(widget);
    }

    public void insert(UiWidget widget, int layer) {
        sprites.insert(widget, layer);
    }

    public Display getDisplay() {
        return sprites.getDisplay();
    }

    public UiWidget getItem(int id) {
        return sprites.getItem(id);
    }

    public Enumeration getItems() {
        return sprites.getItems();
    }

    public void repaintArea(int x, int y, int width, int height) {
        // The rectangle is in the item's own content coordinates, as CustomItem.repaint expects.
        repaint(x, y, width, height);
    }

    public void moveFocusBy(int step) {
        sprites.moveFocusBy(step);
    }

    public void highlightInRange(int id, int first, int last) {
        sprites.highlightInRange(id, first, last);
    }

    public void addListener(GameEventListener listener) {
        sprites.addListener(listener);
    }

    public void setItemText(int id, String text) {
        sprites.setItemText(id, text);
    }

    public void setBackgroundColor(int color) {
        sprites.setBackgroundColor(color);
    }

    public void selectItem(int id) {
        sprites.selectItem(id);
    }

    public void activateFocused() {
        sprites.activateFocused();
    }

    public void notifyItem(UiWidget widget, int event, Object data) {
        sprites.notifyItem(widget, event, data);
    }

    public void focusItem(UiWidget widget) {
        sprites.focusItem(widget);
    }
}
