/*
 * Shows a scrolling list of items from a Vector, keeps one selected index and scrolls so the
 * selection stays in view. Rows are drawn by an optional ScoreRenderer, by ListItem, or as
 * toString text. When the renderer reports animation frames for the selected row, a background
 * thread advances animFrame and repaints only that row. restartAnimation and stopAnimation start,
 * reset and end that thread on selection, removal and state changes, and keys and pointer taps
 * both select through setIndex.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ListBox extends UiWidget implements SelectionControl, Runnable {
    //
    // Application data
    //

    private boolean animating, redrawRequested;
    /**
     * topIndex is the first visible row; animFrame runs from 0 to animFrames for the selected row.
     */
    private int topIndex, animFrame, animFrames;
    public int selectedIndex;
    private Vector items;
    private Thread animThread;
    /**
     * When set, this renderer measures and draws every row in place of the default drawing.
     */
    public ScoreRenderer itemRenderer;
    
    public ListBox(int id, int left, int top, int width, int height, Font font, boolean focusable) {
        super(id);
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        x = 0xFFFFFF;
        canFocus = true;
        takesArrowKeys = true;
        if (font == null) {
            font = Font.getFont(Font.FONT_STATIC_TEXT);
        }
        super.font = font;
        items = new Vector();
        selectedIndex = 0;
    }
    
    public final void addString(String label) {
        items.addElement(label);
        invalidate();
    }
    
    public final void addItem(Object item) {
        items.addElement(item);
        invalidate();
    }
    
    public final void reset() {
        items.removeAllElements();
        selectedIndex = 0;
        invalidate();
    }
    
    /**
     * An out-of-range index throws inside the try and is ignored, so nothing is repainted.
     */
    public final void removeItem(int index) {
        try {
            items.removeElementAt(index);
            restartAnimation();
            invalidate();
        } catch (Exception ex) {}
    }
    
    public final int getCount() {
        return items.size();
    }
    
    public final int getIndex() {
        return selectedIndex;
    }
    
    /**
     * Returns null for an index outside the list instead of throwing.
     */
    public final Object getItem(int index) {
        Object result = null;
        try {
            result = items.elementAt(index);
        } catch (Exception ex) {}
        return result;
    }
    
    public final void setIndex(int index) {
        // Ignores out-of-range indices and the current index; when scrolling did not invalidate
        // the list, only the old and new rows are repainted.
        if (0 <= index && index < items.size() && selectedIndex != index) {
            int oldSelectedIndex = selectedIndex;
            selectedIndex = index;
            if (!updateScroll()) {
                repaintItem(oldSelectedIndex);
                repaintItem(selectedIndex);
            }
        }
    }
    
    public final void paint(Graphics g) {
        Font oldFont = g.getFont();
        g.setFont(super.font);
        g.setColor(x);
        g.fillRect(left, top, width, height);
        int yOffset = top;
        // The lowest bit of tag adds a one-pixel border and moves the rows down by one.
        if ((tag & 1) != 0) {
            g.setColor(0x003300);
            g.drawRect(left, top, width - 1, height - 1);
            yOffset++;
        }
        // The caller's clip is saved and restored at the end, so the list's clip does not limit
        // later drawing.
        int currentClipX = g.getClipX();
        int currentClipY = g.getClipY();
        int currentClipWidth = g.getClipWidth();
        int currentClipHeight = g.getClipHeight();
        if ((tag & 1) != 0) {
            g.clipRect(left + 1, top + 1, width - 2, height - 2);
        } else {
            g.clipRect(left, top, width, height);
        }
        // Every row uses item 0's height, and one extra row covers a partly visible last row;
        // height 50 with 16-pixel rows draws up to 4 rows.
        int itemHeight = getItemHeight(0);
        int rowsLeft = (height / itemHeight) + 1;
        int index = topIndex;
        int textColor;
        while (index < items.size() && rowsLeft > 0) {
            int animationFrame;
            // Only the selected row gets the green gradient, white text and the current animation
            // frame; other rows get frame 0.
            if (index == selectedIndex) {
                animationFrame = animFrame;
                Gradients.fillVertical(g, left, yOffset,  width, itemHeight, itemHeight, 0x009900, 0x006600);
                textColor = 0xffffff;
            } else {
                animationFrame = 0;
                textColor = 0;
            }
            g.setColor(textColor);
            if (itemRenderer != null) {
                itemRenderer.render(g, this, yOffset, index, animationFrame);
            } else {
                Object item;
                if ((item = items.elementAt(index)) instanceof ListItem) {
                    ((ListItem) item).paintItem(g, yOffset);
                } else {
                    g.drawString(items.elementAt(index).toString(), 2, yOffset, Graphics.TOP | Graphics.LEFT);
                }
            }
            yOffset += itemHeight;
            index++;
            rowsLeft--;
        }
        g.setClip(currentClipX, currentClipY, currentClipWidth, currentClipHeight);
        g.setFont(oldFont);
    }
    
    /**
     * A renderer reports the height in size[1]; an out-of-range index or a plain item falls back
     * to the font height.
     */
    private int getItemHeight(int index) {
        int result = 0;
        if (0 <= index && index < items.size()) {
            if (itemRenderer != null) {
                int[] size = new int[2];
                itemRenderer.measureItem(this, index, size);
                result = size[1];
                return result;
            } else {
                Object item;
                if ((item = items.elementAt(index)) instanceof ListItem) {
                    result = ((ListItem) item).measureHeight(super.font);
                    return result;
                }
            }
        }
        result = super.font.getHeight();
        return result;
    }
    
    // Canvas.UP moves the selection up, Canvas.DOWN moves it down
    public final void onKey(int keyCode, int gameAction) {
        switch (gameAction) {
            case Canvas.UP:
                if (selectedIndex > 0) {
                    setIndex(selectedIndex - 1);
                }
                return;
            case Canvas.DOWN:
                if (selectedIndex < items.size() - 1) {
                    setIndex(selectedIndex + 1);
                }
                return;
            default:
                return;
        }
    }
    
    /**
     * Selects the row under the tap from topIndex and the row height; a tap in the rightmost 25
     * pixels on the top or bottom row also steps the selection up or down, which scrolls the list.
     */
    public final void onPointerUp(int x, int y) {
        int itemHeight = getItemHeight(selectedIndex);
        setIndex(topIndex + ((y - top) / itemHeight));
        if (x >= left + width - 25) {
            if (y <= top + itemHeight && selectedIndex > 0) {
                setIndex(selectedIndex - 1);
            }
            if (y >= top + height - itemHeight && selectedIndex < items.size() - 1) {
                setIndex(selectedIndex + 1);
            }
        }
    }
    
    /**
     * Animation runs only while the widget is active.
     */
    public final void onStateChanged(boolean active) {
        if (active) {
            restartAnimation();
        } else {
            stopAnimation();
        }
    }
    
    private boolean updateScroll() {
        boolean updated = false;
        int itemHeight = getItemHeight(selectedIndex);
        // lastRow is the offset of the last fully visible row; height 50 with 16-pixel rows gives
        // 2, so selecting index 5 with topIndex 0 sets topIndex to 3.
        int lastRow = (height / itemHeight) - 1;
        if (selectedIndex < topIndex) {
            topIndex = selectedIndex;
            invalidate();
            updated = true;
        } else if (selectedIndex > (topIndex + lastRow)) {
            topIndex = selectedIndex - lastRow;
            invalidate();
            updated = true;
        }
        // Every selection change restarts the animation at frame 0 for the new row.
        restartAnimation();
        return updated;
    }
    
    private void repaintItem(int index) {
        int itemHeight = getItemHeight(index);
        // The row position assumes that every row has this index's height.
        int yOffset = (index - topIndex) * itemHeight;
        listener.repaintArea(left, top + yOffset, width, itemHeight);
    }
    
    /**
     * Takes the frame count from size[2]; a positive count starts the thread once, and later calls
     * wake it with redrawRequested so it goes back to frame 0; otherwise the animation stops.
     */
    private synchronized void restartAnimation() {
        animFrame = animFrames = 0;
        if (itemRenderer != null && getCount() > 0) {
            int[] size = new int[3];
            itemRenderer.measureItem(this, selectedIndex, size);
            animFrames = size[2];
            if (animFrames > 0) {
                if (!animating) {
                    animating = true;
                    (animThread = new Thread(this)).start();
                } else {
                    synchronized (animThread) {
                        redrawRequested = true;
                        animThread.notifyAll();
                    }
                }
            } else {
                stopAnimation();
            }
        } else {
            stopAnimation();
        }
    }
    
    /**
     * Clearing animating under the thread's monitor and notifying wakes the thread from its wait
     * so its loop ends.
     */
    private synchronized void stopAnimation() {
        if (animating) {
            synchronized (animThread) {
                animating = false;
                animThread.notifyAll();
            }
        }
    }
    
    public final void run() {
        // The identity check ends an older thread once animThread refers to a newer one.
        while (animating && animThread == Thread.currentThread()) {
            try {
                synchronized (animThread) {
                    // Holds frame 0 for 1.5 s and later frames for 150 ms; a notify ends the wait
                    // early.
                    animThread.wait((animFrame == 0) ? 1500 : 150);
                }
                if (animating) {
                    // A restart request only resets the frame to 0 and skips this repaint.
                    if (redrawRequested) {
                        animFrame = 0;
                        redrawRequested = false;
                    } else {
                        ++animFrame;
                        // Frames cycle through 0 to animFrames; with 3 frames the sequence is 1,
                        // 2, 3 and then back to 0.
                        if (animFrame > animFrames) {
                            animFrame = 0;
                        }
                        repaintItem(selectedIndex);
                    }
                }
            } catch (Exception ex) {}
        }
    }
}
