package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Form;

/**
 * The form all screens are built on; its size leaves out the per-phone
 * margins kept in <code>TellaNia.adjWidth</code> and <code>adjHeight</code>.
 */
public abstract class BaseForm extends Form {
    public BaseForm(String title) {
        super(title);
    }

    /**
     * Subtracted on every call, so layouts get the usable area, not the raw screen size.
     */
    public int getWidth() {
        return super.getWidth() - TellaNia.adjWidth;
    }

    public int getHeight() {
        return super.getHeight() - TellaNia.adjHeight;
    }
}
