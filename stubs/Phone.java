/*
 * Phone: starts MicroEmulator 2.0.4 with the keys of a Form handed on to the Form's CustomItem,
 * as a MIDP 2.0 phone does. MicroEmulator 2.0.4 never gives a CustomItem the focus (its
 * Item.isFocusable() is false for one, and Form sends keys only to a focused item), so no key
 * would reach ScoreMate's screens, which are Forms holding one CustomItem. It also tells a Form's
 * listener of a ChoiceGroup only when its selection changed, as MIDP 2.0 asks: MicroEmulator 2.0.4
 * tells it when a popup merely opens. A stand-in fix for the host, not part of the MIDlet.
 * It runs commands on the emulator's event thread, as a MIDP phone does.
 *
 * Run (JDK 17):  java -cp <microemulator-2.0.4.jar> stubs/Phone.java [MicroEmulator arguments]
 * Tests call Phone.watch() after starting org.microemu.app.Headless.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;

public class Phone {
    private static CustomItem entered;

    public static void main(String[] args) throws Exception {
        watch();
        org.microemu.app.Main.main(args);
    }

    /** Wraps the display access of each MIDlet that runs, once it has one. */
    public static void watch() {
        Thread watcher = new Thread(() -> {
            while (true) {
                try {
                    wrapped();
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException e) {
                    // the MIDlet is starting or stopping: look again
                }
            }
        }, "Phone keys");
        watcher.setDaemon(true);
        watcher.start();
    }

    /** The display access of the MIDlet that runs, wrapped first if it is not yet. */
    public static synchronized DisplayAccess wrapped() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        DisplayAccess display = access == null ? null : access.getDisplayAccess();
        if (display != null && !Proxy.isProxyClass(display.getClass())) {
            display = wrap(display);
            access.setDisplayAccess(display);
        }
        return display;
    }

    private static DisplayAccess wrap(DisplayAccess real) {
        return (DisplayAccess) Proxy.newProxyInstance(Phone.class.getClassLoader(),
                new Class[] { DisplayAccess.class }, (proxy, method, args) -> {
                    String name = method.getName();
                    Displayable current = real.getCurrent();
                    if (current instanceof Form) {
                        Changes.check(real, (Form) current);
                    }
                    if (name.equals("commandAction")) {
                        real.getDisplay().callSerially(() -> real.commandAction((Command) args[0], (Displayable) args[1]));
                        return null;
                    }
                    if (name.startsWith("key") && args.length == 1) {
                        CustomItem item = itemOf(current);
                        if (item != null) {
                            int key = (Integer) args[0];
                            real.getDisplay().callSerially(() -> toItem(item, name, key));
                            return null;
                        }
                    }
                    return method.invoke(real, args);
                });
    }

    /**
     * Passes a ChoiceGroup's change on to its Form's listener once, when its selection differs from
     * the one last passed on. MicroEmulator tells the listener when a popup opens, before the choice.
     */
    static class Changes implements ItemStateListener {
        private static final Field LISTENER = listenerField();

        private static Field listenerField() {
            try {
                Field field = Form.class.getDeclaredField("itemStateListener");
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException(e);
            }
        }

        private final ItemStateListener listener;
        private final Map<Item, Integer> seen = new HashMap<>();

        Changes(Form form, ItemStateListener listener) {
            this.listener = listener;
            for (int i = 0; i < form.size(); i++) {
                changed(form.get(i));
            }
        }

        private boolean changed(Item item) {
            if (item instanceof ChoiceGroup && ((ChoiceGroup) item).getSelectedIndex() != -1) {
                Integer now = ((ChoiceGroup) item).getSelectedIndex();
                return !now.equals(seen.put(item, now));
            }
            return true;
        }

        public void itemStateChanged(Item item) {
            if (changed(item)) {
                listener.itemStateChanged(item);
            }
        }

        /** Called whenever the emulator works the Form's screen: tells of a choice made on a popup. */
        static void check(DisplayAccess display, Form form) throws Exception {
            Object listener = LISTENER.get(form);
            if (listener != null && !(listener instanceof Changes)) {
                LISTENER.set(form, new Changes(form, (ItemStateListener) listener));
            } else if (listener != null) {
                Changes changes = (Changes) listener;
                for (int i = 0; i < form.size(); i++) {
                    Item item = form.get(i);
                    if (item instanceof ChoiceGroup && changes.changed(item)) {
                        display.getDisplay().callSerially(() -> changes.listener.itemStateChanged(item));
                    }
                }
            }
        }
    }

    private static CustomItem itemOf(Displayable current) {
        if (current instanceof Form) {
            Form form = (Form) current;
            for (int i = 0; i < form.size(); i++) {
                if (form.get(i) instanceof CustomItem) {
                    return (CustomItem) form.get(i);
                }
            }
        }
        return null;
    }

    /** A direction key first traverses the item (entering it once), then every key is its own. */
    private static void toItem(CustomItem item, String name, int key) {
        try {
            int action = DeviceFactory.getDevice().getInputMethod().getGameAction(key);
            boolean direction = action == 1 || action == 2 || action == 5 || action == 6;
            if (item != entered) {
                entered = item;
                traverse(item, 0);
            }
            if (name.equals("keyPressed") && direction && !traverse(item, action)) {
                entered = null;
            }
            Method handler = CustomItem.class.getDeclaredMethod(name, int.class);
            handler.setAccessible(true);
            handler.invoke(item, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean traverse(CustomItem item, int direction) throws Exception {
        Method traverse = CustomItem.class.getDeclaredMethod("traverse", int.class, int.class, int.class, int[].class);
        traverse.setAccessible(true);
        return (Boolean) traverse.invoke(item, direction, 240, 320, new int[4]);
    }
}
