/*
 * Keeps a list of widgets for a canvas and routes painting, pointer input and key input to them.
 * It tracks one focused widget and one pressed widget. Each widget gets a layer number stored in
 * its y field. Focus moves along the list either within the current layer or across all layers.
 * Pointer presses hit-test from the end of the list, and releases fire the pressed widget's
 * action. Widget events are forwarded to one registered listener. offsetY shifts drawing and
 * pointer coordinates together.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteManager implements ScreenManager {
   private CourseView canvas;
   public Display display;
   public Image background;
   public int areaWidth;
   public Vector sprites;
   public int backgroundColor;
   public GameEventListener listener;
   public UiWidget focusedSprite;
   public UiWidget pressedSprite;
   /**
    * When set, FIRE marks the focused widget as held and pressed instead of activating it.
    * releasePointer then triggers the action.
    */
   public boolean keepFocus;
   /**
    * Layer of the current focus. moveFocus wraps it between 0 and maxLayer.
    */
   public int focusIndex;
   /**
    * Highest layer seen by insert. It is never lowered when widgets change.
    */
   public int maxLayer;
   public int areaHeight;
   public int offsetY;

   public SpriteManager(CourseView canvas, Display display, int areaWidth, int areaHeight) {
      this.canvas = canvas;
      this.display = display;
      this.areaWidth = areaWidth;
      this.areaHeight = areaHeight;
      this.sprites = new Vector(8);
      // 0xFFFFFF, white.
      this.backgroundColor = 16777215;
      this.focusedSprite = null;
      this.focusIndex = 0;
      this.maxLayer = 0;
      this.offsetY = 0;
      this.keepFocus = false;
   }

   public final void paint(Graphics g) {
      g.setColor(this.backgroundColor);
      g.fillRect(0, 0, this.areaWidth, this.areaHeight);
      if(this.background != null) {
         g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
      }

      // Widgets are drawn shifted by offsetY, while the fill and background image are not.
      g.translate(0, this.offsetY);

      Enumeration items = this.sprites.elements();
      while(items.hasMoreElements()) {
         UiWidget sprite = (UiWidget)items.nextElement();
         if(sprite.focusable && sprite != this.focusedSprite) {
            sprite.paint(g);
         }
      }

      // The focused sprite is painted last so it stays on top
      if(this.focusedSprite != null) {
         this.focusedSprite.paint(g);
      }

      // Undoes the translation so the Graphics is returned as it was received.
      g.translate(0, -this.offsetY);
   }

   public final void add(UiWidget sprite) {
      this.insert(sprite, 0);
   }

   public final void insert(UiWidget sprite, int layer) {
      // The widget reports back through this manager. Its y field holds a layer, not a pixel
      // coordinate.
      sprite.listener = this;
      sprite.y = layer;
      this.sprites.addElement(sprite);
      if(sprite.y > this.maxLayer) {
         this.maxLayer = sprite.y;
      }

      sprite.invalidate();
   }

   public final UiWidget getItem(int id) {
      UiWidget found = null;

      Enumeration items = this.sprites.elements();
      // Stops at the first widget with the id. Returns null when none matches.
      while(found == null && items.hasMoreElements()) {
         UiWidget sprite = (UiWidget)items.nextElement();
         if(sprite.id == id) {
            found = sprite;
         }
      }

      return found;
   }

   public final Enumeration getItems() {
      return this.sprites.elements();
   }

   public final void setAllActive(boolean active) {
      Enumeration items = this.sprites.elements();
      while(items.hasMoreElements()) {
         ((UiWidget)items.nextElement()).onStateChanged(active);
      }

   }

   public final void addListener(GameEventListener listener) {
      this.listener = listener;
   }

   public final void setItemText(int id, String text) {
      UiWidget sprite;
      if((sprite = this.getItem(id)) != null) {
         sprite.setText(text);
      }

   }

   public final void setBackgroundColor(int color) {
      this.backgroundColor = color;
   }

   public final void repaintArea(int x, int y, int width, int height) {
      this.canvas.repaintArea(x, y, width, height);
   }

   public final void selectItem(int id) {
      this.focusItem(this.getItem(id));
   }

   public final void focusItem(UiWidget sprite) {
      if(sprite != null && sprite.canFocus) {
         // Does nothing for a dirty widget. Otherwise the old focus is cleared, and focusIndex
         // follows the new widget's layer.
         if(!sprite.dirty) {
            this.clearFocus();
            this.focusedSprite = sprite;
            this.focusedSprite.hasFocus = true;
            this.focusIndex = this.focusedSprite.y;
            this.focusedSprite.invalidate();
            this.focusedSprite.select();
         }
      }
   }

   public final void moveFocusBy(int step) {
      this.moveFocus(step, false);
   }

   // Moves focus by step through the list; when changeLayer is set any layer qualifies, otherwise only the current one
   private void moveFocus(int step, boolean changeLayer) {
      int position = 0;
      if(this.focusedSprite != null) {
         this.focusedSprite.hasFocus = false;
         this.focusedSprite.invalidate();
         // A focused widget no longer in the list restarts the search at position 0. Otherwise the
         // search begins one step away from it.
         if((position = this.sprites.indexOf(this.focusedSprite)) < 0) {
            position = 0;
         } else {
            position += step;
         }

         this.focusedSprite = null;
      }

      // On a layer change, any widget qualifies below. focusIndex then takes the chosen widget's
      // layer, not this incremented value.
      if(changeLayer) {
         this.focusIndex += step;
      }

      // At most one pass over the list. Example: three widgets, focus at 2, step 1 wraps to 0. If
      // none qualifies, focus stays cleared.
      for(int tries = 0; this.focusedSprite == null && tries < this.sprites.size(); ++tries) {
         // Layers wrap: below 0 goes to maxLayer, and above maxLayer goes to 0.
         if(this.focusIndex < 0) {
            this.focusIndex = this.maxLayer;
         }

         if(this.focusIndex > this.maxLayer) {
            this.focusIndex = 0;
         }

         if(position < 0) {
            position = this.sprites.size() - 1;
         } else if(position >= this.sprites.size()) {
            position = 0;
         }

         UiWidget candidate;
         if((candidate = (UiWidget)this.sprites.elementAt(position)).canFocus && candidate.focusable && !candidate.dirty && (changeLayer || candidate.y == this.focusIndex)) {
            this.focusedSprite = candidate;
            this.focusedSprite.hasFocus = true;
            this.focusIndex = candidate.y;
            this.focusedSprite.invalidate();
            this.focusedSprite.select();
         }

         position += step;
      }

   }

   private void clearFocus() {
      if(this.focusedSprite != null) {
         this.focusedSprite.hasFocus = false;
         this.focusedSprite.invalidate();
         this.focusedSprite = null;
      }

   }

   public final Display getDisplay() {
      return this.display;
   }

   /**
    * Highlights the widget with id and clears the highlight on others whose id lies in first..last
    * inclusive. Example: id 3 with range 1 to 5 highlights 3 and clears 1, 2, 4 and 5.
    */
   public final void highlightInRange(int id, int first, int last) {
      Enumeration items = this.sprites.elements();
      while(items.hasMoreElements()) {
         UiWidget sprite = (UiWidget)items.nextElement();
         if(sprite.id == id) {
            sprite.setHighlighted(true);
         } else if(first <= sprite.id && sprite.id <= last) {
            sprite.setHighlighted(false);
         }
      }

   }

   public final void pointerPressed(int x, int y) {
      // Converts to widget coordinates to match the translation used in paint.
      y -= this.offsetY;

      // Searches from the last-added widget, so later widgets win overlapping hits. Only the first
      // hit is handled.
      for(int index = this.sprites.size() - 1; index >= 0; --index) {
         UiWidget sprite;
         if((sprite = (UiWidget)this.sprites.elementAt(index)).focusable && sprite.contains(x, y)) {
            this.pressedSprite = sprite;
            sprite.held = true;
            if(sprite.canFocus && !sprite.dirty) {
               this.focusItem(sprite);
            } else {
               sprite.invalidate();
            }

            return;
         }
      }

   }

   public final void pointerReleased(int x, int y) {
      y -= this.offsetY;
      if(this.pressedSprite != null) {
         this.pressedSprite.held = false;
         this.pressedSprite.invalidate();
         // The action fires only if the release is still inside the pressed widget and that widget
         // is not dirty.
         if(this.pressedSprite.contains(x, y) && !this.pressedSprite.dirty) {
            this.pressedSprite.onPointerUp(x, y);
         }

         this.pressedSprite = null;
      }

   }

   public final void keyPressed(int keyCode, int gameAction) {
      boolean handled = false;
      // Character keys go straight to the focused sprite
      if(keyCode >= 32) {
         if(this.focusedSprite != null) {
            this.focusedSprite.onKey(keyCode, gameAction);
         }

         handled = true;
      } else if(keyCode != 0 && TellaNia.mfg == TellaNia.MFG_RIM) {
         if(this.focusedSprite != null) {
            this.focusedSprite.onKey(keyCode, gameAction);
         }

         handled = true;
      }

      if(!handled) {
         // Arrow navigation applies unless the focused widget takes arrow keys. UP and DOWN stay
         // within the layer, and LEFT and RIGHT move across layers.
         if(this.focusedSprite == null || !this.focusedSprite.takesArrowKeys) {
            switch(gameAction) {
            case Canvas.UP:
               this.moveFocus(-1, false);
               return;
            case Canvas.LEFT:
               this.moveFocus(-1, true);
               return;
            case Canvas.RIGHT:
               this.moveFocus(1, true);
               return;
            case Canvas.DOWN:
               this.moveFocus(1, false);
               return;
            case Canvas.FIRE:
               if(this.focusedSprite != null) {
                  if(this.keepFocus) {
                     this.focusedSprite.held = true;
                     this.focusedSprite.invalidate();
                     this.pressedSprite = this.focusedSprite;
                  } else {
                     this.focusedSprite.onPointerUp(0, 0);
                  }
               }

               return;
            default:
               // Other actions are dropped when nothing has focus. Otherwise they fall through to
               // the focused widget's onKey.
               if(this.focusedSprite == null) {
                  return;
               }
            }
         }

         this.focusedSprite.onKey(keyCode, gameAction);
      }

   }

   /**
    * Completes a keyboard press such as FIRE with keepFocus. No hit test is done, but the action
    * still requires the widget to be clean.
    */
   public final void releasePointer() {
      if(this.pressedSprite != null) {
         this.pressedSprite.held = false;
         this.pressedSprite.invalidate();
         if(!this.pressedSprite.dirty) {
            this.pressedSprite.onPointerUp(0, 0);
         }

         this.pressedSprite = null;
      }

   }

   /**
    * Events are dropped while no listener is registered.
    */
   public final void notifyItem(UiWidget sprite, int event, Object data) {
      if(this.listener != null) {
         this.listener.onItemEvent(sprite, event, data);
      }

   }

   public final void activateFocused() {
      if(this.focusedSprite != null) {
         this.focusedSprite.onPointerUp(0, 0);
      }

   }
}
