/*
 * Lays out and draws compact score tables with a title column and four numeric columns, headed by
 * par 3, 4 and 5 and a total. The constructor computes the widths once. After that, drawHeader,
 * drawRow and drawDivider each return the height they used, so the caller can add it to y before
 * drawing the next part.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A helper class for score tables by par.
 */
public final class ScoreTableHeader {
	private int labelWidth;
	private int columnWidth;
	private int digitWidth;
	private int totalWidth;
	public int rowHeight;
	private Font font;
	
	/**
	 * Create a new score table heading.
	 */
	public ScoreTableHeader(int availableWidth, String title) {
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		this.layout(availableWidth, title);
		if (this.totalWidth > availableWidth) {
			this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
			this.layout(availableWidth, title);
		}
		
		this.rowHeight = this.font.getHeight() - 1;
	}
	
	/**
	 * The label column is the title's width plus 6, and the remaining width less 4 is split into
	 * four columns. Each column is at least the width of "100" plus 2. Example: width 176 and a
	 * 40-pixel title give a label of 46 and columns of (176-46-4)/4 = 31, for a total of 46+4*31 =
	 * 170.
	 */
	private void layout(int fullWidth, String rowTitle) {
		int baseWidth = 6 + this.font.stringWidth(rowTitle);
		int fullColWidth = this.font.stringWidth("100");
		int colSpacing = 2;
		int colWidth = (fullWidth - baseWidth  - 4) / 4;
		if (colWidth < fullColWidth + colSpacing) {
			colWidth = fullColWidth + colSpacing;
		}

		this.columnWidth = colWidth;
		this.totalWidth = baseWidth + 4 * colWidth;
		this.digitWidth = fullColWidth;
		this.labelWidth = baseWidth;
	}
	
	/**
	 * Get the number of rows in header.
	 */
	public static int getRowCount() {
		return 3;
	}

	/**
	 * Draw the header.
	 */
	public final int drawHeader(Graphics g, int tableX, int tableY, int width) {
		Gradients.fillVertical(g, 0, tableY, width, this.rowHeight, this.rowHeight/2, 0x6600, 0x3300);
		g.setFont(this.font);
		g.setColor(255, 255, 255);
		g.drawString(LocalizedStrings.getString(LocalizedStrings.par), tableX + 2, tableY, Graphics.LEFT|Graphics.TOP);
		// The column values are right-aligned at the column's right edge, so each par digit starts
		// half a digit width to the left of that edge and sits over its column.
		int x = tableX + this.labelWidth + this.columnWidth - this.digitWidth/2;
		for (int parIx = 3; parIx <= 5; ++parIx) {
			g.drawString(Integer.toString(parIx), x, tableY, Graphics.LEFT|Graphics.TOP);
			x += this.columnWidth;
		}
		g.drawString(LocalizedStrings.getString(LocalizedStrings.all), tableX + this.totalWidth - 2, tableY, Graphics.RIGHT|Graphics.TOP);
		g.setColor(0, 0, 0);
		
		return this.rowHeight;
	}
	
	/**
	 * Draw a row in the score table.
	 */
	public final int drawRow(Graphics g, int tableX, int y, String rowTitle, int[] data, int[] counts, int type) {
		g.setFont(this.font);
		g.drawString(rowTitle, tableX, y, Graphics.LEFT|Graphics.TOP);
		int x = tableX + this.labelWidth;
		for (int i = 0; i < 4; ++i) {
			x += this.columnWidth;
			// Columns with a zero count stay blank, which also avoids dividing by zero. Example
			// with data 17 and count 4: type 0 shows 4, type 1 shows 425, and type 2 passes 42
			// tenths to formatScore.
			if (counts[i] > 0) {
				String s = "";
				switch (type) {
				case 0:
					s = Integer.toString(data[i] / counts[i]);
					break;
				case 1:
					s = Integer.toString(100 * data[i] / counts[i]);
					break;
				case 2:
					s = ScoreFormat.formatScore(10 * data[i] / counts[i], 4);
					break;
				}
				g.drawString(s, x, y, Graphics.RIGHT|Graphics.TOP);
			}
		}
		
		return this.rowHeight;
	}
	
	/**
	 * Draw a line between tables and return the space it takes.
	 */
	public final int drawDivider(Graphics g, int tableX, int y) {
		// The 3 returned is a gap of 3 pixels left around the line.
		g.drawLine(tableX, y, tableX + this.totalWidth, y);
		
		return 3;
	}
}
