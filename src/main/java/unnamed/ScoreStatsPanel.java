package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

public final class ScoreStatsPanel extends NavigableCustomItem implements ScoringMarker {
    private int holeIndex;
    private int oneCount;
    private int onePercent;
    private int twoCount;
    private int twoPercent;
    private int threePlusCount;
    private int threePlusPercent;
    private int birdieCount, shortHoleCount;
    private int longHoleHardCount, longHoleCount;
    private int totalCount;
    private int leftCount, rightCount, upCount, downCount;
    private int sideOneCount, sideTwoCount;

    public ScoreStatsPanel(Form owner, int height, int minWidth, int hole) {
        super(null, owner);
        holeIndex = hole;
        super.width = height;
        super.height = HoleDrawer.getRowHeight() * 11 + HoleDrawer.getRowSpacing() * 2;
        if (super.height < minWidth) {
            super.height = minWidth;
        }
    }

    public final boolean traverse(int direction, int width, int height, int[] rect) {
        boolean overflow = super.traverse(direction, width, height, rect);
        if (!overflow) {
            if (direction == 2) {
                ((TabbedViewForm) super.form).switchPanel(2);
            } else if (direction == 5) {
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

    public final void paint(Graphics g, int a1, int a2) {
        super.paint(g, a1, a2);
        int y = 0;
        int barRed = a1 - 2;
        int offset = 2;
        Font boldFont = Font.getFont(0, 0, 8);
        int labelWidth = boldFont.stringWidth(LocalizedStrings.getString(LocalizedStrings.threePlusPutts));
        int indentLeft = labelWidth + boldFont.stringWidth("10/");

        recalculateStats();
        y += HoleDrawer.drawHoleRow(g, 2, offset, barRed, indentLeft, LocalizedStrings.getString(LocalizedStrings.onePutt), this.oneCount, this.onePercent, 2);
        y += HoleDrawer.drawHoleRow(g, 2, offset + y, barRed, indentLeft, LocalizedStrings.getString(LocalizedStrings.twoPutts), this.twoCount, this.twoPercent, 1);
        y += HoleDrawer.drawHoleRow(g, 2, y + offset, barRed, indentLeft, LocalizedStrings.getString(LocalizedStrings.threePlusPutts), this.threePlusCount, this.threePlusPercent, 0);
        y += HoleDrawer.drawDivider(g, 2, offset + y, barRed);
        y += HoleDrawer.drawProgressRow(g, 2, offset + y, barRed, indentLeft, LocalizedStrings.getString(LocalizedStrings.onePuttRange), this.birdieCount, this.shortHoleCount, 2);
        y += HoleDrawer.drawProgressRow(g, 2, y + offset, barRed, indentLeft, LocalizedStrings.getString(LocalizedStrings.threePuttRange), this.longHoleHardCount, this.longHoleCount, 0);
        y += HoleDrawer.drawDivider(g, 2, offset + y, barRed);
        y += HoleDrawer.drawProgressRow(g, 2, offset + y, barRed, indentLeft, LocalizedStrings.getString(LocalizedStrings.missedHigh), this.leftCount, this.totalCount, 0);
        y += HoleDrawer.drawProgressRow(g, 2, offset + y, barRed, indentLeft, LocalizedStrings.getString(LocalizedStrings.missedLow), this.rightCount, this.totalCount, 0);
        y += HoleDrawer.drawProgressRow(g, 2, offset + y, barRed, indentLeft, LocalizedStrings.getString(LocalizedStrings.missedLong), this.upCount, this.totalCount, 0);
        y += HoleDrawer.drawProgressRow(g, 2, offset + y, barRed, indentLeft, LocalizedStrings.getString(LocalizedStrings.missedShort), this.downCount, this.totalCount, 0);
        y += HoleDrawer.drawProgressRow(g, 2, offset + y, barRed, indentLeft, LocalizedStrings.getString(LocalizedStrings.missedLeft), this.sideOneCount, this.totalCount, 0);
        HoleDrawer.drawProgressRow(g, 2, offset + y, barRed, indentLeft, LocalizedStrings.getString(LocalizedStrings.missedRight), this.sideTwoCount, this.totalCount, 0);
    }

    private void recalculateStats() {
        oneCount = 0;
        onePercent = 0;
        twoCount = 0;
        twoPercent = 0;
        threePlusCount = 0;
        threePlusPercent = 0;
        birdieCount = 0;
        shortHoleCount = 0;
        longHoleHardCount = 0;
        longHoleCount = 0;
        totalCount = 0;
        leftCount = 0;
        rightCount = 0;
        upCount = 0;
        downCount = 0;
        sideOneCount = 0;
        sideTwoCount = 0;

        CourseStore2 database = new CourseStore2();
        CourseInfo course = database.getCourseInfo(this.holeIndex);
        if (CourseInfo.isAvailable()) {
            for (int hole = 0; hole < 18; hole++) {
                int putts = database.getPutts(this.holeIndex, hole);
                if (putts == 1) {
                    ++oneCount;
                } else if (putts == 2) {
                    ++twoCount;
                } else if (putts >= 3) {
                    ++threePlusCount;
                }

                short par = course.putt1[hole].lowBound;
                if (4 <= par && par <= 10) {
                    ++shortHoleCount;
                    if (putts == 1) {
                        ++birdieCount;
                    }
                }
                if (21 <= par && par <= 50) {
                    ++longHoleCount;
                    if (putts >= 3) {
                        ++longHoleHardCount;
                    }
                }

                tallyHole(course.putt1[hole]);
                tallyHole(course.putt2[hole]);
            }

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
    private void tallyHole(ShortPair missRates) {
        final short flags = missRates.highBound;
        final int vMask = 3, vLeft = 1, vRight = 2;
        final int hMask = 12, hLow = 4, hHigh = 8;
        final int sideMask = 48, hLeft = 16, hRight = 32;

        int vValue = flags & vMask;
        int hValue = flags & hMask;
        int sideValue = flags & sideMask;

        if (vValue == vMask) {
            ++totalCount;
        } else if (vValue != 0 || hValue != 0) {
            ++totalCount;
            if (vValue == vLeft) {
                ++sideOneCount;
                if (sideValue == hLeft) {
                    ++rightCount;
                }
                if (sideValue == hRight) {
                    ++leftCount;
                }
            }
            if (vValue == vRight) {
                ++sideTwoCount;
                if (sideValue == hRight) {
                    ++rightCount;
                }
                if (sideValue == hLeft) {
                    ++leftCount;
                }
            }
            if (hValue == hLow) {
                ++downCount;
            }
            if (hValue == hHigh) {
                ++upCount;
            }
        }
    }
}
