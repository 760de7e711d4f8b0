/*
 * Builds the averages page of one player's round, and switches to the neighbouring tabs when
 * navigation runs past its edge. Each paint calls computeStats, which walks the 18 holes from a
 * fresh CourseStore2 and fills sums and counts for each row and par column. The rows are then
 * drawn through ScoreTableHeader, with a divider between each group of
 * ScoreTableHeader.getRowCount() rows. The label column is sized once, in the constructor, from
 * the widest localized title.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

/**
 * Averages page of a player's round: score, putts, drives and the hit and
 * save rates, by the par of the hole (3, 4, 5 and all).
 */
public final class StatsPanel extends NavigableCustomItem implements ScoringMarker {
    // the rows, in groups of ScoreTableHeader.getRowCount()
    private static final int[] rowTitles = { LocalizedStrings.aveScore,
            LocalizedStrings.avePutts, LocalizedStrings.avePuttsGir,
            LocalizedStrings.aveDrive, LocalizedStrings.percentFairways,
            LocalizedStrings.percentGreens, LocalizedStrings.percentSandSaves,
            LocalizedStrings.percentScrambling, LocalizedStrings.percentUpAndDown };

    // how ScoreTableHeader.drawRow shows each row: 2 decimal, 0 average, 1 percent
    private static final int[] rowTypes = { 2, 2, 2, 0, 1, 1, 1, 1, 1 };

    private int playerIndex;
    private ScoreTableHeader table;
    /**
     * Indexed [row][column], with rows as in rowTitles. Columns 0 to 2 hold par 3, 4 and 5 holes,
     * and column 3 holds every scored hole; drawRow builds each shown value from a sum and its
     * count.
     */
    private int[][] sums;
    private int[][] counts;

    public StatsPanel(Form owner, int width, int height, int playerIndex) {
        super(null, owner, width, height);
        this.playerIndex = playerIndex;

        // size the label column for the widest title
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Titles are compared by their drawn width in the small font, not by character count,
        // because the drawn width decides the column. On a tie the earlier title is kept.
        String widest = "";
        for (int i = 0; i < rowTitles.length; i++) {
            String title = LocalizedStrings.getString(rowTitles[i]);
            if (font.stringWidth(title) > font.stringWidth(widest)) {
                widest = title;
            }
        }
        table = new ScoreTableHeader(width, widest);

        // One extra row height is reserved for the header that paint draws first, plus three
        // pixels for each whole group of rows; the integer division drops a partial last group.
        int groups = rowTitles.length / ScoreTableHeader.getRowCount();
        super.height = (rowTitles.length + 1) * table.rowHeight + groups * 3;
        // The item is never made smaller than the height it was given.
        if (super.height < height) {
            super.height = height;
        }
    }

    public final boolean traverse(int dir, int viewWidth, int viewHeight, int[] visRect) {
        boolean traversed = super.traverse(dir, viewWidth, viewHeight, visRect);
        // Only when the base item cannot move further does a left press open panel 0 and a right
        // press open panel 2. The base result is returned unchanged, so a switch still reports no
        // traversal.
        if (!traversed) {
            if (dir == Canvas.LEFT) {
                ((TabbedViewForm) form).switchPanel(0);
            } else if (dir == Canvas.RIGHT) {
                ((TabbedViewForm) form).switchPanel(2);
            }
        }
        return traversed;
    }

    public final void keyReleased(int keyCode) {
        // Key code 32 also opens panel 2; other keys do nothing here.
        if (keyCode == 32) {
            ((TabbedViewForm) form).switchPanel(2);
        }
    }

    public final void paint(Graphics g, int w, int h) {
        super.paint(g, w, h);
        // The statistics are rebuilt on every paint, so the page shows scores changed since the
        // last draw.
        computeStats();

        int y = table.drawHeader(g, 0, 0, w);
        for (int row = 0; row < rowTitles.length; row++) {
            // A divider goes before the first row of each group after the first; with a group size
            // of 3 that is before rows 3 and 6.
            if (row > 0 && row % ScoreTableHeader.getRowCount() == 0) {
                y += table.drawDivider(g, 2, y + 1);
            }
            y += table.drawRow(g, 2, y, LocalizedStrings.getString(rowTitles[row]),
                    sums[row], counts[row], rowTypes[row]);
        }
    }

    // adds a value to the column of the par and to the "all" column
    private void add(int row, int column, int value) {
        // A column of -1 marks a par outside 3 to 5. Such a hole still counts toward column 3, the
        // all-holes value, but toward no par column.
        if (column >= 0) {
            sums[row][column] += value;
            counts[row][column]++;
        }
        sums[row][3] += value;
        counts[row][3]++;
    }

    private void computeStats() {
        // New arrays are made on each call, so values never pile up across paints.
        sums = new int[rowTitles.length][4];
        counts = new int[rowTitles.length][4];

        CourseStore2 store = new CourseStore2();
        CourseInfo info = store.getCourseInfo(playerIndex);
        boolean showPutts = store.showsPutts(playerIndex);
        for (int hole = 0; hole < 18; hole++) {
            int strokes = store.getScore(playerIndex, hole);
            // A hole with 0 strokes is left out of every row.
            if (strokes == 0) {
                continue;
            }
            int par = store.getPar(playerIndex, hole);
            int putts = store.getPutts(playerIndex, hole);
            // Par 3 maps to column 0, par 4 to column 1 and par 5 to column 2.
            int column = (3 <= par && par <= 5) ? par - 3 : -1;

            add(0, column, strokes);
            int drive = info.drives[hole].lowBound;
            // Only a positive drive length is averaged, so zero values do not pull the average
            // down.
            if (drive > 0) {
                add(3, column, drive);
            }
            // The fairway rate counts only par 4 and longer holes. A hole adds 1 when the top four
            // bits of highBound equal 1 and 0 otherwise, so the rate is hits over eligible holes.
            if (par >= 4) {
                add(4, column, (info.drives[hole].highBound & 0xF000) == 0x1000 ? 1 : 0);
            }
            // The putting, greens and scrambling rows all need putts, so they are filled only when
            // the store shows putts for this player.
            if (showPutts) {
                // A green counts as hit when there are at least two strokes to spare for par. On a
                // par 4, 4 strokes with 2 putts gives 2 <= 2, a hit. 5 strokes with 2 putts gives
                // 3 <= 2, a miss, and that hole scores 0 for scrambling because 5 > 4.
                boolean green = strokes - putts <= par - 2;
                add(1, column, putts);
                if (green) {
                    add(2, column, putts);
                } else {
                    // scrambling: par or better after missing the green
                    add(7, column, strokes <= par ? 1 : 0);
                }
                add(5, column, green ? 1 : 0);
            }

            // the short game shot says whether the hole was saved, and from a bunker
            ShortPair chip = info.chip1[hole];
            // An all-zero pair means no short game shot, and the hole then counts in neither save
            // row.
            if (chip.highBound != 0 || chip.lowBound != 0) {
                // The hole is saved when the top four bits of highBound equal 3. The same 1 or 0
                // also goes to the sand save row when bits 5 to 7 of highBound equal 0xA0, so sand
                // saves are a subset of up-and-down attempts.
                int saved = (chip.highBound & 0xF000) == 0x3000 ? 1 : 0;
                add(8, column, saved);
                if ((chip.highBound & 0xE0) == 0xA0) {
                    add(6, column, saved);
                }
            }
        }
    }
}
