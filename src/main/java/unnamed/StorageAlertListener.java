/*
 * Checks that a record store has more free bytes than a threshold. When it does not, it raises a
 * MessageAlert whose text depends on the threshold, and shows the given screen again when that
 * alert is dismissed.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

public final class StorageAlertListener implements CommandListener {

	private int minFree;
	public Displayable screen;

	public StorageAlertListener(Displayable screen, int minFree) {
		super();
		this.screen = screen;
		this.minFree = minFree;
	}

	public final boolean checkSpace(RecordStore store) {
		long free = 0;

		// If getSizeAvailable throws, free stays 0, so the check fails.
		try {
			free = store.getSizeAvailable();
		} catch (Exception e) {
		}

		// The comparison is strict: with a minFree of 2000, exactly 2000 free bytes fails.
		if (free > minFree) {
			return true;
		} else {
			if (screen != null) {
				String alertText = "";

				// Thresholds 2000 and 4000 choose the courses text, 6000 the rounds text and 1000
				// the players text; any other threshold leaves the text empty. false is returned
				// in every case.
				switch (minFree) {
					case 2000:
					case 4000:
						alertText = LocalizedStrings
								.getString(LocalizedStrings.noMemoryCourses);
						break;

					case 6000:
						alertText = LocalizedStrings
								.getString(LocalizedStrings.noMemoryRounds);
						break;

					case 1000:
						alertText = LocalizedStrings
								.getString(LocalizedStrings.noMemoryPlayers);
						break;
				}

				Alert alert = new MessageAlert(TellaNia.display, alertText, 2);
				alert.setCommandListener(this);
			} else {
				return false;
			}
		}

		return false;
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == MessageAlert.dismissCommand) {
			if (screen != null) {
				TellaNia.display.setCurrent(screen);
			}
		}
	}
}
