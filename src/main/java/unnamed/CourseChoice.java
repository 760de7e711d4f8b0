/*
 * A one-line dropdown widget. paint draws a box, a down arrow and the text of the selected entry.
 * A tap, or key code 32, remembers the screen on display and shows the entry List in its place.
 * commandAction brings that screen back; on a pick it copies the List's index into selectedIndex,
 * repaints and reports event 2. The selection lives in selectedIndex rather than in the List, so
 * the add, remove and reset methods keep it in step themselves.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

/**
 * A popup choice: shows the chosen entry and, when activated, the whole list
 * of entries on a screen of its own. Reports event <code>2</code> when an
 * entry is picked.
 */
public final class CourseChoice extends UiWidget implements SelectionControl, CommandListener {
    /**
     * The entries, shown when the choice is opened; stores may fill it directly.
     */
    public List region;

    /**
     * Index of the shown entry; it is 0 while the list is empty, which is why getIndex reports -1
     * and paint checks it against the size.
     */
    private int selectedIndex;
    /**
     * The screen that was current when the list opened; commandAction returns to it for both
     * select and cancel.
     */
    private Displayable returnDisplayable;

    public CourseChoice(int id, int x, int y, int w, Font f) {
        super(id);
        this.left = x;
        this.top = y;
        this.width = w;
        this.canFocus = true;
        if (f == null) {
            f = Font.getFont(Font.FONT_STATIC_TEXT);
        }
        this.font = f;
        // Two pixels of padding above and below the text, matching the top + 2 used in paint.
        this.height = f.getHeight() + 4;
        this.region = new List(null, List.IMPLICIT);
        // Cancel only returns to the previous screen, because commandAction changes the selection
        // just for SELECT_COMMAND.
        this.region.addCommand(new Command(LocalizedStrings.getString(LocalizedStrings.cancel), DeviceProfile.cancelCommandType, 2));
        this.region.setCommandListener(this);
        this.selectedIndex = 0;
    }

    public final void addString(String label) {
        region.append(label, null);
        invalidate();
    }

    public final void addItem(Object item) {
        region.append(item.toString(), null);
        invalidate();
    }

    // removes the entry at the index
    public final void removeItem(int index) {
        if (0 <= index && index < region.size()) {
            region.delete(index);
            // With A, B, C and C selected (2), removing A makes it 1, still C. Removing the
            // selected last entry C makes selectedIndex equal to the new size 2, so it drops to B.
            // Removing a selected middle entry leaves the index on the entry that followed it.
            if (index < selectedIndex || (selectedIndex >= region.size() && selectedIndex > 0)) {
                selectedIndex--;
            }
            invalidate();
        }
    }

    public final void reset() {
        region.deleteAll();
        selectedIndex = 0;
        invalidate();
    }

    public final int getCount() {
        return region.size();
    }

    public final int getIndex() {
        return (region.size() > 0) ? selectedIndex : -1;
    }

    public final void setIndex(int index) {
        // An index out of range is ignored and the selection stays as it was.
        if (0 <= index && index < region.size()) {
            selectedIndex = index;
            invalidate();
        }
    }

    public final void paint(Graphics g) {
        if (focusable) {
            g.setColor(hasFocus ? 16777062 : 16777215);
            g.fillRect(left, top, width, height);
            g.setColor(hasFocus ? 15124480 : 13056);
            g.drawRect(left, top, width - 1, height - 1);
            // the down arrow at the right end
            int arrow = (height / 2) & ~1;
            int arrowX = left + width - arrow - 3;
            int arrowY = top + (height - arrow / 2) / 2;
            g.setColor(13056);
            g.fillTriangle(arrowX, arrowY, arrowX + arrow, arrowY, arrowX + arrow / 2, arrowY + arrow / 2);
            if (selectedIndex < region.size()) {
                // The caller's clip is saved so it can be restored after the text clip is
                // narrowed, leaving later painting unaffected.
                int clipX = g.getClipX();
                int clipY = g.getClipY();
                int clipWidth = g.getClipWidth();
                int clipHeight = g.getClipHeight();
                Font prevFont = g.getFont();
                // The text is clipped to the inside of the box left of the arrow, so a long label
                // is cut off instead of covering the arrow.
                g.clipRect(left + 1, top + 1, arrowX - left - 2, height - 2);
                g.setFont(font);
                g.setColor(0);
                g.drawString(region.getString(selectedIndex), left + 3, top + 2, Graphics.TOP | Graphics.LEFT);
                g.setFont(prevFont);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            }
        }
    }

    // Opens the list of entries
    public final void onPointerUp(int x, int y) {
        // An empty list does not open.
        if (region.size() > 0) {
            Display display = listener.getDisplay();
            returnDisplayable = display.getCurrent();
            // The list opens with the shown entry highlighted.
            region.setSelectedIndex(selectedIndex, true);
            display.setCurrent(region);
        }
    }

    public final void onKey(int keyCode, int gameAction) {
        // key code 32 opens the list like a tap
        if (keyCode == 32) {
            onPointerUp(0, 0);
        } else {
            super.onKey(keyCode, gameAction);
        }
    }

    public final void commandAction(Command c, Displayable d) {
        listener.getDisplay().setCurrent(returnDisplayable);
        if (c == List.SELECT_COMMAND && region.getSelectedIndex() >= 0) {
            selectedIndex = region.getSelectedIndex();
            invalidate();
            // reported after the return, so that the event may open another screen
            notifyEvent(2);
        }
    }
}
