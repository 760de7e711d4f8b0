/*
 * Boots the application: the constructor measures the screen, identifies the device from the
 * platform property, opens storage and applies per-device form offsets and key alphabet, and the
 * lifecycle callbacks then start, pause or tear down the game. Device and storage results live in
 * public static fields that other screens read, so the constructor must finish before startApp
 * relies on them. One single-button alert type handles two cases: a failed database open, which
 * ends the app, and a too-short screen, which retries startup once the screen is tall again.
 */
package com.tellania.midlet;

import com.tellania.storage.Database;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.Alphabet;
import unnamed.BackgroundWorker;
import unnamed.GameSettingsForm;
import unnamed.GameState;
import unnamed.LocalizedStrings;
import unnamed.MessageAlert;
import unnamed.MessageForm2;
import unnamed.ModeSelectForm;
import unnamed.RoundScreen;
import unnamed.RoundsScreen;
import unnamed.SyncSettingsForm;

/**
 * Entry point for the application.
 */
public class TellaNia extends MIDlet implements CommandListener {

    /**
     * Device model codes assigned by detectPhone; several platform strings can map to one code,
     * and 0 means no model matched.
     */
    public static final int PHONE_GENERIC = 0;
    public static final int PHONE_EMULATOR = 1;
    public static final int PHONE_M600 = 2;
    public static final int PHONE_P900 = 3;
    public static final int PHONE_P990 = 4;
    public static final int PHONE_W900 = 5;
    public static final int PHONE_W950 = 6;
    public static final int PHONE_BBWIDE = 7;
    public static final int PHONE_BBTALL = 8;
    public static final int PHONE_NOKIA_E6X = 9;
    public static final int PHONE_NOKIA_N80 = 10;
    public static final int PHONE_NOKIA_N95 = 11;
    public static final int PHONE_NOKIA_N73 = 12;
    public static final int PHONE_NOKIA_E7X = 13;
    public static final int PHONE_NOKIA_N82 = 14;
    public static final int PHONE_NOKIA_N97 = 15;
    public static final int PHONE_NOKIA_5800 = 16;
    public static final int PHONE_NOKIA_C6 = 17;
    public static final int PHONE_NOKIA_N8 = 18;
    public static final int PHONE_NOKIA_X6 = 19;
    public static final int PHONE_NOKIA_C7 = 20;

    /**
     * Manufacturer codes assigned alongside the model code; 0 means none was recognised.
     */
    public static final int MFG_UNSPEC = 0;
    public static final int MFG_SONY = 1;
    public static final int MFG_NOKIA = 2;
    public static final int MFG_MOTOROLA = 3;
    public static final int MFG_RIM = 4;

    /**
     * Marks an alert shown because the screen was too short; commandAction treats any other alert
     * choice as fatal and exits.
     */
    public static final int REASON_FLIP = 1;

    /**
     * Static handles set by the constructor and read from elsewhere; database is assigned even
     * when openStores reports failure.
     */
    public static TellaNia midlet = null;
    public static Display display = null;
    public static Database database = null;
    /**
     * Set by startGame so that a later startApp, after a pause, does not build the first screens
     * again.
     */
    public static boolean started = false;
    public static int mfg;
    public static int phone;

    /**
     * Pixel offsets for drawn form elements, copied from the stored settings by setFormMetrics.
     */
    public static int adjWidth;
    public static int adjHeight;

    /**
     * Canvas size measured once in the constructor, before detectPhone uses it to choose between
     * the wide and tall variants.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * The screen that was current when the short-screen alert appeared, restored by commandAction
     * if the game had already started.
     */
    private Displayable savedDisplayable;

    /**
     * Constructor
     */
    public TellaNia() {
        midlet = this;
        started = false;

        display = Display.getDisplay(this);

        // A throwaway Canvas is built only to read the drawable size; it is never shown.
        Canvas canvas = new Canvas() {
            public final void paint(Graphics g) {
                // pass
            }
        };
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();

        // share display
        GameState.setDisplay(display);

        // detect and identify the phone running the application and this screen's properties
        detectPhone();

        // open the databases
        database = new Database();
        // detectPhone has already run, so the default offsets and alphabet applied in this branch
        // depend on the detected device.
        if (database.openStores()) {
            GameState.setDatabase(database);

            // if no player records, reset forms metrics
            int count = database.playerStore.getPlayerCount();
            // With no players yet, the offsets are reset to the device defaults and persisted
            // before setFormMetrics reads them back.
            if (count < 1) {
                setDefaultFormAdj();
                database.saveSettings();
            }

            // set adjustment for drawn form elements
            setFormMetrics();

            // apply alphabet mapping
            applyKeymap();

        } else {
            // failed to open database
            Alert alert = new MessageAlert(display, LocalizedStrings.getString(LocalizedStrings.errorOpeningDatabase), 2);
            // Dismissing this alert reaches commandAction, whose non-flip branch destroys the app.
            alert.setCommandListener(this);
        }

    }

