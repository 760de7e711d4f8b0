/*
 * Turns a search response string into a list of courses and opens a download form for the chosen
 * one. The constructor parses the text into list entries plus a parallel array of course ids. If
 * the response flagged more matches, it first shows a yes/no alert, which commandAction also
 * handles: yes returns to the previous screen to search again, and no shows the list anyway. An
 * empty response shows nothing and sets no listener.
 */
package unnamed;

import com.tellania.storage.Database;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Presents a list of matching courses.
 */
public final class CourseSearchList extends List implements CommandListener {
    private Command selectCommand;
    private Command backCommand;
    private Displayable returnScreen;
    private Display  display;
    private String   results;
	/**
	 * Course ids in list order, so entry i of the list downloads courseIds[i].
	 */
	private int[] courseIds   = new int[50];
	private int  courseCount;  
	/**
	 * Set only when the last parsed line is MOREFOUND, because any later course line clears it
	 * again.
	 */
	private boolean moreFound = false;
	private Database database = null;
  
	/**
	 * Parses the search results and shows them.
	 * 
	 * @param results
	 * @param display
	 * @param returnScreen
	 * @param database
	 */
	public CourseSearchList(final String results, 
			                final Display display, 
                            final Displayable returnScreen,
                            final Database database) {
		super("Select course to download",IMPLICIT );
		this.returnScreen = returnScreen;
		this.display      = display;
		this.results      = results;
		this.database     = database;
		selectCommand     = new Command(LocalizedStrings.getString( LocalizedStrings.download ),DeviceProfile.nextCommandType, 1);
		backCommand       = new Command(LocalizedStrings.getString( LocalizedStrings.cancel   ),Command.SCREEN,  2);
		this.setSelectCommand(selectCommand);
		this.addCommand(selectCommand);
		this.addCommand(backCommand);

    if(this.results.length() != 0) {
			this.parseResults();  
			if(moreFound) {
				final MessageAlert messageAlert = new MessageAlert(this.display, "More then 25 courses match your search options. Would you like to search again?.", 1);
			  // The alert's yes and no commands are routed back to commandAction in this class.
			  messageAlert.setCommandListener(this);
			} else {
				this.showList();
			}
		}
	}

  /**
   * 
   * @param command
   * @param displayable
   */
	public final void commandAction(final Command command,final Displayable displayable) {
      if (command == backCommand) {
          display.setCurrent(returnScreen);
      } else if (command == selectCommand) {
      	final int courseIndex;
    		// The highlighted entry's index picks both the course id and its label.
    		new CourseDownloadForm(this.display, this.returnScreen, this.courseIds[(courseIndex = this.getSelectedIndex())], this.getString(courseIndex),this.database);
      } else if (command == MessageAlert.yesCommand) {
    		display.setCurrent(returnScreen);
      } else if (command == MessageAlert.noCommand) {
      	this.showList();
      }
	}
  
    /**
     * Re-adding commands that are already present has no effect in MIDP. Setting the listener here
     * is what lets the list itself react to commands.
     */
    private void showList() {
		  this.addCommand(selectCommand);
		  this.addCommand(backCommand);
		  this.setCommandListener(this);
		  this.display.setCurrent(this);
    }

  
    /**
     * Parses lines of "id,name" or "id,name;flag" into the list.
     */
    private void parseResults() {
	    final int beginIndex;
	    if ((beginIndex = results.indexOf("***BEGIN SEARCH RESULTS***" )) >= 0) {
	        // The offset 28 skips the 26-character marker and the two-character line break after
	        // it.
	        results = results.substring((beginIndex + 28));
	    }
	    Image  satelliteImage = null;
	    try { 
	    	// If the image cannot be loaded, entries flagged for it simply get no icon.
	    	satelliteImage = Image.createImage("/satellite.png");
	    } catch (Exception ex) {
	    }

	    // Every line, the last one included, must end in a carriage return and line feed, since
	    // each cut is made at that position.
	    while (results.length() > 0) {
	    	int nextIndex;
	    	String singleCourse;    
	    	singleCourse = results.substring(0,(nextIndex = results.indexOf("\r\n")));
	    	results = results.substring((nextIndex + 2));
	      if(singleCourse.equals("MOREFOUND")) {
	    	  moreFound = true;
	      } else {
		    	moreFound = false;
	        nextIndex = singleCourse.indexOf(",");
	        final int courseId = Integer.parseInt(singleCourse.substring(0, nextIndex));
	        courseIds[courseCount++] = courseId;
	        final String courseLabel;
	        Image  icon = null;
	        final int semicolonIndex;
	        // 59 is the character code of the semicolon. For 1234,Pine Hills;y the id is 1234, the
	        // label is Pine Hills and the icon is the satellite image. Any other suffix, such as
	        // ;n, keeps the label but shows no icon.
	        if((semicolonIndex = singleCourse.indexOf(59)) > 0) {
	        	courseLabel = singleCourse.substring(nextIndex + 1, semicolonIndex);
	          if(";y".equals(singleCourse.substring(semicolonIndex))) {
	            icon = satelliteImage;
	          }
	        } else {
	        	courseLabel = singleCourse.substring(nextIndex + 1);
	        }
	        this.append(courseLabel, icon);
	      }
	    } 
	    // Highlights the first entry so the select command has a target.
	    this.setSelectedIndex(0,true);
    }
}
