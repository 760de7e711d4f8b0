package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

/**
 * Summary page for current round showing the number of each score type (eagles, birdies, etc...).
 */
public final class ScoreSummaryItem extends NavigableCustomItem implements ScoringMarker {
    private int courseId;
    private int eagles, eaglePct;
    private int birdies, birdiePct;
    private int pars, parPct;
    private int bogeys, bogeyPct;
    private int doubleBogeys, doubleBogeyPct;
    private int otherCount, otherPct;
    private int gpsHoles, gpsPct;
    private int flaggedHoles, flaggedPct;

    public ScoreSummaryItem(Form parent, int index, int topY, int courseId) {
        super(null, parent);

        this.courseId = courseId;
        width = index;
        height = HoleDrawer.getRowHeight() * 8;
        if (height < topY)
            height = topY;
    }

    public boolean traverse(int dir, int viewWidth, int viewHeight, int[] visRect) {
        boolean traversed = false;

        if ((traversed = super.traverse(dir, viewWidth, viewHeight, visRect)) == false) {
            int panelIndex = -1;
            if (dir == Canvas.LEFT) {
                panelIndex = 1;
            }
            else if (dir == Canvas.RIGHT)
                panelIndex = 3;
            else return traversed;

            ((TabbedViewForm) form).switchPanel(panelIndex);
        }

        return traversed;
    }

    public void keyReleased(int keyCode) {
        // Space key
        if (keyCode == 32)
            ((TabbedViewForm) form).switchPanel(3);
    }

    public void paint(Graphics g, int w, int h) {
        super.paint(g, w, h);

        int y = 2;
        int x = 2;
        int width = w - 2;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int labelWidth = font.stringWidth(LocalizedStrings.getString(LocalizedStrings.tripleBogeysPlus));

        computeStats();

        // Draw score type rows
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.eagles), eagles, eaglePct, 2);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.birdies), birdies, birdiePct, 2);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.pars), pars, parPct, 1);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.bogeys), bogeys, bogeyPct, 0);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.doubleBogeys), doubleBogeys, doubleBogeyPct, 0);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.tripleBogeysPlus), otherCount, otherPct, 0);

        y += HoleDrawer.drawDivider(g, x, y, width);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.greensInReg), gpsHoles, gpsPct, 1);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.fairwaysHit), flaggedHoles, flaggedPct, 1);
    }

    private void computeStats() {
        int playedHoles = 0, longHoles = 0;

        eagles = 0; eaglePct = 0;
        birdies = 0; birdiePct = 0;
        pars = 0; parPct = 0;
        bogeys = 0; bogeyPct = 0;
        doubleBogeys = 0; doubleBogeyPct = 0;
        otherCount = 0; otherPct = 0;
        gpsHoles = 0; gpsPct = 0;
        flaggedHoles = 0; flaggedPct = 0;

        CourseStore2 courseStore = new CourseStore2();
        CourseInfo course = courseStore.getCourseInfo(courseId);
        boolean hasGpsData = courseStore.showsPutts(courseId);
        for (int i = 0; i < 18; i++) {
            int par = courseStore.getPar(courseId, i);
            int strokes = courseStore.getScore(courseId, i);
            int hcp = courseStore.getPutts(courseId, i);

            if (strokes > 0) {
                playedHoles++;
                if (par >= 4) {
                    longHoles++;
                    if ((course.drives[i].highBound & 0xf000) == 0x1000)
                        flaggedHoles++;
                }

                int diff = strokes - par;
                if (hasGpsData && strokes - hcp <= par - 2)
                    gpsHoles++;
                switch (diff) {
                    case -2 :
                        eagles++;
                        break;
                    case -1 :
                        birdies++;
                        break;
                    case 0 :
                        pars++;
                        break;
                    case 1 :
                        bogeys++;
                        break;
                    case 2 :
                        doubleBogeys++;
                        break;
                    default :
                        if (diff > 2)
                            otherCount++;
                        break;
                }
            }
        }

        if (eagles > 0)
            eaglePct = (((eagles * 1000) / playedHoles) + 5) / 10;
        if (birdies > 0)
            birdiePct = (((birdies * 1000) / playedHoles) + 5) / 10;
        if (pars > 0)
            parPct = (((pars * 1000) / playedHoles) + 5) / 10;
        if (bogeys > 0)
            bogeyPct = (((bogeys * 1000) / playedHoles) + 5) / 10;
        if (doubleBogeys > 0)
            doubleBogeyPct = (((doubleBogeys * 1000) / playedHoles) + 5) / 10;
        if (otherCount > 0)
            otherPct = (((otherCount * 1000) / playedHoles) + 5) / 10;
        if (gpsHoles > 0)
            gpsPct = (((gpsHoles * 1000) / playedHoles) + 5) / 10;
        if (flaggedHoles > 0)
            flaggedPct = (((flaggedHoles * 1000) / longHoles) + 5) / 10;
    }
}
