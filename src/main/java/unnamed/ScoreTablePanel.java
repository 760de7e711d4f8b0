/*
 * Shows one player's scorecard as two nine-hole tables, each with hole, score, optional putts and
 * par rows, followed by putt and penalty counts and a totals block. Every paint reads its values
 * afresh from a new CourseStore2. sizeChanged rebuilds the ScoreTableRenderer that paint draws
 * with and sets the item height. Moving left or right past the item's edge, or key code 32,
 * switches the owning TabbedViewForm to another panel.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

public final class ScoreTablePanel extends NavigableCustomItem implements ScoringMarker
{
  private Font tableFont, normalFont, boldFont;
  private ScoreTableRenderer table;
  private int playerIndex;

  public ScoreTablePanel(Form owner, int width, int height, int playerIndex)
  {
    super(null, owner, width, height);

    this.playerIndex = playerIndex;

    normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    tableFont = normalFont;
    boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    // Called here so that table exists before the first paint uses it.
    sizeChanged(width, height);
  }

  public final boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visibleRect)
  {
    // Only when the base item cannot move further does left open panel 3 and right open panel 1.
    boolean traversed = super.traverse(dir, viewportWidth, viewportHeight, visibleRect);
    if (!traversed)
    {
      if (dir == Canvas.LEFT)
        ((TabbedViewForm)super.form).switchPanel(3);
      else if (dir == Canvas.RIGHT)
        ((TabbedViewForm)super.form).switchPanel(1);
    }
    return traversed;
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
    int sumPoints = 0, sumScore = 0, overPar = 0, sumPutts = 0, holesPlayed = 0, sumAdj = 0, penaltyCount = 0;
    int handicap = cs.getHandicap(playerIndex);
    // These arrays are reused for each nine: j is the hole within the current nine, while hole
    // keeps counting from 0 to 17.
    int[] holeNums = new int[9];
    String[] scores = new String[9];
    String[] putts = new String[9];
    int[] markers = new int[9];
    int[] pars = new int[9];
    boolean showPutts = cs.showsPutts(playerIndex);
    int hole, i, j, y, labelX;
    int nineLabel = LocalizedStrings.outLower;
    hole = 0;
    y = 0;
    // Walk through the holes
    for (i = 0; i < 2; i++)
    {
      int par = 0, score = 0, ninePutts = 0;
      for (j = 0; j < 9; j++, hole++)
      {
        // Initialize variables
        holeNums[j] = hole + 1;
        scores[j] = null;
        putts[j] = null;

        // Fetch data from the store
        int strokes = cs.getScore(playerIndex, hole);
        int holePutts = cs.getPutts(playerIndex, hole);
        int holePar = cs.getPar(playerIndex, hole);
        pars[j] = holePar;
        par += holePar;
        // Unplayed holes add no strokes but still add their par to the nine's totals.
        score += strokes;
        
        // Fetch penalties count for the hole
        penaltyCount += cs.getPenalties(playerIndex, hole);
 
        // A stroke count of zero means the hole was not played, so it skips the played count,
        // putts, handicap strokes and points.
        if (strokes == 0)
        {
          // Draw an empty hole
          scores[j] = putts[j] = null;
          continue;
        }
        scores[j] = Integer.toString(strokes);
        if (showPutts)
        {
          ninePutts += holePutts;
          putts[j] = Integer.toString(holePutts);
        }
        holesPlayed++;
 
        // Add this hole's adjusted score to our total
        int adj = cs.getStrokes(playerIndex, hole, handicap);
        // sumAdj collects the handicap strokes for the net score. When exactly nine holes are
        // played, it also replaces the displayed handicap.
        sumAdj += adj;

        // Running total against par
        int delta = strokes - holePar;
        // Strokes, over-par and handicap strokes are already counted at this point, so a picked-up
        // hole still affects every total except points.
        overPar += delta;

        // Check if we picked up this hole
        if (cs.isFlagSet(playerIndex, hole, 1))
        {
          // No putts recorded, so putts should be empty
          scores[j] = "Ø";
          if (holePutts == 0)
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
        LocalizedStrings.getString(nineLabel), holeNums, true);
      // Each drawRow returns the height it used, so y stacks the rows. Only the score row switches
      // cellFont to tableFont.
      table.cellFont = tableFont;
      y += table.drawRow(g, 0, y, LocalizedStrings.getString(LocalizedStrings.scoreLower),
        Integer.toString(score), scores, markers);
      table.cellFont = normalFont;
      if (showPutts)
        y += table.drawRow(g, 0, y, LocalizedStrings.getString(LocalizedStrings.puttsLower),
          Integer.toString(ninePutts), putts, null);
      y += table.drawRow(g, 0, y, LocalizedStrings.getString(LocalizedStrings.parLower), 
        Integer.toString(par), pars, false);
      y += 1;
      sumPutts += ninePutts;
      sumScore += score;
      // After the front nine, the total label changes from out to in.
      nineLabel = LocalizedStrings.inLower;
    }

    // Draw total putts here
    g.setColor(0x00, 0x00, 0x00);
    g.setFont(tableFont);
    // Values line up in one column just past the widest label, the penalties text, plus 10 pixels.
    int valueX = 4 +tableFont.stringWidth(LocalizedStrings.getString(LocalizedStrings.penalties)) + 10;
    if (showPutts && sumPutts > 0)
    {
      g.drawString(LocalizedStrings.getString(LocalizedStrings.putts), 4, y, Graphics.LEFT | Graphics.TOP);
      g.drawString(Integer.toString(sumPutts), valueX, y, Graphics.LEFT | Graphics.TOP);
    }
    if (penaltyCount > 0)
    {
      // The penalty line sits one line below the putts line, even when putts are not drawn.
      int py = y + tableFont.getHeight();
      g.drawString(LocalizedStrings.getString(LocalizedStrings.penalties), 4, py, Graphics.LEFT | Graphics.TOP);
      g.drawString(Integer.toString(penaltyCount), valueX, py, Graphics.LEFT | Graphics.TOP);
    }

    // Draw totals here
    g.setFont(boldFont);
    // Labels end at a point left of the values, wide enough for the even-score text. Width is
    // reduced by 2 so the values end 2 pixels inside the edge.
    labelX = width - boldFont.stringWidth(LocalizedStrings.getString(LocalizedStrings.evenScore)) - 10;
    width -= 2;
    int lineHeight = boldFont.getHeight();
    g.drawString(LocalizedStrings.getString(LocalizedStrings.total), labelX, y, Graphics.RIGHT | Graphics.TOP);
    g.drawString(Integer.toString(sumScore), width, y, Graphics.RIGHT | Graphics.TOP);

    y += lineHeight;
    // The handicap line is drawn only if it and one more line still fit within the item height.
    if (y + 2 * lineHeight < super.height)
    {
      if (holesPlayed == 9)
        handicap = sumAdj;
      g.drawString(LocalizedStrings.getString(LocalizedStrings.hdcpShort), labelX, y, Graphics.RIGHT | Graphics.TOP);
      // Negative handicaps are shown as plus handicaps, so -2 appears as +2.
      g.drawString(handicap >= 0 ? Integer.toString(handicap) : "+" + Integer.toString(-handicap), width, y, Graphics.RIGHT | Graphics.TOP);
      y += lineHeight;
    }
    // Points, net or over-par line
    String value;
    // With flag 2 set, the points total is shown. Otherwise exactly 9 or 18 played holes show the
    // net score (strokes minus handicap strokes), and any other count shows the score against par.
    if (cs.hasFlag(2))
    {
      g.drawString(LocalizedStrings.getString(LocalizedStrings.points), labelX, y, Graphics.RIGHT | Graphics.TOP);
      value = Integer.toString(sumPoints);
    }
    else if (holesPlayed == 9 || holesPlayed == 18)
    {
      g.drawString(LocalizedStrings.getString(LocalizedStrings.net), labelX, y, Graphics.RIGHT | Graphics.TOP);
      value = Integer.toString(sumScore - sumAdj);
    }
    else
    {
      g.drawString(LocalizedStrings.getString(LocalizedStrings.parShort), labelX, y, Graphics.RIGHT | Graphics.TOP);
      // Even par shows the even-score text; otherwise a signed number such as +3 or -2 is shown.
      value = LocalizedStrings.getString(LocalizedStrings.evenScore);
      if (overPar > 0)
        value = "+" + Integer.toString(overPar);
      else if (overPar < 0)
        value = Integer.toString(overPar);
    }
    g.drawString(value, width, y, Graphics.RIGHT | Graphics.TOP);
  }

  public final void sizeChanged(int width, int height)
  {
    super.width = width;
    int labelWidth = normalFont.stringWidth(LocalizedStrings.getString(LocalizedStrings.scoreLower)) + 4;
    int cellWidth = tableFont.stringWidth("100") + 4;
    // The nine hole columns share the width left after the label column and a total column sized
    // for three digits.
    int holeWidth = (super.width - labelWidth - cellWidth) / 9;
    table = new ScoreTableRenderer(super.width, labelWidth, holeWidth, cellWidth, normalFont, tableFont, boldFont);
    super.height = table.getRowHeight();
    // Each nine gets four rows plus a 1-pixel gap, doubled for both nines, and three bold lines
    // are added for the totals. The result is never less than the offered height.
    super.height = (4*super.height) + 1;
    super.height *= 2; // front + back
    super.height += 3 * boldFont.getHeight();
    if (super.height < height)
      super.height = height;
  }
};
