/*
 * Draws a rectangular widget whose look depends on bits of its tag and on its highlighted, held
 * and focus flags. A pointer release or key code 32 reports event 0 through notifyEvent, and other
 * keys go to the superclass handler.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BorderedBox extends UiWidget {
    public BorderedBox(int id, int x, int y, int width, int height) {
        super(id);
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
    }

    public void paint(Graphics g) {
        // Tag bit 1 turns on the filled face; without it only a focus outline is drawn, and
        // nothing at all when the box is unfocused.
        if ((tag & 1) != 0) {
            int start, end;
            // The two colours are the top and bottom of the face; highlighted wins over held, and
            // held wins over focus.
            if (highlighted) {
                start = 6723942;
                end = 3368499;
            } else if (held) {
                if (hasFocus) {
                    start = 10066227;
                    end = 6710784;
                } else {
                    start = 3381555;
                    end = 26112;
                }
            } else if (hasFocus) {
                start = end = 16777113;
            } else {
                start = 15794160;
                end = 13434828;
            }
            // Tag bit 2 picks a rounded face, which is filled with the start colour alone, so the
            // end colour is not used on this path.
            if ((tag & 2) != 0) {
                // rounded face
                g.setColor(start);
                g.fillRoundRect(left, top, width, height, 8, 8);
                g.setColor(hasFocus ? 15124480 : 13056);
                // Width and height are reduced by one so the stroke stays inside the box; when
                // focused a second outline one pixel further in doubles the border.
                g.drawRoundRect(left, top, width - 1, height - 1, 8,
                        8);
                if (hasFocus) {
                    g.drawRoundRect(left + 1, top + 1, width - 3,
                            height - 3, 8, 8);
                }
            } else {
                // When both colours are equal, as in the focused-only case, a plain fill is used
                // instead of the gradient helper.
                if (start == end) {
                    g.setColor(start);
                    g.fillRect(left, top, width, height);
                } else {
                    Gradients.fillVertical(g, left, top, width, height, height,
                            start, end);
                }
                g.setColor(hasFocus ? 15124480 : 13056);
                g.drawRect(left, top, width - 1, height - 1);
                if (hasFocus) {
                    g.drawRect(left + 1, top + 1, width - 3,
                            height - 3);
                }
            }
        } else if (hasFocus) {
            g.setColor(15124480);
            g.drawRect(left, top, width - 1, height - 1);
        }
    }

    public final void onPointerUp(int x, int y) {
        // The coordinates are ignored, so any release that reaches this widget reports event 0.
        notifyEvent(0);
    }

    public final void onKey(int keyCode, int gameAction) {
        // key code 32 activates the box like a tap
        if (keyCode == 32) {
            onPointerUp(0, 0);
        } else {
            super.onKey(keyCode, gameAction);
        }
    }
}
