/*
 * Widget that draws a fixed image at its stored top-left corner. It takes its width and height
 * from the image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends UiWidget {
   public ImageSprite(int id, int left, int top, Image image) {
      super(id);
      this.left = left;
      this.top = top;
      this.image = image;
      this.width = image.getWidth();
      this.height = image.getHeight();
   }

   public final void paint(Graphics g) {
      // Drawing is skipped while the focusable flag is clear.
      if(this.focusable && this.image != null) {
         g.drawImage(this.image, this.left, this.top, Graphics.TOP | Graphics.LEFT);
      }

   }
}
