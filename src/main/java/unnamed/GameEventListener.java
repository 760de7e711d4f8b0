package unnamed;

/**
 * Receives the events of the widgets held by a <code>ScreenManager</code>.
 */
public interface GameEventListener {
    /**
     * @param item  the widget that raised the event
     * @param event 0 activated, 1 focused, 2 value changed, 4 key (data is the key code)
     * @param data  the event's value, or <code>null</code>
     */
    public void onItemEvent(UiWidget item, int event, Object data);
}