    /**
     * MIDLet interface
     * <p>
     * Invoked by the Application Management Software (AMS) when the MIDlet enters the Active state.
     */
    public void startApp() {

        // A short screen blocks startup until the user opens it; a tall one starts the game only
        // on the first activation and only if a database is available.
        if (isScreenTall()) {

            if (!started && GameState.getDatabase() != null) {
                startGame();
            }

        } else {

            // show warning
            savedDisplayable = display.getCurrent();
            // Tagged REASON_FLIP so that dismissing retries startup, or returns to
            // savedDisplayable, instead of exiting.
            Alert alert = new MessageAlert(display, LocalizedStrings.getString(LocalizedStrings.flipOpenPrompt), 2);
            alert.setCommandListener(this);
            ((MessageAlert)alert).choice = REASON_FLIP;
        }

    }

    /**
     * MIDLet interface
     * <p>
     * Invoked by the Application Management Software (AMS) when the MIDlet enters the Paused state.
     */
    public void pauseApp() {

        // shutdown any background threads
        BackgroundWorker.shutdown();
    }

    /**
     * MIDLet interface
     * <p>
     * Invoked by the Application Management Software (AMS) when the MIDlet enters the Destroyed state.
     *
     * @param unconditional - "true" if the MIDlet must cleanup and release all resources.
     */
    public void destroyApp(boolean unconditional) {

        // shutdown any background threads
        BackgroundWorker.shutdown();

        // save current round (if any)
        if (GameState.getRound() != null) {
            // The in-progress round is written before the stores close, so this must stay ahead of
            // closeStores.
            database.roundStore.writeRecord(GameState.getRound());
        }

        // close record stores and release database references
        database.closeStores();
        // After this, code reading GameState sees no database.
        GameState.setDatabase(null);
    }

    private void startGame() {

        // Set first so that re-entry through startApp never builds these screens twice.
        started = true;

        // if no players, show configuration screens
        int count = database.playerStore.getPlayerCount();
        // First run: each screen object receives the screen that follows it, and the greeting form
        // is created last with the mode selection as its successor.
        if (count < 1) {

            // prepare initial forms
            RoundsScreen roundsScreen = new RoundsScreen();
            GameSettingsForm settingsForm = new GameSettingsForm(roundsScreen, false);
            settingsForm.loadRecord(0);
            ModeSelectForm modes = new ModeSelectForm(new SyncSettingsForm(roundsScreen, settingsForm));

            // show greeting prompt first
            new MessageForm2(modes);

        } else {

            // try to resume last game by default
            if (!resumeSavedGame()) {
                // When no round can be resumed, the rounds list is reached through the greeting
                // form instead.
                new MessageForm2(new RoundsScreen());
            }
        }
    }

    public void commandAction(Command command, Displayable displayable) {

        // try again
        if (command == MessageAlert.dismissCommand) {

            // The cast holds because in this class only MessageAlert instances get this listener.
            int choice = ((MessageAlert)displayable).choice;

            if (choice == REASON_FLIP) {
                // If the screen is still short, this branch does nothing.
                if (isScreenTall()) {
                    if (!started) {
                        startGame();
                    } else {
                        display.setCurrent(savedDisplayable);
                    }
                }
            } else {
                // Any other alert, such as the database failure, releases the stores and ends the
                // app.
                destroyApp(true);
                notifyDestroyed();
            }
        }

    }

