/*
 * Draws a per-player round summary: counts and rounded percentages of each score relative to par,
 * plus greens in regulation and fairways hit. paint recomputes the statistics from the course
 * store on every repaint, then draws six score rows, a divider and two stat rows. Left or right
 * traversal that the base class does not take, and the space key, switch the parent tabbed form's
 * panel.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

/**
 * Summary page for current round showing the number of each score type (eagles, birdies, etc...).
 */
public final class ScoreSummaryItem extends NavigableCustomItem implements ScoringMarker {
    private int playerIndex;
    private int eagles, eaglePct;
    private int birdies, birdiePct;
    private int pars, parPct;
    private int bogeys, bogeyPct;
    private int doubleBogeys, doubleBogeyPct;
    private int otherCount, otherPct;
    private int greenHits, greenPct;
    private int fairwayHits, fairwayPct;

    public ScoreSummaryItem(Form parent, int viewWidth, int minHeight, int playerIndex) {
        super(null, parent);

        this.playerIndex = playerIndex;
        width = viewWidth;
        // Eight row heights cover the six score rows and the two stat rows; minHeight raises the
        // height when it is larger.
        height = HoleDrawer.getRowHeight() * 8;
        if (height < minHeight)
            height = minHeight;
    }

    public boolean traverse(int dir, int viewWidth, int viewHeight, int[] visRect) {
        boolean traversed = false;

        // Runs only when the base class does not consume the move: left goes to panel 1, right to
        // panel 3, and any other direction returns false without switching.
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
        // Every row uses the width of the triple-bogeys label as its label column.
        int labelWidth = font.stringWidth(LocalizedStrings.getString(LocalizedStrings.tripleBogeysPlus));

        // Stats are recomputed on each paint, so they include scores entered since the last
        // repaint.
        computeStats();

        // Draw score type rows
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.eagles), eagles, eaglePct, 2);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.birdies), birdies, birdiePct, 2);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.pars), pars, parPct, 1);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.bogeys), bogeys, bogeyPct, 0);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.doubleBogeys), doubleBogeys, doubleBogeyPct, 0);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.tripleBogeysPlus), otherCount, otherPct, 0);

        y += HoleDrawer.drawDivider(g, x, y, width);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.greensInReg), greenHits, greenPct, 1);
        y += HoleDrawer.drawHoleRow(g, x, y, width, labelWidth, LocalizedStrings.getString(LocalizedStrings.fairwaysHit), fairwayHits, fairwayPct, 1);
    }

    /**
     * Counts come from the 18 holes for playerIndex, and a hole counts only once it has strokes
     * above zero.
     */
    private void computeStats() {
        int playedHoles = 0, fairwayHoles = 0;

        eagles = 0; eaglePct = 0;
        birdies = 0; birdiePct = 0;
        pars = 0; parPct = 0;
        bogeys = 0; bogeyPct = 0;
        doubleBogeys = 0; doubleBogeyPct = 0;
        otherCount = 0; otherPct = 0;
        greenHits = 0; greenPct = 0;
        fairwayHits = 0; fairwayPct = 0;

        CourseStore2 courseStore = new CourseStore2();
        CourseInfo course = courseStore.getCourseInfo(playerIndex);
        boolean showPutts = courseStore.showsPutts(playerIndex);
        for (int i = 0; i < 18; i++) {
            int par = courseStore.getPar(playerIndex, i);
            int strokes = courseStore.getScore(playerIndex, i);
            int putts = courseStore.getPutts(playerIndex, i);

            if (strokes > 0) {
                playedHoles++;
                if (par >= 4) {
                    fairwayHoles++;
                    // A fairway hit is counted only on par-4-or-longer holes, when the top four
                    // bits of the drive's highBound equal 1.
                    if ((course.drives[i].highBound & 0xf000) == 0x1000)
                        fairwayHits++;
                }

                int diff = strokes - par;
                // Green in regulation means strokes before putting are at most par minus 2,
                // counted only when putts are shown. Par 4 with 5 strokes and 2 putts gives 3 > 2,
                // a miss; 4 strokes with 2 putts gives 2, a hit.
                if (showPutts && strokes - putts <= par - 2)
                    greenHits++;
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
                        // Scores better than eagle (diff below -2) fall into no row.
                        if (diff > 2)
                            otherCount++;
                        break;
                }
            }
        }

        // Percentages are rounded: 1 eagle in 18 holes gives (1000 / 18 + 5) / 10 = (55 + 5) / 10
        // = 6. The count > 0 guard means playedHoles is nonzero in the division.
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
        if (greenHits > 0)
            greenPct = (((greenHits * 1000) / playedHoles) + 5) / 10;
        // Fairways are a share of the par-4-plus holes played, not of all holes played.
        if (fairwayHits > 0)
            fairwayPct = (((fairwayHits * 1000) / fairwayHoles) + 5) / 10;
    }
}
