/*
 * Declares what a screen made of UiWidget items must offer: adding and layering widgets, finding
 * them by integer id, repainting a rectangle, moving and setting focus, and passing item events to
 * GameEventListener instances registered through addListener.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Display;

/**
 * Interface for classes that manage screens.
 */
public interface ScreenManager {
    public void      add(UiWidget widget);
    public void      insert(UiWidget widget, int layer);
    public Display   getDisplay();
    public UiWidget  getItem(int id);
    public Enumeration getItems();
    public void      repaintArea(int x, int y, int width, int height);
    public void      moveFocusBy(int step);
    public void      highlightInRange(int id,int first, int last);
    public void      addListener(GameEventListener listener);
    public void      setItemText(int id, String text);
    public void      setBackgroundColor(int color);
    public void      selectItem(int id);
    public void      activateFocused();
    public void      notifyItem(UiWidget widget, int event, Object data);
    public void      focusItem(UiWidget widget);
}
