package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * ScoreMate in MicroEmulator (its Headless launcher) in the test JVM, worked as a user works it:
 * the built JAD is started, keys go through the emulator's display access (handed on to the
 * screens' items by stubs/Phone.java) and commands are chosen by their labels. The MIDlet's
 * classes are loaded by the emulator, so its objects are read through reflection.
 */
final class Handset {
    /**
     * Negative like the emulator's arrow and select keys, so they never clash with typed
     * characters, which key() sends as their character codes.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static final File HOME = new File("target/phone-home");

    private static final Class PHONE;

    static {
        // Set before the emulator first reads user.home; its record stores live under
        // HOME/.microemulator, which a fresh start deletes.
        System.setProperty("user.home", HOME.getAbsolutePath());
        try {
            // Phone has no package and is loaded by the test's class loader.
            PHONE = Class.forName("Phone");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Handset() {
    }

    /** Starts ScoreMate; a fresh start begins with an empty phone. */
    static void start(boolean fresh) {
        if (fresh) {
            try {
                stop(); // the MIDlet of the last test saves its round now, not later into the emptied phone
            } catch (Exception e) {
                // none runs, or it has stopped already
            }
            // With the record stores gone, the next start is a first run.
            delete(new File(HOME, ".microemulator"));
        }
        // Kept to tell the MIDlet started below from the one running before.
        MIDletAccess last = MIDletBridge.getMIDletAccess();
        // "--rms file" keeps the record stores in files, so a start that is not fresh finds them
        // again.
        Headless.main(new String[] { "--rms", "file", new File("target/ScoreMate.jad").getAbsolutePath() });
        MIDletBridge.setThreadMIDletContext(null); // this thread works the MIDlet that runs now, not the one it started
        waitUntil("the first screen", () -> MIDletBridge.getMIDletAccess() != last && access() != null
                && access().getCurrent() != null);
        idle();
    }

    /** Stops ScoreMate as the phone does when its user leaves it. */
    static void stop() throws Exception {
        // Unconditional, so the MIDlet cannot refuse to stop.
        MIDletBridge.getMIDletAccess().destroyApp(true);
    }

    /** Starts an empty phone and walks the first run (greeting, data setup, owner player) to the Rounds screen. */
    static void firstRun(String owner) {
        start(true);
        command("Done");
        command("Done");
        command("Done");
        command("Cancel");
        ((javax.microedition.lcdui.TextField) get(current(), "nameField")).setString(owner);
        command("Done");
        waitFor("RoundsScreen");
    }

    /** The display access of the running MIDlet, through which stubs/Phone.java hands keys to the items. */
    static DisplayAccess access() {
        return (DisplayAccess) call(PHONE, "wrapped");
    }

    static Displayable current() {
        return access().getCurrent();
    }

    static String title() {
        return current().getTitle();
    }

