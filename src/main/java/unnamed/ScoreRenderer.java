package unnamed;

import javax.microedition.lcdui.Graphics;

public interface ScoreRenderer
{
  void render(Graphics g, ListBox box, int hole, int score, int state);
  void fillScores(ListBox box, int hole, int[] scores);
};
