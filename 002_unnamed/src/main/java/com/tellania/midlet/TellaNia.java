package com.tellania.midlet;

import com.tellania.storage.Database;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.aj;
import unnamed.ar;
import unnamed.bp;
import unnamed.bq;
import unnamed.cj;
import unnamed.db;
import unnamed.dk;
import unnamed.dm;
import unnamed.ds;
import unnamed.e;
import unnamed.k;

public class TellaNia extends MIDlet implements CommandListener {

    //
    // constants
    //
    
    public final static int PHONE_GENERIC = 0;
    public final static int PHONE_EMULATOR = 1;
    public final static int PHONE_M600 = 2;
    public final static int PHONE_P900 = 3;
    public final static int PHONE_P990 = 4;
    public final static int PHONE_W900 = 5;
    public final static int PHONE_W950 = 6;
    public final static int PHONE_BBWIDE = 7;
    public final static int PHONE_BBTALL = 8;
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

	public static final int MFG_UNSPEC = 0;
    public static final int MFG_SONY = 1;
    public static final int MFG_NOKIA = 2;
	public static final int MFG_MOTOROLA = 3;
    public static final int MFG_RIM = 4;

    public final static int REASON_FLIP = 1;

    //
    // static variables
    //

    public static TellaNia midlet;
    public static Display display;
        
    public static Database database;
        
    public static boolean started;
    
    public static int mfg;
    public static int phone;
    
    public static int adjWidth;
    public static int adjHeight;
    
    public static int screenWidth;
    public static int screenHeight;
        
    //
    // instance variables
    //
    
    private Displayable previousDisplayable;



    public TellaNia() {

        midlet = this;
        started = false;
        
        display = Display.getDisplay(this);

        // get screen size metrics
        Canvas canvas = new Canvas() {
            public final void paint(Graphics g) {}
        };    
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
		e.a(display);
                
        // detect phone
        detectPhone();
        
        // initialize database
        database = new Database();
        if (database.a()) {
        	e.a(database);
            // set form metrics
            if (database.a.a_6() < 1) {
                setDefaultFormAdj();
                database.b_2();
            }
            setFormMetrics();
            // restore saved settings
            restoreSettings();
        }
        else {
            // fail, database not initialized or not found
            bp a = new bp(display, dm.a(dm.br), 2);
            a.setCommandListener(this);
        }

    }

    public void startApp() {

        if (isScreenUsable()) {
            if (!started) {
                // game not started, so start it
                startGame();
            }
        }
        else {
            // screen is too small to be playable, show an alert
            previousDisplayable = display.getCurrent();
            bp a = new bp(display, dm.a(dm.bA), 2);
            a.setCommandListener(this);
            a.a_2 = REASON_FLIP;
        }

    }

    public void pauseApp() {
        ar.a_2();
    }

    public void destroyApp(boolean unconditional) {
        ar.a_2();
        if (e.a_6() != null) {
            database.a_3.b(e.a_6());
        }
        database.a_2();
		e.a((Database) null);
    }

    private void startGame() {
        
        started = true;

        // go to start menu
        if (database.a.a_6() < 1) {
            // skip the initial menu and call a new game directly
            db w = new db();
            bq n = new bq(w, false);
            n.a(0);
            k c = new k(w, n);
            aj m = new aj(c);
            new cj(m);
        }
        else {
            // go to resume screen
            if (!resumeSavedGame()) {
                new cj(new db());
            }
        }
        
    }

    public void commandAction(Command c, Displayable s) {
     
        if (c == bp.a) {
            int reason = ((bp)s).a_2;
            if (reason == REASON_FLIP) {
                // screen dimensions previously not suitable
                if (!isScreenUsable()) {
                    return;
                }
                if (!started) {
                    // game not started, so now start it
                    startGame();
                }
                else {
                    // game was already started, so pop
                    // to beginning of screen stack
                    TellaNia.display.setCurrent(previousDisplayable);
                }
            }
            else {
                // terminate app
                destroyApp(true);
                notifyDestroyed();
            }
        }
    
    }

