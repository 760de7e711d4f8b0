/*
 * Draws rows of a statistics table in the small system font: a label, an optional right-aligned
 * score, a percentage and a gradient bar. drawProgressRow calls drawHoleRow and then adds a
 * current/max text, and the returned heights let callers step y down row by row.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HoleDrawer {
	public static int drawHoleRow(Graphics g, int x, int y, int width, int gap, String label, int score, int percent, int barStyle) {
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(f);
		g.setColor(0);
		int charWidth = 8;
		g.drawString(label, x, y, Graphics.TOP | Graphics.LEFT);
		// Moves x to the right edge of a two-digit column, so the score ends flush there.
		x += gap + charWidth + f.stringWidth("99");
		if (score >= 0) {
			g.drawString(Integer.toString(score), x, y, Graphics.TOP | Graphics.RIGHT);
		}
		// Zero percent ends the row after the label and score, with no percent text and no bar.
		if (percent == 0) {
			return f.getHeight() - 1;
		}
		x += charWidth + f.stringWidth("100%");
		g.drawString(new StringBuffer().append(Integer.toString(percent)).append("%").toString(),
				x, y, Graphics.TOP | Graphics.RIGHT);
		x += charWidth;
		// width becomes the room left for the bar; for example, 50 percent of 120 pixels gives a
		// 60-pixel bar.
		width -= x + 2;
		int barWidth = percent * width / 100;
		int barHeight = f.getBaselinePosition();
		int startColor, endColor;
		switch (barStyle)  {
			case 0: {
				startColor = 0x666666;
				endColor = 0;
				Gradients.fillHorizontal(g, x, y, barWidth, barHeight, width, startColor, endColor);
				break;
			}
			case 1: {
				startColor = 0xff;
				endColor = 0x99;
				Gradients.fillHorizontal(g, x, y, barWidth, barHeight, width, startColor, endColor);
				break;
			}
			case 2: {
				startColor = 0xff0000;
				endColor = 0x990000;
				Gradients.fillHorizontal(g, x, y, barWidth, barHeight, width, startColor, endColor);
				break;
			}
			// Other styles draw no fill but still get the outline below.
			default:
				break;
		}
		g.setColor(0);
		g.drawRect(x, y, barWidth, barHeight);
		return f.getHeight() - 1;
	}

	public static int drawProgressRow(Graphics g, int x, int y, int width, int gap, String label, int currentScore, int maxScore, int barStyle) {
		int percentage = 0;
		if (maxScore > 0) {
			percentage = currentScore * 100 / maxScore;
		}
		// Score -1 hides the score column, and the current/max text goes in that column instead;
		// for example, 3 of 4 gives 75 percent and "3/4".
		int result = drawHoleRow(g, x, y, width, gap, label, -1, percentage, barStyle);
		if (maxScore > 0) {
			int charWidth = 8;
			Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			x += gap + charWidth + f.stringWidth("99");
			StringBuffer sb;
			(sb = new StringBuffer()).append(currentScore);
			sb.append("/");
			sb.append(maxScore);
			g.setColor(0);
			g.drawString(sb.toString(), x, y, Graphics.TOP | Graphics.RIGHT);
		}
		return result;
	}

	public static int drawDivider(Graphics g, int x, int y, int width) {
		g.setColor(0xc0c0c0);
		g.drawLine(x, y, x + width, y);
		return 3;
	}

	public static int getRowHeight() {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() - 1;
	}

	public static int getRowSpacing() {
		return 3;
	}
}
