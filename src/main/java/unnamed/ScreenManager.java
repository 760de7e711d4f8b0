package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Display;

/**
 * Interface for classes that manage screens.
 */
public interface ScreenManager {
    public void      add(UiWidget formItem);
    public void      insert(UiWidget formItem, int index);
    public Display   getDisplay();
    public UiWidget  getItem(int index);
    public Enumeration getItems();
    public void      setBounds(int x, int y, int width, int height);
    public void      removeAt(int index);
    public void      placeItem(int index,int left, int top);
    public void      addListener(GameEventListener listener);
    public void      setTitle(int formId, String titleLabel);
    public void      showPage(int pageIndex);
    public void      selectItem(int selectedIndex);
    public void      clear();
    public void      notifyItem(UiWidget formItem, int paramInt, Object obj);
    public void      remove(UiWidget formItem);
}
