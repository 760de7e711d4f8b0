/*
 * Shows per-hole options for one player of the current round. Buttons or choice lists open the
 * points screen for custom games and the partner screen for wolf games, alongside a player choice
 * and five check boxes for that player's hole flags. Games come from a CourseStore2 built over the
 * round and course: game index 22 or 23 marks a wolf game and 24 a custom game. The check boxes
 * load from, and save to, the store's flag word for the chosen player and hole, and saving
 * persists the store. Done saves the flags and refreshes the round screen, while Cancel returns
 * without saving the current boxes.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class HoleSettingsForm extends BaseForm implements CommandListener, GameEventListener {
	private Vector wolfGames;
	private Vector customGames;
	private CourseView view;

	private RoundScreen roundScreen;
	private Round round;
	private CourseStore2 courseStore;

	private Command doneCommand;
	private Command cancelCommand;
	private Command selectChangeCommand;

	private static final int idAssignPoints = 2;
	private static final int idChoosePartners = 4;
	private static final int idPlayers = 6;

	// Check boxes take consecutive ids starting here
	private static final int idFirstFlag = 10;

	private int playerIndex;
	private int holeIndex;

	/**
	 * Bit masks in the same order as flagLabels, so the box with id idFirstFlag + i controls
	 * flagBits[i].
	 */
	private static final short[] flagBits = {
		2,
		4,
		8,
		128,
		16
	};

	private static final int[] flagLabels = {
		LocalizedStrings.longestDrive,
		LocalizedStrings.closestToPin,
		LocalizedStrings.bingoFirstOn,
		LocalizedStrings.bangoClose,
		LocalizedStrings.bongoFirstIn
	};

	public HoleSettingsForm(RoundScreen screen, int holeIndex, int gameIndex, int playerIndex) {
		super(LocalizedStrings.format(LocalizedStrings.holeGamePoints, (holeIndex + 1)));
		this.holeIndex = holeIndex;
		roundScreen = screen;
		this.playerIndex = playerIndex;

		round = GameState.getRound();
		courseStore = new CourseStore2(round, GameState.getCourse());

		doneCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), DeviceProfile.doneCommandType, 1);
		cancelCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), Command.SCREEN, 2);
		super.addCommand(doneCommand);
		super.addCommand(cancelCommand);

		view = new CourseView(TellaNia.display, super.getWidth(), super.getHeight());

		final int x = 4;
		int y = x;

		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		// Controls start at the width of the bold custom label plus margins, so every row lines up
		// in one column.
		int labelWidth = x + boldFont.stringWidth(LocalizedStrings.getString(LocalizedStrings.customLabel)) + 6;
		int width = super.getWidth();

		// When TellaNia.mfg is 4 and the view has no pointer input, an extra command activates the
		// focused item.
		if (TellaNia.mfg == 4 && !view.hasPointerEvents()) {
			selectChangeCommand = new Command(LocalizedStrings.getString(LocalizedStrings.selectChange), Command.SCREEN, 0);
			super.addCommand(selectChangeCommand);
		}

		wolfGames = new Vector();
		customGames = new Vector();

		int numGames = courseStore.getCount();

		HoleState game = null;

		// Each game goes into wolfGames or customGames in store order; any other game index is
		// ignored.
		for (int i = 0; i < numGames; i++) {
			game = courseStore.getGame(i);

			switch (game.getGameIndex()) {
				case 22:
				case 23:
					wolfGames.addElement(game);
					break;

				case 24:
					customGames.addElement(game);
					break;
			}
		}

		CourseChoice choice;

		int partnerWidth = font.stringWidth(LocalizedStrings.getString(LocalizedStrings.choosePartners)) + 10;

		if (wolfGames.size() > 0) {
			LabelItem label = new LabelItem(3, x, y, LocalizedStrings.getString(LocalizedStrings.wolfLabel), boldFont);

			view.add(label);

			// A single wolf game gets a plain button. Several get a choice list whose first entry
			// is a prompt, followed by the wolf games in the same store order as wolfGames, so
			// choice index n maps to element n-1.
			if (wolfGames.size() == 1) {
				UiWidget button = new TextLabel(idChoosePartners, labelWidth, y, partnerWidth, 0, LocalizedStrings.getString(LocalizedStrings.choosePartners), font, 3);

				view.add(button);

				y += button.height + 4;
			}
			else {
				CourseChoice partnerChoice = new CourseChoice(idChoosePartners, labelWidth, y, width - labelWidth, font);

				view.add(partnerChoice);

				y += partnerChoice.height + 4;

				partnerChoice.addString(LocalizedStrings.getString(LocalizedStrings.choosePartners));

				for (int i = 0; i < numGames; i++) {
					game = courseStore.getGame(i);

					if (game.getGameIndex() == 22 || game.getGameIndex() == 23) {
						partnerChoice.addString(courseStore.getLabel(i));
					}
				}
			}
		}

		if (customGames.size() > 0) {
			LabelItem label = new LabelItem(1, x, y, LocalizedStrings.getString(LocalizedStrings.customLabel), boldFont);

			view.add(label);

			if (customGames.size() == 1) {
				UiWidget button = new TextLabel(idAssignPoints, labelWidth, y, partnerWidth, 0, LocalizedStrings.getString(LocalizedStrings.assignPoints), font, 3);

				view.add(button);

				y += button.height + 4;
			}
			else {
				choice = new CourseChoice(idAssignPoints, labelWidth, y, width - labelWidth, font);

				view.add(choice);

				y += choice.height + 4;

				choice.addString(LocalizedStrings.getString(LocalizedStrings.assignPoints));

				for (int i = 0; i < numGames; i++) {
					game = courseStore.getGame(i);

					if (game.getGameIndex() == 24) {
						choice.addString(courseStore.getLabel(i));
					}
				}
			}
		}

		UiWidget label = new LabelItem(5, x, y, LocalizedStrings.getString(LocalizedStrings.playerLabel), boldFont);
		choice = new CourseChoice(idPlayers, labelWidth, y, width - labelWidth, font);

		int numPlayers = GameState.getPlayerCount();

		for (int i = 0; i < numPlayers; i++) {
			GameSettings player = GameState.getPlayer(i);

			choice.addString(player.title);
		}

		choice.setIndex(playerIndex);

		view.add(label);
		view.add(choice);

		y += label.height + 4;
		// The check boxes are indented by the width of the player label's first character in the
		// bold font.
		int boxX = x + boldFont.stringWidth(label.text.substring(0, 1));

		for (int i = 0; i < flagLabels.length; i++) {
			UiWidget item = new CheckBox(idFirstFlag + i, boxX, y, LocalizedStrings.getString(flagLabels[i]), font);

			y += item.height;

			view.add(item);
		}

		// The boxes must be created before loadFlags, which finds them by id.
		loadFlags();

		super.append(view);
		view.addListener(this);

		super.setCommandListener(this);

		if (!view.hasPointerEvents()) {
			view.selectItem(1);
		}
	}

	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd == doneCommand) {
			// The flags are saved and persisted before refreshFields runs.
			saveFlags();
			roundScreen.refreshFields();
			TellaNia.display.setCurrent(roundScreen);
		}
		else if (cmd == cancelCommand) {
			TellaNia.display.setCurrent(roundScreen);
		}
		else if (cmd == selectChangeCommand) {
			view.activateFocused();
		}
	}

	public final void onItemEvent(UiWidget item, int eventType, Object eventData) {
		// For event type 2 the item is read as a SelectionControl. Entry 0 is the prompt, so index
		// n opens element n-1 and choosing the prompt does nothing.
		if (eventType == 2) {
			switch (item.id) {
				case idAssignPoints:
					int index = ((SelectionControl)item).getIndex();

					if (index > 0) {
						openPointsScreen((HoleState)customGames.elementAt(index-1));
					}
					break;

				case idChoosePartners:
					index = ((SelectionControl)item).getIndex();

					if (index > 0) {
						openPartnerScreen((HoleState)wolfGames.elementAt(index-1));
					}
					break;

				case idPlayers:
					// The old player's boxes are saved before playerIndex changes, and only then
					// are the new player's flags loaded. Reversing that order would write one
					// player's boxes to the other player.
					saveFlags();

					playerIndex = ((SelectionControl)item).getIndex();

					loadFlags();
					break;
			}
		}
		else if (eventType == 0) {
			// With event type 0, the single-game button opens element 0 of its list.
			switch (item.id) {
				case idAssignPoints:
					openPointsScreen((HoleState)customGames.elementAt(0));
					break;

				case idChoosePartners:
					openPartnerScreen((HoleState)wolfGames.elementAt(0));
					break;
			}
		}
	}

	private void openPointsScreen(HoleState game) {
		// The current flags are saved and the game is shown on the round screen before the display
		// switches to the new form.
		SettingsForm f = new SettingsForm(roundScreen, courseStore, game, holeIndex);

		saveFlags();
		selectItem(game);
		TellaNia.display.setCurrent(f);
	}

	private void openPartnerScreen(HoleState game) {
		PartnerForm f = new PartnerForm(roundScreen, courseStore, game, holeIndex);

		saveFlags();
		selectItem(game);
		TellaNia.display.setCurrent(f);
	}

	private void loadFlags() {
		short flags = courseStore.getFlags(playerIndex, holeIndex);
		CheckBox item;

		for (int i = 0; i < flagBits.length; i++) {
			item = (CheckBox)view.getItem(idFirstFlag + i);
			item.setHighlighted((flags & flagBits[i]) != 0);
		}
	}

	/**
	 * Starts from the stored flag word so bits without a check box keep their value. For example,
	 * a stored 1 with only Closest to pin checked becomes 1 | 4 = 5.
	 */
	private void saveFlags() {
		short flags = courseStore.getFlags(playerIndex, holeIndex);
		CheckBox item;

		for (int i = 0; i < flagBits.length; i++) {
			item = (CheckBox)view.getItem(idFirstFlag + i);

			if (item.highlighted) {
				flags |= flagBits[i];
			}
			else {
				flags &= ~flagBits[i];
			}
		}

		// The flags are written to the round's player record, then the whole store is persisted.
		round.players[playerIndex].setFlags(holeIndex, flags);
		courseStore.persist();
	}

	/**
	 * Matches by reference, so game must be an object returned by this courseStore. If nothing
	 * matches, the round screen is left unchanged.
	 */
	private void selectItem(HoleState game) {
		int numGames = courseStore.getCount();

		for (int i = 0; i < numGames; i++) {
			// yeah we're comparing object refs here, so sue me
			if (game == courseStore.getGame(i)) {
				roundScreen.showGame(i, true);
				return;
			}
		}
	}

}
