/*
 * Lets the user pick a player for a ScoreCardScreen2. Entry 0 opens a GameSettingsForm for a new
 * player. Any other entry loads the saved player and passes its timestamp to openItem, which calls
 * the owner's addPlayer. playerIds maps list positions from 1 upward to record ids, so reload must
 * refill it whenever the list changes.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * List of saved players to pick from, headed by an entry for a new player.
 *
 */
public final class SavedGamesList extends List implements CommandListener
{
	private int[] playerIds;
	private int[] excludedIds;

	private ScoreCardScreen2 owner;
	public Command selectCommand, backCommand;

	public SavedGamesList(ScoreCardScreen2 scorecard, int[] excluded)
	{
		super("", List.IMPLICIT);
		
		setTitle(LocalizedStrings.getString(
				LocalizedStrings.selectPlayer));

		excludedIds = excluded;
		
		selectCommand = new Command(
				LocalizedStrings.getString(LocalizedStrings.select), 
				DeviceProfile.nextCommandType, 1);
		
		backCommand = new Command(
				LocalizedStrings.getString(LocalizedStrings.cancel),
				Command.SCREEN, 4);
		
		owner = scorecard;
		
		// Setting selectCommand as the IMPLICIT list's select command means a plain selection
		// arrives in commandAction as selectCommand.
		setSelectCommand(selectCommand);
		
		addCommand(selectCommand);
		addCommand(backCommand);
		
		reload();
		
		setCommandListener(this);
	}

	private void reload()
	{
		// The list is cleared before it is refilled so entries are not duplicated. Inserting the
		// new-player entry at 0 shifts the saved players down by one, which is why playerIds is
		// indexed with selected - 1.
		deleteAll();
		// Load the saved player names into the list and keep their record ids.
		playerIds = TellaNia.database.playerStore.populateList(this, excludedIds);

		// The 'new player' entry goes first.
		insert(0, LocalizedStrings.getString(
				LocalizedStrings.newPlayerItem), null);
	}

	public final void commandAction(Command c, Displayable d) {
		int selected = getSelectedIndex();

		if (c == selectCommand || c == List.SELECT_COMMAND) {
			if (selected == 0) {
				GameSettingsForm settingsForm = new GameSettingsForm(this, true);
				settingsForm.loadRecord(0);
				TellaNia.display.setCurrent(settingsForm);
			} else if (selected > 0) {
				GameSettings player = new GameSettings();
				player.recordId = playerIds[selected - 1];
				// Transfer settings
				TellaNia.database.playerStore.loadPlayer(player);
				openItem((int)player.timestamp);
			}
		} else if (c == backCommand) {
			TellaNia.display.setCurrent(owner);
		} else if (c == MessageAlert.yesCommand || c == MessageAlert.dismissCommand) {
			MessageAlert alert = (MessageAlert) d;

			if (alert.choice == 1) {
				TellaNia.database.playerStore.deletePlayer(playerIds[getSelectedIndex() - 1]);
				reload();
			}

			TellaNia.display.setCurrent(this);
		} else if (c == MessageAlert.noCommand) {
			TellaNia.display.setCurrent(this);
		}
	}

	public final void openItem(int playerId) {
		// Hand the selection back to the owner and return to it.
		owner.addPlayer(playerId);
		TellaNia.display.setCurrent(owner);
	}
}
