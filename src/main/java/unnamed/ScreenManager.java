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
    public void      setBounds(int x, int y, int width, int height);
    public void      removeAt(int step);
    public void      placeItem(int id,int first, int last);
    public void      addListener(GameEventListener listener);
    public void      setTitle(int id, String text);
    public void      showPage(int color);
    public void      selectItem(int id);
    public void      clear();
    public void      notifyItem(UiWidget widget, int event, Object data);
    public void      remove(UiWidget widget);
}