    /** The short class name of the current screen. */
    static String screen() {
        String name = current().getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The item of a Form screen that holds its widgets (its first item). */
    static Object item() {
        // Throws a ClassCastException when the current screen is not a Form.
        return ((Form) current()).get(0);
    }

    static Vector commands(Displayable d) {
        return (Vector) call(d, "getCommands");
    }

    /** Chooses the current screen's command with this label. */
    static void command(String label) {
        Displayable d = current();
        Vector all = commands(d);
        for (int i = 0; i < all.size(); i++) {
            Command c = (Command) all.elementAt(i);
            if (label.equals(c.getLabel())) {
                act(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen() + " " + labels(d));
    }

    /** Hands a command to its screen, as the emulator does when a soft key chooses it, and waits. */
    static void act(Command c, Displayable d) {
        // Called on the test thread; idle() then waits until the emulator has handled what it
        // caused.
        access().commandAction(c, d);
        idle();
    }

    static String labels(Displayable d) {
        StringBuffer b = new StringBuffer();
        Vector all = commands(d);
        for (int i = 0; i < all.size(); i++) {
            b.append(i == 0 ? "[" : ", ").append(((Command) all.elementAt(i)).getLabel());
        }
        return b.append("]").toString();
    }

    static void key(int code) {
        // Each key is pressed and released, so the MIDlet sees a whole key stroke.
        access().keyPressed(code);
        access().keyReleased(code);
        idle();
    }

    /** Types on the keypad: each character is the key of that character. */
    static void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            // The char is widened to its code, so "6" sends 54.
            key(keys.charAt(i));
        }
    }

    /** Taps the widget with this id on the current screen's CourseView, as on a touch screen. */
    static void tap(int id) {
        Object view = item();
        Object widget = call(view, "getItem", id);
        // The pointer goes to the middle of the widget's bounds.
        int x = (Integer) get(widget, "left") + (Integer) get(widget, "width") / 2;
        int y = (Integer) get(widget, "top") + (Integer) get(widget, "height") / 2;
        // Run on the display's event thread, like real pointer events.
        access().getDisplay().callSerially(() -> {
            call(view, "pointerPressed", x, y);
            call(view, "pointerReleased", x, y);
        });
        idle();
    }

    /** Picks an entry of the implicit List being shown, as its select key does. */
    static void choose(int index) {
        waitUntil("a list", () -> current() instanceof javax.microedition.lcdui.List);
        ((javax.microedition.lcdui.List) current()).setSelectedIndex(index, true);
        // An implicit List reports a pick as SELECT_COMMAND.
        act(javax.microedition.lcdui.List.SELECT_COMMAND, current());
    }

    /**
     * Waits until the emulator has handled every event sent so far, and the events that those sent in turn
     * (a command that shows a screen sends its show event while it is handled).
     */
    static void idle() {
        // A callSerially runs after the events queued before it; three rounds also cover events
        // queued by those events, two levels deep.
        for (int round = 0; round < 3; round++) {
            final boolean[] done = new boolean[1];
            Display display = access().getDisplay();
            display.callSerially(() -> {
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            });
            synchronized (done) {
                // A round that is not done in 10 s ends without failing; the next assertion then
                // reports it.
                long end = System.currentTimeMillis() + 10000;
                while (!done[0] && System.currentTimeMillis() < end) {
                    try {
                        done.wait(100);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitUntil(String what, Condition condition) {
        // Polls every 50 ms for up to 20 s; an exception, such as no screen yet, counts as not
        // yet.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (Exception e) {
                // not yet
            }
            sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits until the screen of this class is shown. */
    static void waitFor(String screen) {
        waitUntil(screen, () -> screen().equals(screen));
        idle();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a field, or a path of fields such as "round.players", of an object or class. */
    static Object get(Object target, String path) {
        // Each name is read from the value of the previous one; a null on the way fails.
        for (String name : path.split("\\.")) {
            target = field(target, name);
        }
        return target;
    }

    /** Reads a static field of one of the MIDlet's classes, e.g. get("GameState", "database"). */
    static Object get(String className, String path) {
        return get((Object) midletClass(className), path);
    }

    static void set(Object target, String name, Object value) {
        try {
            Field f = findField(target, name);
            // A Class target means a static field.
            f.set(target instanceof Class ? null : target, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Class midletClass(String name) {
        try {
            // A name without a dot is taken from package unnamed; a full name is used as it is.
            String full = name.indexOf('.') < 0 ? "unnamed." + name : name;
            // Loaded and initialised by the MIDlet's loader, not the test's.
            return Class.forName(full, true, MIDletBridge.getCurrentMIDlet().getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object target, String name) {
        try {
            return findField(target, name).get(target instanceof Class ? null : target);
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    private static Field findField(Object target, String name) throws NoSuchFieldException {
        // Searches from the class itself up through its superclasses, so the nearest field of that
        // name wins.
        for (Class c = target instanceof Class ? (Class) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls a method by name with these arguments, on an object or (static) on a class. */
    static Object call(Object target, String name, Object... args) {
        for (Class c = target instanceof Class ? (Class) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Matched by name and argument count only; an overload whose types do not fit
                // throws a cast or type error and the next one is tried.
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        // a method handle: JDK 17's generated reflection accessors cannot load in the MIDlet's class loader
                        java.lang.invoke.MethodHandle h = java.lang.invoke.MethodHandles.lookup().unreflect(m);
                        // A static method is called unbound.
                        return (target instanceof Class ? h : h.bindTo(target)).invokeWithArguments(args);
                    } catch (ClassCastException | java.lang.invoke.WrongMethodTypeException e) {
                        // another overload
                    } catch (Throwable e) {
                        // Anything else, including an exception thrown by the method, fails the
                        // test.
                        throw new IllegalStateException(name, e);
                    }
                }
            }
        }
        throw new IllegalStateException("no method " + name);
    }

    static void delete(File file) {
        // listFiles gives null for a plain file or a missing one; failed deletes are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
