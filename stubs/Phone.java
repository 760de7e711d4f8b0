/*
 * Phone: starts MicroEmulator 2.0.4 with the keys of a Form handed on to the Form's CustomItem,
 * as a MIDP 2.0 phone does. MicroEmulator 2.0.4 never gives a CustomItem the focus (its
 * Item.isFocusable() is false for one, and Form sends keys only to a focused item), so no key
 * would reach ScoreMate's screens, which are Forms holding one CustomItem. A stand-in fix for
 * the host, not part of the MIDlet: the MIDlet's code is unchanged and runs as on a phone.
 *
 * Run (JDK 17):  java -cp <microemulator-2.0.4.jar> stubs/Phone.java [MicroEmulator arguments]
 * Tests call Phone.watch() after starting org.microemu.app.Headless.
 */
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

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
                MIDletAccess access = MIDletBridge.getMIDletAccess();
                DisplayAccess display = access == null ? null : access.getDisplayAccess();
                if (display != null && !Proxy.isProxyClass(display.getClass())) {
                    access.setDisplayAccess(wrap(display));
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "Phone keys");
        watcher.setDaemon(true);
        watcher.start();
    }

    private static DisplayAccess wrap(DisplayAccess real) {
        return (DisplayAccess) Proxy.newProxyInstance(Phone.class.getClassLoader(),
                new Class[] { DisplayAccess.class }, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.startsWith("key") && args.length == 1) {
                        CustomItem item = itemOf(real.getCurrent());
                        if (item != null) {
                            int key = (Integer) args[0];
                            real.getDisplay().callSerially(() -> toItem(item, name, key));
                            return null;
                        }
                    }
                    return method.invoke(real, args);
                });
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