    /**
     * Identifies the phone model and manufacturer from the platform property.
     *
     *  usage: if (midlet.phone == midlet.PHONE_M600) ...
     */
    private static void detectPhone() {

        String information;

        // The fields are reset up front and assigned once at the end from locals; branches are
        // tested in order and the first substring match wins.
        mfg = TellaNia.MFG_UNSPEC;
        phone = TellaNia.PHONE_GENERIC;

        int type = TellaNia.PHONE_GENERIC;
        int manufacturer = TellaNia.MFG_UNSPEC;
        // A null platform property leaves the generic model and the unspecified manufacturer.
        if ((information = System.getProperty("microedition.platform")) != null) {

            // The emulator branch sets only the model; its manufacturer stays unspecified.
            if (information.indexOf("JAVASDK") != -1) {
                // simulator
                type = TellaNia.PHONE_EMULATOR;

            } else if (information.indexOf("SonyEricsson") != -1) {

                // SonyEricsson
                manufacturer = MFG_SONY;

                // Only some models also install a device-specific key alphabet; the rest keep
                // whatever Alphabet already holds, which applyKeymap may later replace with a
                // saved one.
                if (information.indexOf("M600") != -1) {
                    type = TellaNia.PHONE_M600;

                    // key mapping for this device
                    Alphabet.setAlphabet(" etudgjxvn");

                } else if (information.indexOf("P900") != -1) {
                    type = TellaNia.PHONE_P900;
                    Alphabet.setAlphabet("pqwertyuio");

                } else if (information.indexOf("P910") != -1) {
                    // This second model token maps to the same code and alphabet as the branch
                    // before it.
                    type = TellaNia.PHONE_P900;
                    Alphabet.setAlphabet("pqwertyuio");

                } else if (information.indexOf("P990") != -1) {
                    type = TellaNia.PHONE_P990;
                    Alphabet.setAlphabet("pqwertyuio");

                } else if (information.indexOf("W900") != -1) {
                    type = TellaNia.PHONE_W900;
                    manufacturer = TellaNia.MFG_SONY;

                } else if (information.indexOf("W950") != -1) {
                    type = TellaNia.PHONE_W950;
                    manufacturer = TellaNia.MFG_SONY;

                }
            } else if (information.indexOf("Nokia") != -1) {

                // Nokia
                manufacturer = MFG_NOKIA;

                // Two different model tokens share one code and one alphabet here, as they do
                // again further down.
                if (information.indexOf("E61") != -1) {
                    type = TellaNia.PHONE_NOKIA_E6X;
                    Alphabet.setAlphabet("mrtyfghvbn");

                } else if (information.indexOf("E62") != -1) {
                    type = TellaNia.PHONE_NOKIA_E6X;
                    Alphabet.setAlphabet("mrtyfghvbn");

                } else if (information.indexOf("N73") != -1) {
                    type = TellaNia.PHONE_NOKIA_N73;

                } else if (information.indexOf("N80") != -1) {
                    type = TellaNia.PHONE_NOKIA_N80;

                } else if (information.indexOf("N95") != -1) {
                    type = TellaNia.PHONE_NOKIA_N95;

                } else if (information.indexOf("N97") != -1) {
                    type = TellaNia.PHONE_NOKIA_N97;
                    Alphabet.setAlphabet("pqwertyuio");

                } else if (information.indexOf("E71") != -1) {
                    type = PHONE_NOKIA_E7X;
                    Alphabet.setAlphabet("mrtyfghvbn");

                } else if (information.indexOf("E72") != -1) {
                    type = TellaNia.PHONE_NOKIA_E7X;
                    Alphabet.setAlphabet("mrtyfghvbn");

                } else if (information.indexOf("N82") != -1) {
                    type = TellaNia.PHONE_NOKIA_N82;

                } else if (information.indexOf("Nokia5800") != -1) {
                    type = TellaNia.PHONE_NOKIA_5800;

                } else if (information.indexOf("NokiaC6-") != -1) {
                    type = TellaNia.PHONE_NOKIA_C6;
                    Alphabet.setAlphabet("pqwertyuio");
                } else if (information.indexOf("NokiaN8-") != -1) {
                    type = TellaNia.PHONE_NOKIA_N8;
                    Alphabet.setAlphabet("01adgjmptw");
                } else if (information.indexOf("NokiaX6") != -1) {
                    type = TellaNia.PHONE_NOKIA_X6;
                    Alphabet.setAlphabet("01adgjmptw");
                } else if (information.indexOf("NokiaC7-") == -1) {
                    // left as generic
                } else {
                    // Only a string containing this last token gets its code; any other string
                    // from this manufacturer that matched no earlier token stays generic.
                    type = TellaNia.PHONE_NOKIA_C7;
                }
            } else if (information.indexOf("Symbian OS") != -1) {

                // A string containing this generic OS token, but none of the manufacturer tokens
                // tested earlier, gets the same model and manufacturer codes as the P900 branch.
                manufacturer = TellaNia.MFG_SONY;
                type = TellaNia.PHONE_P900;

            } else if (information.indexOf("RIM") != -1) {

                // Blackberry
                manufacturer = MFG_RIM;
                // Aspect picks the variant: a 320 by 240 screen gives PHONE_BBWIDE, while a square
                // or portrait screen gives PHONE_BBTALL.
                type = (screenWidth > screenHeight  ? PHONE_BBWIDE : PHONE_BBTALL);

            } else if (information.indexOf("BlackBerry") != -1) {

                // Blackberry
                manufacturer = MFG_RIM;
                type = (screenWidth > screenHeight ? PHONE_BBWIDE : PHONE_BBTALL);
            }
        }

        // Written only here, so other code never sees a half-detected state.
        mfg = manufacturer;
        phone = type;
    }

