package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

public final class AboutPanel extends NavigableCustomItem {
    /**
     * Passes null as the item label and hands the form to the navigable base item.
     */
    public AboutPanel(final Form form) {
        super(null, form);
    }

    public final void paint(final Graphics graphics, final int width, final int height) {
        // Fills the whole item with a gradient between the two given colours, spread over the full
        // height.
        Gradients.fillVertical(graphics, 0, 0, width, height, height, 13056, 52224);
        final Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        final Font versionFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        final String title = "ParTracker";
        final int titleWidth = titleFont.stringWidth(title);
        graphics.setColor(255, 255, 255);
        graphics.setFont(titleFont);
        // The title is centred by hand because the registered mark must sit 4 pixels past its
        // right edge; e.g. width 176 and title width 100 give titleX 38 and the mark at 142.
        final int titleX = (width - titleWidth) / 2;
        final int top = 5;
        graphics.drawString(title, titleX, top, Graphics.TOP | Graphics.LEFT);
        final int markX = titleX + (titleWidth + 4);
        graphics.setFont(smallFont);
        graphics.drawString("\u00ae", markX, top, Graphics.TOP | Graphics.LEFT);
        int y = top + (titleFont.getHeight() + 4);
        graphics.setColor(204, 255, 204);
        graphics.setFont(versionFont);
        // Anchor 17 is Graphics.HCENTER | Graphics.TOP, so this line and the later ones are
        // centred on width / 2.
        graphics.drawString(LocalizedStrings.format(LocalizedStrings.versionFormat, TellaNia.getVersion()), width / 2, y, 17);
        y += versionFont.getHeight();
        graphics.setColor(153, 204, 153);
        graphics.setFont(smallFont);
        graphics.drawString(LocalizedStrings.getString(LocalizedStrings.copyright), width / 2, y, 17);
        y += smallFont.getHeight();
        graphics.drawString(LocalizedStrings.getString(LocalizedStrings.companyName), width / 2, y, 17);
        y += smallFont.getHeight();
        graphics.drawString(LocalizedStrings.getString(LocalizedStrings.allRightsReserved), width / 2, y, 17);
        y += smallFont.getHeight();
        graphics.setColor(13056);
        // A second advance with nothing drawn leaves one blank line before the trial notice.
        y += smallFont.getHeight();
        graphics.drawString("This is a trial version.", width / 2, y, 17);
        y += smallFont.getHeight();
        graphics.drawString("You can score 3 rounds.", width / 2, y, 17);
        y += smallFont.getHeight();
        graphics.drawString("To purchase, please visit", width / 2, y, 17);
        y += smallFont.getHeight();
        graphics.setFont(boldFont);
        graphics.drawString(LocalizedStrings.getString(LocalizedStrings.websiteUrl), width / 2, y, 17);
    }
}
