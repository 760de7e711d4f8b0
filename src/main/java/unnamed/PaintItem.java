package unnamed;

import javax.microedition.lcdui.Graphics;

/**
* Renders a custom paint item. 
*/
public final class PaintItem extends UiWidget {
    private Painter renderer;
    
    public PaintItem(int id, int x, int y, int w, int h, Painter renderer) {
        super(id);
        left = x;
        top = y;
        width = w;
        height = h;
        this.renderer = renderer;
    }
    
    // Performs the actual rendering of this item.
    public final void paint(Graphics g) {
        // Unfocusable items draw nothing; otherwise drawing is delegated to the renderer, which
        // also receives this item.
        if (focusable) {
            renderer.paint(g, this);
        }
    }
}
