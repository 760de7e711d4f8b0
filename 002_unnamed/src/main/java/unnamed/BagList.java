package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class BagList extends List implements CommandListener {

    private Displayable back;
    private g entry;
    private Image bagImage;
    private Image noBagImage;
    private int bagMask;

    public BagList(Displayable back, g entry) {
        
        super("", List.IMPLICIT);
        this.back = back;
        this.entry = entry;
                
        // set the title
        setTitle(dm.a(dm.ah, entry.a_4));

        // set commands
        Command c1 = new Command(dm.a(dm.gh), el.f, 1);
        addCommand(c1);
        addCommand(new Command(dm.a(dm.aQ), el.d, 2));
        addCommand(new Command(dm.a(dm.T), el.e, 3));
        setSelectCommand(c1);

        // load images
        try {
            bagImage = Image.createImage("/bag.png");
            noBagImage = Image.createImage("/nobag.png");
        }
        catch (Exception ignore) {}

        bagMask = entry.e;
        if (bagMask == 0) bagMask = -1;
        
        for (int i = 1; i < aa.a_3.length - 1; i++) {
            Image image = ((bagMask & (1 << aa.a_2[i])) != 0) ?
                bagImage : noBagImage;
            append(aa.a_3[i], image);
        }

        setCommandListener(this);
        
    }
    
    public final void commandAction(Command c, Displayable s) {
        if (c.getPriority() == 1 || c == List.SELECT_COMMAND) {
            int index = getSelectedIndex();
            if (index >= 0) {
                int tag = 1 << aa.a_2[index+1];
                bagMask ^= tag;
                Image image = ((bagMask & tag) != 0) ?
                    bagImage : noBagImage;
                set(index, aa.a_3[index+1], image);
            }
        }
        else {
            if (c.getPriority() == 2) {
                entry.e = bagMask;
                if (back instanceof aa) {
                    e.a_3().a.b(entry);
                    // refresh list
                    ((aa)back).b();
                }
            }
            TellaNia.display.setCurrent(back);
        }
    }
    
}
