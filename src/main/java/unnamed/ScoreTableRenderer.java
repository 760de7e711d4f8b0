/*
 * Draws a score table one row at a time. Each drawRow paints at the given y and returns the row
 * height so the caller can move y down. Layout is fixed by the constructor: a label area
 * labelWidth wide, then equal columns whose text is right-aligned at each column's right edge,
 * then an optional trailer. Both drawRow forms use the header font height plus two pixels, the
 * same figure getRowHeight returns without drawing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScoreTableRenderer {
   private Font headerFont;
   public Font cellFont;
   private Font highlightFont;
   private int labelWidth;
   private int trailerWidth;
   private int columnWidth;
   private int tableWidth;

   public ScoreTableRenderer(int tableWidth, int labelWidth, int columnWidth, int trailerWidth, Font headerFont, Font cellFont, Font highlightFont) {
      this.tableWidth = tableWidth;
      this.labelWidth = labelWidth;
      this.columnWidth = columnWidth;
      this.trailerWidth = trailerWidth;
      this.headerFont = headerFont;
      this.cellFont = cellFont;
      this.highlightFont = highlightFont;
   }

   public final int drawRow(Graphics graphics, int x, int y, String label, String trailer, int[] values, boolean gradient) {
      int width = this.tableWidth;
      int rowHeight = this.headerFont.getHeight() + 2;
      // Header rows get either a vertical gradient split at half the row height or one flat fill.
      if(gradient) {
         Gradients.fillVertical(graphics, x, y, width, rowHeight, rowHeight / 2, 26112, 13056);
      } else {
         graphics.setColor(13056);
         graphics.fillRect(x, y, width, rowHeight);
      }

      graphics.setColor(255, 255, 255);
      // Text starts two pixels below the row top, inside the two extra pixels of row height.
      y += 2;
      graphics.setFont(this.headerFont);
      graphics.drawString(label, x + 2, y, Graphics.TOP | Graphics.LEFT);
      int columnX = x + this.labelWidth;

      for(int column = 0; column < values.length; ++column) {
         // columnX advances before drawing, so column i ends at x + labelWidth + (i+1) *
         // columnWidth. With labelWidth 30 and columnWidth 12, the first value ends at x + 42.
         columnX += this.columnWidth;
         graphics.drawString(Integer.toString(values[column]), columnX, y, Graphics.TOP | Graphics.RIGHT);
      }

      if(this.trailerWidth != 0 && trailer != null) {
         // The trailer's right edge is tableWidth - 2, measured without adding x.
         graphics.drawString(trailer, width - 2, y, Graphics.TOP | Graphics.RIGHT);
      }

      return rowHeight;
   }

   public final int drawRow(Graphics graphics, int x, int y, String label, String trailer, String[] cells, int[] styles) {
      int width = this.tableWidth;
      int rowHeight = this.headerFont.getHeight() + 2;
      graphics.setColor(0, 51, 0);
      // The label area gets the dark fill and the rest of the row white; cell text then defaults
      // to black.
      graphics.fillRect(x, y, this.labelWidth, rowHeight);
      graphics.setColor(255, 255, 255);
      graphics.fillRect(x + this.labelWidth, y, width - this.labelWidth, rowHeight);
      y += 2;
      graphics.setFont(this.headerFont);
      graphics.drawString(label, x + 2, y, Graphics.TOP | Graphics.LEFT);
      graphics.setFont(this.cellFont);
      graphics.setColor(0, 0, 0);
      if(this.trailerWidth != 0 && trailer != null) {
         graphics.drawString(trailer, width - 2, y, Graphics.TOP | Graphics.RIGHT);
      }

      int columnX = x + this.labelWidth;

      for(int column = 0; column < cells.length; ++column) {
         columnX += this.columnWidth;
         String cell = cells[column];
         // A null cell is skipped, leaving its column blank while later columns keep their
         // positions.
         if(cell != null) {
            // Without styles every cell uses cellFont and black, set before the loop. With styles,
            // font and color are set again for each cell, so one cell's style never carries into
            // the next.
            if(styles != null) {
               // bit 0: highlight font, bit 1: red, bit 2: blue
               int style = styles[column];
               Graphics fontTarget;
               Font font;
               if((style & 1) != 0) {
                  fontTarget = graphics;
                  font = this.highlightFont;
               } else {
                  fontTarget = graphics;
                  font = this.cellFont;
               }

               fontTarget.setFont(font);
               Graphics colorTarget;
               int red;
               int green;
               int blue;
               // Red takes priority over blue when both bits are set, so style 7 draws in
               // highlightFont and red.
               if((style & 2) != 0) {
                  colorTarget = graphics;
                  red = 255;
                  green = 0;
                  blue = 0;
               } else if((style & 4) != 0) {
                  colorTarget = graphics;
                  red = 0;
                  green = 0;
                  blue = 255;
               } else {
                  colorTarget = graphics;
                  red = 0;
                  green = 0;
                  blue = 0;
               }

               colorTarget.setColor(red, green, blue);
            }

            graphics.drawString(cell, columnX, y, Graphics.TOP | Graphics.RIGHT);
         }
      }

      return rowHeight;
   }

   /**
    * Fills a three-pixel band across the full table width and returns 3 so the caller can advance
    * y.
    */
   public final int drawSeparator(Graphics graphics, int x, int y) {
      graphics.setColor(0, 51, 0);
      graphics.fillRect(x, y, this.tableWidth, 3);
      return 3;
   }

   public final int getRowHeight() {
      return this.headerFont.getHeight() + 2;
   }
}
