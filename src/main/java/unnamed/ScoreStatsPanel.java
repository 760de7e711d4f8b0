/*
 * Putting statistics panel for one player in a tabbed form. Each paint recomputes the counters
 * from CourseStore2 and CourseInfo over 18 holes. It then draws the one-, two- and
 * three-or-more-putt counts with percentages, two range ratios and six miss-direction ratios. Left
 * or right at the edge of traversal switches to panel 2 or panel 0, and key code 32 also switches
 * to panel 0.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

public final class ScoreStatsPanel extends NavigableCustomItem implements ScoringMarker {
    private int playerIndex;
    private int oneCount;
    private int onePercent;
    private int twoCount;
    private int twoPercent;
    private int threePlusCount;
    private int threePlusPercent;
    private int shortOnePuttCount, shortPuttCount;
    private int longThreePuttCount, longPuttCount;
    private int totalCount;
    private int highCount, lowCount, longCount, shortCount;
    private int leftCount, rightCount;

    public ScoreStatsPanel(Form owner, int width, int height, int playerIndex) {
        super(null, owner);
        this.playerIndex = playerIndex;
        super.width = width;
        // Reserves 11 rows (3 count rows and 8 ratio rows) plus two dividers, and grows to the
        // offered height when that is larger.
        super.height = HoleDrawer.getRowHeight() * 11 + HoleDrawer.getRowSpacing() * 2;
        if (super.height < height) {
            super.height = height;
        }
    }

    public final boolean traverse(int direction, int width, int height, int[] rect) {
        // The panel switch happens only when the base traverse returns false. Up and down never
        // switch panels.
        boolean overflow = super.traverse(direction, width, height, rect);
        if (!overflow) {
            if (direction == Canvas.LEFT) {
                ((TabbedViewForm) super.form).switchPanel(2);
            } else if (direction == Canvas.RIGHT) {
                ((TabbedViewForm) super.form).switchPanel(0);
            }
        }
        return overflow;
    }

    public final void keyReleased(int keyCode) {
        if (keyCode == 32) {
            ((TabbedViewForm) super.form).switchPanel(0);
        }
    }

    public final void paint(Graphics g, int w, int h) {
        super.paint(g, w, h);
        int y = 0;
        int width = w - 2;
        int top = 2;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The value column for every row starts after the width of the three-or-more-putts label
        // plus "10/".
        int labelWidth = font.stringWidth(LocalizedStrings.getString(LocalizedStrings.threePlusPutts));
        int indentLeft = labelWidth + font.stringWidth("10/");

        // Recomputed on every paint, so the rows always reflect the store at draw time, at the
        // cost of reading it again each repaint.
        recalculateStats();
        // Each row call returns its height, which is added to y to place the next row. The last
        // row's height is not needed, so it is discarded.
        y += HoleDrawer.drawHoleRow(g, 2, top, width, indentLeft, LocalizedStrings.getString(LocalizedStrings.onePutt), this.oneCount, this.onePercent, 2);
        y += HoleDrawer.drawHoleRow(g, 2, top + y, width, indentLeft, LocalizedStrings.getString(LocalizedStrings.twoPutts), this.twoCount, this.twoPercent, 1);
        y += HoleDrawer.drawHoleRow(g, 2, y + top, width, indentLeft, LocalizedStrings.getString(LocalizedStrings.threePlusPutts), this.threePlusCount, this.threePlusPercent, 0);
        y += HoleDrawer.drawDivider(g, 2, top + y, width);
        y += HoleDrawer.drawProgressRow(g, 2, top + y, width, indentLeft, LocalizedStrings.getString(LocalizedStrings.onePuttRange), this.shortOnePuttCount, this.shortPuttCount, 2);
        y += HoleDrawer.drawProgressRow(g, 2, y + top, width, indentLeft, LocalizedStrings.getString(LocalizedStrings.threePuttRange), this.longThreePuttCount, this.longPuttCount, 0);
        y += HoleDrawer.drawDivider(g, 2, top + y, width);
        y += HoleDrawer.drawProgressRow(g, 2, top + y, width, indentLeft, LocalizedStrings.getString(LocalizedStrings.missedHigh), this.highCount, this.totalCount, 0);
        y += HoleDrawer.drawProgressRow(g, 2, top + y, width, indentLeft, LocalizedStrings.getString(LocalizedStrings.missedLow), this.lowCount, this.totalCount, 0);
        y += HoleDrawer.drawProgressRow(g, 2, top + y, width, indentLeft, LocalizedStrings.getString(LocalizedStrings.missedLong), this.longCount, this.totalCount, 0);
        y += HoleDrawer.drawProgressRow(g, 2, top + y, width, indentLeft, LocalizedStrings.getString(LocalizedStrings.missedShort), this.shortCount, this.totalCount, 0);
        y += HoleDrawer.drawProgressRow(g, 2, top + y, width, indentLeft, LocalizedStrings.getString(LocalizedStrings.missedLeft), this.leftCount, this.totalCount, 0);
        HoleDrawer.drawProgressRow(g, 2, top + y, width, indentLeft, LocalizedStrings.getString(LocalizedStrings.missedRight), this.rightCount, this.totalCount, 0);
    }

    /**
     * All counters are reset first, because the fields persist between paints and would otherwise
     * accumulate.
     */
    private void recalculateStats() {
        oneCount = 0;
        onePercent = 0;
        twoCount = 0;
        twoPercent = 0;
        threePlusCount = 0;
        threePlusPercent = 0;
        shortOnePuttCount = 0;
        shortPuttCount = 0;
        longThreePuttCount = 0;
        longPuttCount = 0;
        totalCount = 0;
        highCount = 0;
        lowCount = 0;
        longCount = 0;
        shortCount = 0;
        leftCount = 0;
        rightCount = 0;

        CourseStore2 store = new CourseStore2();
        CourseInfo info = store.getCourseInfo(this.playerIndex);
        // When CourseInfo reports nothing available, every counter stays 0 and the panel draws
        // empty rows.
        if (CourseInfo.isAvailable()) {
            for (int hole = 0; hole < 18; hole++) {
                int putts = store.getPutts(this.playerIndex, hole);
                // A putt count of 0 or less falls into no bucket and is left out of the percentage
                // total.
                if (putts == 1) {
                    ++oneCount;
                } else if (putts == 2) {
                    ++twoCount;
                } else if (putts >= 3) {
                    ++threePlusCount;
                }

                // lowBound of the first putt is taken as its length. The short range is 4 to 10
                // inclusive and the long range is 21 to 50, and lengths in between count toward
                // neither.
                short firstPuttLength = info.putt1[hole].lowBound;
                if (4 <= firstPuttLength && firstPuttLength <= 10) {
                    ++shortPuttCount;
                    if (putts == 1) {
                        ++shortOnePuttCount;
                    }
                }
                if (21 <= firstPuttLength && firstPuttLength <= 50) {
                    ++longPuttCount;
                    if (putts >= 3) {
                        ++longThreePuttCount;
                    }
                }

                // Both putts of each hole are tallied, so totalCount can reach 36 for 18 holes.
                tallyMiss(info.putt1[hole]);
                tallyMiss(info.putt2[hole]);
            }

            // Each percentage is truncated and computed only when its count is positive, so
            // totalScored is never 0 at the division. For example, 5, 10 and 3 give 27, 55 and 16,
            // which sum to 98 rather than 100.
            int totalScored = oneCount + twoCount + threePlusCount;
            if (oneCount > 0) {
                onePercent = oneCount * 100 / totalScored;
            }
            if (twoCount > 0) {
                twoPercent = twoCount * 100 / totalScored;
            }
            if (threePlusCount > 0) {
                threePlusPercent = threePlusCount * 100 / totalScored;
            }
        }
    }

    // The flags hold three two-bit fields: bits 0-1, bits 2-3 and bits 4-5.
    private void tallyMiss(ShortPair putt) {
        final short flags = putt.highBound;
        final int lineMask = 3, lineLeft = 1, lineRight = 2;
        final int lengthMask = 12, lengthShort = 4, lengthLong = 8;
        final int sideMask = 48, hLeft = 16, hRight = 32;

        int line = flags & lineMask;
        int length = flags & lengthMask;
        int sideValue = flags & sideMask;

        // A line value of 3 counts as recorded but adds to no direction.
        if (line == lineMask) {
            ++totalCount;
        } else if (line != 0 || length != 0) {
            ++totalCount;
            if (line == lineLeft) {
                ++leftCount;
                // For a left miss, side value 16 counts as low and 32 as high, and the right
                // branch reverses this. A side value of 48 counts as neither.
                if (sideValue == hLeft) {
                    ++lowCount;
                }
                if (sideValue == hRight) {
                    ++highCount;
                }
            }
            if (line == lineRight) {
                ++rightCount;
                if (sideValue == hRight) {
                    ++lowCount;
                }
                if (sideValue == hLeft) {
                    ++highCount;
                }
            }
            if (length == lengthShort) {
                ++shortCount;
            }
            if (length == lengthLong) {
                ++longCount;
            }
        }
    }
}
