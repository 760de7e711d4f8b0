package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Display a list of players.
 */
public final class RoundListScreen extends List implements CommandListener {
	//
	// Screen commands.
	//
	public Command backCommand = null;
	public Command addCommand = null;
	public Command editCommand = null;
	public Command removeCommand = null;
	
	//
	// Associated GUI components.
	//
	private GameSettingsForm playerForm = null;
	private Displayable parentScreen = null;
	
	//
	// Displayed data
	//
	private int[] playerIds;
	
	/**
	 * Set up the player list.
	 */
	public RoundListScreen(Displayable parentScreen) {
		super("", List.IMPLICIT);
		super.setTitle(LocalizedStrings.getString(LocalizedStrings.players));
		this.parentScreen = parentScreen;

		//
		// Create commands.
		//
		this.backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.back), DeviceProfile.backCommandType, 1);
		this.editCommand = new Command(LocalizedStrings.getString(LocalizedStrings.details), Command.SCREEN, 2);
		this.addCommand = new Command(LocalizedStrings.getString(LocalizedStrings.newItem), Command.SCREEN, 3);
		this.removeCommand = new Command(LocalizedStrings.getString(LocalizedStrings.delete), Command.SCREEN, 4);
		
		//
		// Read players from saved games.
		//
		this.reload();
		
		//
		// Do not add commands for menu system.
		//
		super.setSelectCommand(null);
		super.addCommand(backCommand);
		super.addCommand(addCommand);
		super.addCommand(editCommand);
		super.addCommand(removeCommand);
		super.setCommandListener(this);
	}
	
	/*
	 * Internal methods.
	 */
	
	private void reload() {
		this.deleteAll();
		// playerIds[i] is the record id of list row i. Every change to the rows must keep this
		// array in step.
		this.playerIds = TellaNia.database.playerStore.populateList(this);
	}
	
	/**
	 * Reload the list, or refresh the selected item.
	 */
	public final void refreshItem(int recordId) {
		// Any non-zero id refreshes the selected row rather than looking up that id, so the edited
		// player must still be selected.
		if (recordId == 0) {
			//
			// Update the whole list.
			//
			this.reload();
		} else {
			//
			// Refresh item 
			//
			int selected = this.getSelectedIndex();
			int playerId = this.playerIds[selected];
			GameSettings player = new GameSettings();
			player.recordId = playerId;
			TellaNia.database.playerStore.loadPlayer(player);
			String title = player.note;
			// A non-empty note is shown in place of the title.
			if (title == null || title.length() == 0) {
				title = player.title;
			}
			this.set(selected, title, null);
		}
	}
	
	/*
	 * Screen commands.
	 */
	
	/**
	 * Handle commands for this screen.
	 */
	public final void commandAction(Command command, Displayable screen) {
		//
		// Get the selected list index.
		//
		int index = this.getSelectedIndex();
		
		//
		// Select the appropriate action.
		//
		if (command == this.backCommand) {
			//
			// Go back to parent screen.
			//
			TellaNia.display.setCurrent(this.parentScreen);
		} else if (command == this.addCommand) {
			//
			// Verify storage space is available. 
			//
			StorageAlertListener storageCheck = new StorageAlertListener(this, 1000);
			if (storageCheck.checkSpace(TellaNia.database.playersRecords)) {
				//
				// Add a new player.
				//
				if (this.playerForm == null) {
					// The form is created on first use and reused for every later add or edit.
					this.playerForm = new GameSettingsForm(this, true);
				}

				// Id 0 is used for a new player. The edit path passes the selected row's id
				// instead.
				this.playerForm.loadRecord(0);
				TellaNia.display.setCurrent(this.playerForm);
			}
		} else if (command == this.editCommand || command == List.SELECT_COMMAND) {
			//
			// Verify storage space is available. 
			//
			StorageAlertListener storageCheck = new StorageAlertListener(this, 1000);
			if (storageCheck.checkSpace(TellaNia.database.playersRecords)) {
				//
				// Edit the item.
				//
				if (this.playerForm == null) {
					this.playerForm = new GameSettingsForm(this, true);
				}
				if (index >= 0) {
					this.playerForm.loadRecord(this.playerIds[index]);
					TellaNia.display.setCurrent(this.playerForm);
				}
			}
		} else if (command == this.removeCommand) {
			//
			// Verify that there is at least one item on list.
			//
			if (index >= 0) {
				//
				// Verify preset players are not deleted.
				//
				GameSettings player = new GameSettings();
				player.recordId = playerIds[index];
				TellaNia.database.playerStore.loadPlayer(player);
				MessageAlert confirmDialog;
				int choice;
				// A timestamp of exactly 1 marks a player that cannot be deleted. Choice 0 makes
				// the dismiss branch below skip deletion.
				if (player.timestamp == 1L) {
					confirmDialog = new MessageAlert(TellaNia.display,
							LocalizedStrings.getString(LocalizedStrings.cannotDeletePlayer), 2);
					choice = 0;
				} else {
					confirmDialog = new MessageAlert(TellaNia.display,
							LocalizedStrings.getString(LocalizedStrings.confirmDeletePlayer), 1);
					choice = 1;
				}

				confirmDialog.choice = choice;
				confirmDialog.setCommandListener(this);
			}
		} else if (command == MessageAlert.yesCommand || command == MessageAlert.dismissCommand) {
			//
			// Return to the list and delete if confirmed.
			//
			TellaNia.display.setCurrent(this);
			// index is this list's selection, read at the top of the method, so the row chosen
			// before the alert is the one deleted.
			MessageAlert alert = (MessageAlert)screen;
			if (alert.choice == 1) {
				deleteItem(index);
			}
		} else if (command == MessageAlert.noCommand) {
			TellaNia.display.setCurrent(this);
		}
	}

	/**
	 * Delete a record.
	 */
	private void deleteItem(int index) {
		this.delete(index);
		// playerIds has not been rebuilt yet, so playerIds[index] is still the removed row's id.
		// Keep this read before the rebuild.
		TellaNia.database.playerStore.deletePlayer(this.playerIds[index]);
		
		// Remove deleted game from the id vector/array.
		int[] remainingIds = new int[this.playerIds.length - 1];
		// Example: ids {4, 7, 9} with index 1 become {4, 9}. Removing the only row leaves an empty
		// array.
		for (int dest = 0, src = 0; src < playerIds.length; ++src) {
			if (src != index) {
				remainingIds[dest++] = playerIds[src];  			
			}
		}
		this.playerIds = remainingIds;
	}
}
