package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

/**
 *  A general purpose alert using javax.microedition.lcdui.Alert 
 */
public final class MessageAlert extends Alert {
	/**
	 * These commands are static, so every alert shares them; they are built once from localized
	 * strings when the class loads.
	 */
	public static Command dismissCommand = Alert.DISMISS_COMMAND;
	public static Command noCommand;
	public static Command yesCommand;
 
	public int choice;
  
	static {
    // On the W900 the alert's own dismiss command serves as yes, and the second choice is labelled
    // cancel rather than no.
    if (TellaNia.phone == TellaNia.PHONE_W900) {
      yesCommand = dismissCommand;
      noCommand     = new Command(LocalizedStrings.getString(LocalizedStrings.cancel),Command.CANCEL, 2);
    } else {
      yesCommand = new Command(LocalizedStrings.getString(LocalizedStrings.yes),   Command.OK,     1);
      noCommand     = new Command(LocalizedStrings.getString(LocalizedStrings.no),    Command.CANCEL, 2);
    }
  }

	/**
	 * Shows an alert with the application name as title.
	 * 
	 * @param display
	 * @param text
	 * @param flags
	 */
	public MessageAlert(final Display display,final String  text, final int flags) {
		this(display,LocalizedStrings.getString(LocalizedStrings.appName),text,flags);
	}
    
	/**
     * Constructor.
	 * 
	 * @param display
	 * @param title
	 * @param text
	 * @param flags 1 adds the two choice commands
	 */
	public MessageAlert(final Display display,final String  title,final String  text, final int flags) {
	    super(title,text,null,AlertType.CONFIRMATION);
	    if(flags == 1) {
	    	// On the W900 yesCommand is DISMISS_COMMAND, so only noCommand is added there.
	    	if (TellaNia.phone != TellaNia.PHONE_W900) {
	    		this.addCommand(yesCommand);
	    	}
	    	this.addCommand(noCommand);
	    } 
	    choice = 0;
	    // The alert stays up until a command is chosen, and it shows itself as soon as it is
	    // built.
	    this.setTimeout(FOREVER);
	    display.setCurrent(this);
	}
}
