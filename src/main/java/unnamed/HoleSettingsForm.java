package unnamed;

import com.tellania.midlet.TellaNia;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class HoleSettingsForm extends BaseForm implements CommandListener, GameEventListener {
	private Vector firstHoles;
	private Vector secondHoles;
	private CourseView view;

	private RoundScreen roundScreen;
	private Round round;
	private CourseStore2 courseStore;

	private Command doneCommand;
	private Command cancelCommand;
	private Command selectChangeCommand;

	private static final int idPartner1 = 2;
	private static final int idPartner2 = 4;
	private static final int idPlayers = 6;

	// Check boxes take consecutive ids starting here
	private static final int idLongestHit = 10;

	private int holeIndex;
	private int playerIndex;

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

	public HoleSettingsForm(RoundScreen screen, int playerIndex, int groupIndex, int holeIndex) {
		super(LocalizedStrings.format(LocalizedStrings.holeGamePoints, (playerIndex + 1)));
		this.playerIndex = playerIndex;
		roundScreen = screen;
		this.holeIndex = holeIndex;

		round = GameState.getSettings();
		courseStore = new CourseStore2(round, GameState.getCourse());

		doneCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), DeviceProfile.highlightOffset, 1);
		cancelCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), Command.SCREEN, 2);
		super.addCommand(doneCommand);
		super.addCommand(cancelCommand);

		view = new CourseView(TellaNia.display, super.getWidth(), super.getHeight());

		final int x = 4;
		int y = x;

		Font font = Font.getFont(0, 0, Font.SIZE_SMALL);
		Font f2 = Font.getFont(0, Font.STYLE_BOLD, Font.SIZE_SMALL);
		int labelWidth = x + f2.stringWidth(LocalizedStrings.getString(LocalizedStrings.customLabel)) + 6;
		int width = super.getWidth();

		if (TellaNia.mfg == 4 && !view.hasPointerEvents()) {
			selectChangeCommand = new Command(LocalizedStrings.getString(LocalizedStrings.selectChange), Command.SCREEN, 0);
			super.addCommand(selectChangeCommand);
		}

		firstHoles = new Vector();
		secondHoles = new Vector();

		int numHoles = courseStore.getCount();

		HoleState h = null;

		for (int hn = 0; hn < numHoles; hn++) {
			h = courseStore.getHoleState(hn);

			switch (h.getCourseIndex()) {
				case 22:
				case 23:
					firstHoles.addElement(h);
					break;

				case 24:
					secondHoles.addElement(h);
					break;
			}
		}

		CourseChoice details;

		int partnerWidth = font.stringWidth(LocalizedStrings.getString(LocalizedStrings.choosePartners)) + 10;

		if (firstHoles.size() > 0) {
			LabelItem label = new LabelItem(3, x, y, LocalizedStrings.getString(LocalizedStrings.wolfLabel), f2);

			view.add(label);

			if (firstHoles.size() == 1) {
				UiWidget button = new TextLabel(4, labelWidth, y, partnerWidth, 0, LocalizedStrings.getString(LocalizedStrings.choosePartners), font, 3);

				view.add(button);

				y += button.height + 4;
			}
			else {
				CourseChoice dd = new CourseChoice(4, labelWidth, y, width - labelWidth, font);

				view.add(dd);

				y += ((UiWidget) dd).height + 4;

				dd.setLabel(LocalizedStrings.getString(LocalizedStrings.choosePartners));

				for (int i = 0; i < numHoles; i++) {
					h = courseStore.getHoleState(i);

					if (h.getCourseIndex() == 22 || h.getCourseIndex() == 23) {
						dd.setLabel(courseStore.getLabel(i));
					}
				}
			}
		}

		if (secondHoles.size() > 0) {
			LabelItem label = new LabelItem(1, x, y, LocalizedStrings.getString(LocalizedStrings.customLabel), f2);

			view.add(label);

			if (secondHoles.size() == 1) {
				UiWidget button = new TextLabel(2, labelWidth, y, partnerWidth, 0, LocalizedStrings.getString(LocalizedStrings.assignPoints), font, 3);

				view.add(button);

				y += button.height + 4;
			}
			else {
				details = new CourseChoice(2, labelWidth, y, width - labelWidth, font);

				view.add(details);

				y += ((UiWidget) details).height + 4;

				details.setLabel(LocalizedStrings.getString(LocalizedStrings.assignPoints));

				for (int i = 0; i < numHoles; i++) {
					h = courseStore.getHoleState(i);

					if (h.getCourseIndex() == 24) {
						details.setLabel(courseStore.getLabel(i));
					}
				}
			}
		}

		UiWidget label = new LabelItem(5, x, y, LocalizedStrings.getString(LocalizedStrings.playerLabel), f2);
		details = new CourseChoice(idPlayers, labelWidth, y, width - labelWidth, font);

		int numItems = GameState.getSelectedGroup();

		for (int i = 0; i < numItems; i++) {
			GameSettings player = GameState.getHole(i);

			details.setLabel(player.title);
		}

		details.setIndex(holeIndex);

		view.add(label);
		view.add(details);

		y += label.height + 4;
		int x2 = x + f2.stringWidth(label.text.substring(0, 1));

		for (int i = 0; i < flagLabels.length; i++) {
			UiWidget item = new CheckBox(idLongestHit + i, x2, y, LocalizedStrings.getString(flagLabels[i]), font);

			y += item.height;

			view.add(item);
		}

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
			saveFlags();
			roundScreen.refreshFields();
			TellaNia.display.setCurrent(roundScreen);
		}
		else if (cmd == cancelCommand) {
			TellaNia.display.setCurrent(roundScreen);
		}
		else if (cmd == selectChangeCommand) {
			view.clear();
		}
	}

	public final void onItemEvent(UiWidget item, int eventType, Object eventData) {
		if (eventType == 2) {
			switch (item.id) {
				case idPartner1:
					int index = ((SelectionControl)item).getIndex();

					if (index > 0) {
						openFirstGroupScreen((HoleState)secondHoles.elementAt(index-1));
					}
					break;

				case idPartner2:
					index = ((SelectionControl)item).getIndex();

					if (index > 0) {
						openSecondGroupScreen((HoleState)firstHoles.elementAt(index-1));
					}
					break;

				case idPlayers:
					saveFlags();

					holeIndex = ((SelectionControl)item).getIndex();

					loadFlags();
					break;
			}
		}
		else if (eventType == 0) {
			switch (item.id) {
				case idPartner1:
					openFirstGroupScreen((HoleState)secondHoles.elementAt(0));
					break;

				case idPartner2:
					openSecondGroupScreen((HoleState)firstHoles.elementAt(0));
					break;
			}
		}
	}

	private void openFirstGroupScreen(HoleState hole) {
		SettingsForm f = new SettingsForm(roundScreen, courseStore, hole, playerIndex);

		saveFlags();
		selectItem(hole);
		TellaNia.display.setCurrent(f);
	}

	private void openSecondGroupScreen(HoleState hole) {
		PartnerForm f = new PartnerForm(roundScreen, courseStore, hole, playerIndex);

		saveFlags();
		selectItem(hole);
		TellaNia.display.setCurrent(f);
	}

	private void loadFlags() {
		short flags = courseStore.getFlags(holeIndex, playerIndex);
		CheckBox item;

		for (int i = 0; i < flagBits.length; i++) {
			item = (CheckBox)view.getItem(idLongestHit + i);
			item.setHighlighted((flags & flagBits[i]) != 0);
		}
	}

	private void saveFlags() {
		short flags = courseStore.getFlags(holeIndex, playerIndex);
		CheckBox item;

		for (int i = 0; i < flagBits.length; i++) {
			item = (CheckBox)view.getItem(idLongestHit + i);

			if (item.highlighted) {
				flags |= flagBits[i];
			}
			else {
				flags &= ~flagBits[i];
			}
		}

		round.holeScores[holeIndex].setFlags(playerIndex, flags);
		courseStore.persist();
	}

	private void selectItem(HoleState hole) {
		int numHoles = courseStore.getCount();

		for (int i = 0; i < numHoles; i++) {
			// yeah we're comparing object refs here, so sue me
			if (hole == courseStore.getHoleState(i)) {
				roundScreen.showHole(i, true);
				return;
			}
		}
	}

}
