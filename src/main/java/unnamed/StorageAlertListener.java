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

	public StorageAlertListener(Displayable d, int min) {
		super();
		screen = d;
		minFree = min;
	}

	public final boolean checkSpace(RecordStore database) {
		long free = 0;

		try {
			free = database.getSizeAvailable();
		} catch (Exception e) {
		}

		if (free > minFree) {
			return true;
		} else {
			if (screen != null) {
				String alertText = "";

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

				Alert a = new MessageAlert(TellaNia.display, alertText, 2);
				a.setCommandListener(this);
			} else {
				return false;
			}
		}

		return false;
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == MessageAlert.dismissCommand) {
			if (screen != null) {
				TellaNia.display.setCurrent(screen);
			}
		}
	}
}
