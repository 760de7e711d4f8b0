package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

public final class ScoreTablePanel extends NavigableCustomItem implements ScoringMarker
{
  private Font tableFont, normalFont, boldFont;
  private ScoreTableRenderer table;
  private int roundIndex;

  public ScoreTablePanel(Form panel, int width, int height, int roundIndex)
  {
    super(null, panel, width, height);

    this.roundIndex = roundIndex;

    normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    tableFont = normalFont;
    boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    sizeChanged(width, height);
  }

  public final boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visibleRect)
  {
    boolean b = super.traverse(dir, viewportWidth, viewportHeight, visibleRect);
    if (!b)
    {
      if (dir == Canvas.LEFT)
        ((TabbedViewForm)super.form).switchPanel(3);
      else if (dir == Canvas.RIGHT)
        ((TabbedViewForm)super.form).switchPanel(1);
    }
    return b;
  }

  public final void keyReleased(int code)
  {
    if (code == 32)
      ((TabbedViewForm)super.form).switchPanel(1);
  }

  public final void paint(Graphics g, int width, int height)
  {
    super.paint(g, width, height);

    // Get scores from store
    CourseStore2 cs = new CourseStore2();
    int sumPoints = 0, sumScore = 0, overPar = 0, sumPutts = 0, n = 0, sumAdj = 0, pcount = 0;
    int handicapPer9 = cs.getHandicap(roundIndex);
    int[] holeNums = new int[9];
    String[] scores = new String[9];
    String[] putts = new String[9];
    int[] markers = new int[9];
    int[] pars = new int[9];
    boolean showPutts = cs.showsPutts(roundIndex);
    int hole, i, j, y, xpar;
    int loc = LocalizedStrings.outLower;
    hole = 0;
    y = 0;
    // Walk through the holes
    for (i = 0; i < 2; i++)
    {
      int par = 0, score = 0, pt = 0;
      for (j = 0; j < 9; j++, hole++)
      {
        // Initialize variables
        holeNums[j] = hole + 1;
        scores[j] = null;
        putts[j] = null;

        // Fetch data from the store
        int s = cs.getScore(roundIndex, hole);
        int pu = cs.getPutts(roundIndex, hole);
        int p = cs.getPar(roundIndex, hole);
        pars[j] = p;
        par += p;
        score += s;
        
        // Fetch penalties count for the hole
        pcount += cs.getPenalties(roundIndex, hole);
 
        if (s == 0)
        {
          // Draw an empty hole
          scores[j] = putts[j] = null;
          continue;
        }
        scores[j] = Integer.toString(s);
        if (showPutts)
        {
          pt += pu;
          putts[j] = Integer.toString(pu);
        }
        n++;
 
        // Add this hole's adjusted score to our total
        int adj = cs.getStrokes(roundIndex, hole, handicapPer9);
        sumAdj += adj;

        // Running total against par
        int delta = s - p;
        overPar += delta;

        // Check if we picked up this hole
        if (cs.isFlagSet(roundIndex, hole, 1))
        {
          // No putts recorded, so putts should be empty
          scores[j] = "Ø";
          if (pu == 0)
            putts[j] = null;
          markers[j] = 0;  // no marker
          continue;
        }
 
        // Mark scores under par and at par
        markers[j] = (delta < 0 ? 3 :
          (delta == 0 ? 5 :
          0));

        // Compare with adjusted
        int err = (delta - adj);

        // Points scored on this hole?
        int points = 2 - err;
        if (points > 0)
          sumPoints += points;
      }
      // Render the rows for this nine
      y += table.drawRow(g, 0, y, LocalizedStrings.getString(LocalizedStrings.holeLower), 
        LocalizedStrings.getString(loc), holeNums, true);
      table.cellFont = tableFont;
      y += table.drawRow(g, 0, y, LocalizedStrings.getString(LocalizedStrings.scoreLower),
        Integer.toString(score), scores, markers);
      table.cellFont = normalFont;
      if (showPutts)
        y += table.drawRow(g, 0, y, LocalizedStrings.getString(LocalizedStrings.puttsLower),
          Integer.toString(pt), putts, null);
      y += table.drawRow(g, 0, y, LocalizedStrings.getString(LocalizedStrings.parLower), 
        Integer.toString(par), pars, false);
      y += 1;
      sumPutts += pt;
      sumScore += score;
      loc = LocalizedStrings.inLower;
    }

    // Draw total putts here
    g.setColor(0x00, 0x00, 0x00);
    g.setFont(tableFont);
    int xtot = 4 +tableFont.stringWidth(LocalizedStrings.getString(LocalizedStrings.penalties)) + 10;
    if (showPutts && sumPutts > 0)
    {
      g.drawString(LocalizedStrings.getString(LocalizedStrings.putts), 4, y, Graphics.LEFT | Graphics.TOP);
      g.drawString(Integer.toString(sumPutts), xtot, y, Graphics.LEFT | Graphics.TOP);
    }
    if (pcount > 0)
    {
      int py = y + tableFont.getHeight();
      g.drawString(LocalizedStrings.getString(LocalizedStrings.penalties), 4, py, Graphics.LEFT | Graphics.TOP);
      g.drawString(Integer.toString(pcount), xtot, py, Graphics.LEFT | Graphics.TOP);
    }

    // Draw totals here
    g.setFont(boldFont);
    xpar = width - boldFont.stringWidth(LocalizedStrings.getString(LocalizedStrings.evenScore)) - 10;
    width -= 2;
    int h = boldFont.getHeight();
    g.drawString(LocalizedStrings.getString(LocalizedStrings.total), xpar, y, Graphics.RIGHT | Graphics.TOP);
    g.drawString(Integer.toString(sumScore), width, y, Graphics.RIGHT | Graphics.TOP);

    y += h;
    if (y + 2 * h < super.height)
    {
      if (n == 9)
        handicapPer9 = sumAdj;
      g.drawString(LocalizedStrings.getString(LocalizedStrings.hdcpShort), xpar, y, Graphics.RIGHT | Graphics.TOP);
      g.drawString(handicapPer9 >= 0 ? Integer.toString(handicapPer9) : "+" + Integer.toString(-handicapPer9), width, y, Graphics.RIGHT | Graphics.TOP);
      y += h;
    }
    // Points, net or over-par line
    String second;
    if (cs.hasFlag(2))
    {
      g.drawString(LocalizedStrings.getString(LocalizedStrings.points), xpar, y, Graphics.RIGHT | Graphics.TOP);
      second = Integer.toString(sumPoints);
    }
    else if (n == 9 || n == 18)
    {
      g.drawString(LocalizedStrings.getString(LocalizedStrings.net), xpar, y, Graphics.RIGHT | Graphics.TOP);
      second = Integer.toString(sumScore - sumAdj);
    }
    else
    {
      g.drawString(LocalizedStrings.getString(LocalizedStrings.parShort), xpar, y, Graphics.RIGHT | Graphics.TOP);
      second = LocalizedStrings.getString(LocalizedStrings.evenScore);
      if (overPar > 0)
        second = "+" + Integer.toString(overPar);
      else if (overPar < 0)
        second = Integer.toString(overPar);
    }
    g.drawString(second, width, y, Graphics.RIGHT | Graphics.TOP);
  }

  public final void sizeChanged(int width, int height)
  {
    super.width = width;
    int labelWidth = normalFont.stringWidth(LocalizedStrings.getString(LocalizedStrings.scoreLower)) + 4;
    int cellWidth = tableFont.stringWidth("100") + 4;
    int holeWidth = (super.width - labelWidth - cellWidth) / 9;
    table = new ScoreTableRenderer(super.width, labelWidth, holeWidth, cellWidth, normalFont, tableFont, boldFont);
    super.height = table.getRowHeight();
    super.height = (4*super.height) + 1;
    super.height *= 2; // front + back
    super.height += 3 * boldFont.getHeight();
    if (super.height < height)
      super.height = height;
  }
};