    /**
     * Stores the default form adjustments for the detected phone.
     */
    public static void setDefaultFormAdj() {
        // Unlisted devices get zero offsets; the first matching branch wins, and the manufacturer
        // test placed among the model tests covers both aspect variants at once.
        int width = 0;
        int height = 0;

        if (phone == PHONE_M600 || phone == PHONE_P990 || phone == PHONE_W950) {
            height = 2;

        } else if (phone == PHONE_P900) {
            width = 2;
            height = 5;

        } else if (phone == PHONE_W900) {
            width = 6;
            height = 4;

        } else if (mfg == MFG_RIM) {
            height = 24;

        } else if (phone == PHONE_NOKIA_N73) {
            width = 14;

        } else if (phone == PHONE_NOKIA_N80) {
            width = 16;
            height = 10;

        } else if (phone == PHONE_NOKIA_E6X) {
            width = 12;

        } else if (phone == TellaNia.PHONE_NOKIA_N95) {
            width = 7;
            height = 12;

        } else if (phone == TellaNia.PHONE_NOKIA_N97) {
            width = 5;

        } else if (phone == TellaNia.PHONE_NOKIA_E7X) {
            width = 6;
            height = 2;

        } else if (phone == TellaNia.PHONE_NOKIA_N82) {
            width = 6;

        } else if (phone == TellaNia.PHONE_NOKIA_5800) {
            width = 5;

        } else if (phone == TellaNia.PHONE_NOKIA_C6) {
            width = 7;

        } else if (phone == TellaNia.PHONE_NOKIA_N8) {
            width = 5;

        } else if (phone == TellaNia.PHONE_NOKIA_X6) {
            width = 5;
        } else if (phone == TellaNia.PHONE_NOKIA_C7) {
            width = 4;
        }

        // Only the settings object changes here; callers must save the settings and call
        // setFormMetrics for the values to reach storage and the working fields.
        database.settings.setAdjWidth(width);
        database.settings.setAdjHeight(height);
    }

    /**
     * Fills working form metrics based on values from existing database.
     */
    public static void setFormMetrics() {
        // Must run after the settings are read and after any setDefaultFormAdj, or the working
        // offsets fall behind the stored ones.
        adjWidth = database.settings.getAdjWidth();
        adjHeight = database.settings.getAdjHeight();
    }

    /**
     * Reads the MIDlet version from the application properties.
     *
     * @return the version, or an empty string if it is not set
     */
    public static String getVersion() {
        // Reads the version attribute from the application descriptor or manifest.
        String version = TellaNia.midlet.getAppProperty("MIDlet-Version");
        if (version == null) {
            version = "";
        }
        return version;
    }

    /**
     * Checks whether the screen is in its tall (opened) state.
     *
     * @return false only for a P990 whose screen height is below 200
     */
    private boolean isScreenTall() {

        // default is true
        boolean result = true;

        // Only this model is checked, and the height is measured on each call so that a change
        // since startup is seen; for example, a height of 180 gives false.
        if (phone == PHONE_P990) {
            Canvas canvas = new Canvas() {
                public final void paint(Graphics g) {
                    // pass
                }
            };
            int height = canvas.getHeight();
            if (height < 200) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Attempts to open the saved round in resume mode.
     */
    private static boolean resumeSavedGame() {
        boolean result = false;

        // Settings integer slot 3 holds the id of the round to resume; 0 means there is none.
        int roundId = database.settings.getInt(3);
        if (roundId != 0) {
            // If the round fails to open, the slot is set to 0 in settings and false is returned,
            // so the caller shows the rounds list instead.
            try {
                RoundsScreen.showRound(roundId);
                new RoundScreen(false);
                result = true;

            } catch (Exception e) {
                // forget the saved round
                database.settings.setInt(3, 0);
            }
        }

        return result;
    }

    /**
     * Applies the saved alphabet, or saves the current one if none is stored.
     */
    private static void applyKeymap() {
        // With no saved alphabet, the one detectPhone left in Alphabet is stored, so the device
        // default persists; otherwise the saved alphabet overrides it.
        String userAlphabet = database.settings.getSavedAlphabet();
        if (userAlphabet == null || userAlphabet.length() <= 0) {
            database.settings.setAlphabet(Alphabet.getAlphabet());
            database.saveSettings();

        } else {
            Alphabet.setAlphabet(userAlphabet);
        }
    }
}