    private static void detectPhone() {
        
        mfg = MFG_UNSPEC;
        phone = PHONE_GENERIC;
        
        String pm = System.getProperty("microedition.platform");
        if (pm != null) {
            // detect phone manufacturer
            if (pm.indexOf("JAVASDK") != -1) {
                // emulator
                phone = PHONE_EMULATOR;
            }
            else if (pm.indexOf("SonyEricsson") != -1) {
                // Sony-Ericson phone
                mfg = MFG_SONY;
                // detect phone model
                if (pm.indexOf("M600") != -1) {
                    phone = PHONE_M600;
                    ds.a(" etudgjxvn");
                }
				else if (pm.indexOf("P900") != -1) {
                    phone = PHONE_P900;
                    ds.a("pqwertyuio");
                }
				else if (pm.indexOf("P910") != -1) {
                    phone = PHONE_P900;
                    ds.a("pqwertyuio");
                }
				else if (pm.indexOf("P990") != -1) {
                    phone = PHONE_P990;
                    ds.a("pqwertyuio");
                }
                else if (pm.indexOf("W900") != -1) phone = PHONE_W900;
                else if (pm.indexOf("W950") != -1) phone = PHONE_W950;
            }
            else if (pm.indexOf("Nokia") != -1) {
                // Nokia phone
                mfg = MFG_NOKIA;
                if (pm.indexOf("E61") != -1) {
                    phone = PHONE_NOKIA_E6X;
                    ds.a("mrtyfghvbn");
                }
				else if (pm.indexOf("E62") != -1) {
                    phone = PHONE_NOKIA_E6X;
                    ds.a("mrtyfghvbn");
                }
                else if (pm.indexOf("N73") != -1) phone = PHONE_NOKIA_N73;
                else if (pm.indexOf("N80") != -1) phone = PHONE_NOKIA_N80;
                else if (pm.indexOf("N95") != -1) phone = PHONE_NOKIA_N95;
                else if (pm.indexOf("N97") != -1) {
                    phone = PHONE_NOKIA_N97;
                    ds.a("pqwertyuio");
                }
                else if (pm.indexOf("E71") != -1) {
                    phone = PHONE_NOKIA_E7X;
                    ds.a("mrtyfghvbn");
                }
                else if (pm.indexOf("E72") != -1) {
                    phone = PHONE_NOKIA_E7X;
                    ds.a("mrtyfghvbn");
                }
                else if (pm.indexOf("N82") != -1) phone = PHONE_NOKIA_N82;
				else if (pm.indexOf("Nokia5800") != -1) phone = PHONE_NOKIA_5800;
				else if (pm.indexOf("NokiaC6-") != -1) {
                    phone = PHONE_NOKIA_C6;
                    ds.a("pqwertyuio");
                }
				else if (pm.indexOf("NokiaN8-") != -1) {
                    phone = PHONE_NOKIA_N8;
                    ds.a("01adgjmptw");
                }
				else if (pm.indexOf("NokiaX6") != -1) {
                    phone = PHONE_NOKIA_X6;
                    ds.a("01adgjmptw");
                }
				else if (pm.indexOf("NokiaC7-") != -1) phone = PHONE_NOKIA_C7;
            }
			else if (pm.indexOf("Symbian OS") != -1) {
				// other Symbian OS phone
				mfg = MFG_SONY;
				phone = PHONE_P900;
			}
			else if(pm.indexOf("RIM") != -1) {
				// BlackBerry
				mfg = MFG_RIM;
                phone = (screenWidth > screenHeight) ?
                    PHONE_BBWIDE : PHONE_BBTALL;

            }
            else if (pm.indexOf("BlackBerry") != -1) {
                // BlackBerry
                mfg = MFG_RIM;
                phone = (screenWidth > screenHeight) ?
                    PHONE_BBWIDE : PHONE_BBTALL;
            } 
            else {
                // generic phone
                return;
            }
        }
    }
	
    public static void setDefaultFormAdj() {

        int wAdj = 0;
        int hAdj = 0;
		if ( (phone == PHONE_M600) || (phone == PHONE_P990) || (phone == PHONE_W950) ) {
			hAdj = 2;
		} else if (phone == PHONE_P900) {
            wAdj = 2;
            hAdj = 5;
        } else if (phone == PHONE_W900) {
            wAdj = 6;
            hAdj = 4;
        }
        else if (mfg == MFG_RIM) {
            hAdj = 24;
        }
        else if (phone == PHONE_NOKIA_N73) {
            wAdj = 14;
        }
        else if (phone == PHONE_NOKIA_N80) {
            wAdj = 16;
            hAdj = 10;
        }
        else if (phone == PHONE_NOKIA_E6X) {
            wAdj = 12;
        }
        else if (phone == PHONE_NOKIA_N95) {
            wAdj = 7;
            hAdj = 12;
        }
        else if (phone == PHONE_NOKIA_N97) {
            wAdj = 5;
        }
        else if (phone == PHONE_NOKIA_E7X) {
            wAdj = 6;
            hAdj = 2;
        }
        else if (phone == PHONE_NOKIA_N82) {
            wAdj = 6;
        } else if(phone == PHONE_NOKIA_5800) {
			wAdj = 5;
		}else if(phone == PHONE_NOKIA_C6) {
			wAdj = 7;
		}else if(phone == PHONE_NOKIA_N8) {
			wAdj = 5;
		}else if(phone == PHONE_NOKIA_X6) {
			wAdj = 5;
		}else if(phone == PHONE_NOKIA_C7) {
			wAdj = 4;
		}

        TellaNia.database.a_5.a(wAdj);
        TellaNia.database.a_5.b(hAdj);

    }
    
    public static void setFormMetrics() {
        
        // get form metrics
        adjWidth = TellaNia.database.a_5.a();
        adjHeight = TellaNia.database.a_5.b();
 
    }

    public static String getVersion() {
        String version;
        if ((version = midlet.getAppProperty("MIDlet-Version")) == null) {
            version = "";
        }
        return version;
    }
    
    private boolean isScreenUsable() {

        boolean flag = true;
        if (phone == PHONE_P990) {
            Canvas canvas = new Canvas() {
                public final void paint(Graphics g) {}
            };
            if (canvas.getHeight() < 200) {
                flag = false;
            }
        }
        return flag;
    
    }

    private static boolean resumeSavedGame() {
        
        boolean status = false;
        
        int version = TellaNia.database.a_5.a_3(3);
        if (version != 0) {
            try {
                db.a(version);
                new dk(false);
                status = true;
            }
            catch (Exception ignore) {
                // saved game not compatible, clear from database
                TellaNia.database.a_5.a(3, 0);
            }
        }
        
        return status;

    }

    private static void restoreSettings() {
 
        String s;
        if ((s = TellaNia.database.a_5.a_2()) != null && s.length() > 0) {
            ds.a(s);
        }
        else {
            TellaNia.database.a_5.a(ds.a());
            TellaNia.database.b_2();
        }
       
    }
    
}
