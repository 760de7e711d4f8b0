/*
 * Edits par, handicap and length for the 18 holes of one tee, showing one hole per screen. The
 * constructor copies the tee's values into local arrays. showHole fills the three text fields from
 * those arrays and saveHole reads them back, so moving between holes keeps edits in memory. Only
 * Done or Finish writes the arrays into the HoleInfo and returns to the parent screen; Cancel
 * returns without writing. Every save checks that a nonzero handicap is not used by another hole,
 * and a clash keeps the form on the current hole.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class HoleDetailForm extends Form implements CommandListener {

	public Command nextCommand;
	public Command prevCommand;
	public Command doneCommand;
	public Command finishCommand;
	public Command cancelCommand;

	private Displayable returnScreen;
	private HoleInfo info;

	private int holeIndex;
	/**
	 * Working copies indexed by hole 0 to 17. Cancel leaves the HoleInfo unchanged because edits
	 * live only here.
	 */
	private int[] pars;
	private int[] lengths;
	private int[] handicaps;

	private TextField parField;
	private TextField lengthField;
	private TextField handicapField;

	public HoleDetailForm(Displayable parent, HoleInfo info, boolean metric) {
		super("");

		nextCommand = null;
		prevCommand = null;
		doneCommand = null;
		finishCommand = null;
		cancelCommand = null;
		returnScreen = null;
		this.info = null;
		holeIndex = 0;
		pars = new int[18];
		lengths = new int[18];
		handicaps = new int[18];
		parField = null;
		lengthField = null;
		handicapField = null;

		this.info = info;
		returnScreen = parent;

		holeIndex = 0;

		updateTitle();

		for (int hole = 0; hole < 18; hole++) {
			pars[hole] = this.info.getPar(hole);
			lengths[hole] = this.info.getLength(hole);
			handicaps[hole] = this.info.getHandicap(hole);
		}

		nextCommand = new Command(LocalizedStrings.getString(LocalizedStrings.nextArrow), Command.SCREEN, 1);
		prevCommand = new Command(LocalizedStrings.getString(LocalizedStrings.prevArrow), Command.SCREEN, 2);
		doneCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.SCREEN, 3);
		// Finish has Done's label but replaces both Next and Done on the last hole.
		finishCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.SCREEN, 1);
		cancelCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), Command.CANCEL, 1);

		super.addCommand(nextCommand);
		super.addCommand(doneCommand);
		super.addCommand(cancelCommand);
		super.setCommandListener(this);

		// The field sizes cap input at one digit for par, two for handicap and three for length.
		parField = new TextField(LocalizedStrings.getString(LocalizedStrings.parLabel), "", 1, TextField.NUMERIC);
		handicapField = new TextField(LocalizedStrings.getString(LocalizedStrings.hdcpColon), "", 2, TextField.NUMERIC);
		lengthField = new TextField((metric ? LocalizedStrings.getString(LocalizedStrings.metersLabel) : LocalizedStrings.getString(LocalizedStrings.yardsLabel)), "", 3, TextField.NUMERIC);

		showHole();

		super.append(parField);
		super.append(handicapField);
		super.append(lengthField);
	}

	private void showHole() {
		String parText = "";
		String handicapText = "";
		String lengthText = "";
		int value;

		value = pars[holeIndex];
		// A zero is shown as an empty field, and saveHole turns an empty field back into zero, so
		// unset values round-trip.
		parText = (value > 0 ? Integer.toString(value) : "");

		value = handicaps[holeIndex];
		handicapText = (value > 0 ? Integer.toString(value) : "");

		value = lengths[holeIndex];
		lengthText = (value > 0 ? Integer.toString(value) : "");

		parField.setString(parText);
		handicapField.setString(handicapText);
		lengthField.setString(lengthText);
	}

	private boolean saveHole() {
		String parText = parField.getString();
		pars[holeIndex] = (parText.length() > 0 ? ScoreFormat.parseWhole(parText) : 0);

		String handicapText = handicapField.getString();
		handicaps[holeIndex] = (handicapText.length() > 0 ? ScoreFormat.parseWhole(handicapText) : 0);

		String lengthText = lengthField.getString();
		lengths[holeIndex] = (lengthText.length() > 0 ? ScoreFormat.parseWhole(lengthText) : 0);

		boolean success = true;
		int handicap = handicaps[holeIndex];

		// Zero means unset and is exempt from the check; any other handicap must be unique across
		// the 18 holes. The success test stops after the first clash. For example, entering 5 on
		// hole 3 when hole 1 already has 5 builds one alert naming holes 1 and 3, and the entered
		// value stays in the array.
		if (handicap != 0) {
			for (int i = 0; i < 18; i++) {
				if (i != holeIndex && success && handicap == handicaps[i]) {
					Alert alert;
					alert = new MessageAlert(GameState.getDisplay(), LocalizedStrings.format(LocalizedStrings.teeHolesSameHandicap, new String[] {info.name, String.valueOf(i+1), String.valueOf(holeIndex+1)}), 2);
					// Dismissing the alert reaches commandAction, which returns to this form with
					// the handicap field focused.
					alert.setCommandListener(this);
					success = false;
				}
			}
		}

		return success;
	}

	private void updateTitle() {
		super.setTitle(new StringBuffer().append(info.name).append(" - Hole").append(" ").append(holeIndex + 1).append(" ").append("Details").toString());
	}

	public final void commandAction(Command c, Displayable disp) {
		if (c == finishCommand || c == doneCommand) {
			if (saveHole()) {
				int par = 0;
				int count = 0;

				// Loop once to get par total and check par availability
				for (int hole = 0; hole < 18; hole++) {
					int holePar = pars[hole];

					// A zero par counts as missing, and the total is used only when all 18 holes
					// have a par. For example, eighteen par-4 holes give count 18 and par 72.
					// Pars, lengths and handicaps are written back for every hole either way.
					if (holePar != 0) {
						count++;
						par += holePar;
					}

					info.setPar(hole, holePar);
					info.setLength(hole, lengths[hole]);
					info.setHandicap(hole, handicaps[hole]);
				}

				if (count == 18) {
					info.par = par;

					// A PlayerEditForm parent is also given the new total.
					if (returnScreen instanceof PlayerEditForm) {
						((PlayerEditForm)returnScreen).setPar(par);
					}
				}

				GameState.getDisplay().setCurrent(returnScreen);
			}
		}
		else if (c == cancelCommand) {
			GameState.getDisplay().setCurrent(returnScreen);
		}
		else if (c == nextCommand) {
			if (saveHole()) {
				holeIndex++;
				showHole();
				updateTitle();

				// Prev appears once the user leaves the first hole. At index 17, Next and Done
				// give way to Finish, so the index never passes 17.
				if (holeIndex == 1) {
					super.addCommand(prevCommand);
				}

				if (holeIndex == 17) {
					super.removeCommand(nextCommand);
					super.removeCommand(doneCommand);
					super.addCommand(finishCommand);
				}
			}
		}
		else if (c == prevCommand) {
			if (saveHole()) {
				holeIndex--;
				showHole();
				updateTitle();

				// Mirrors the Next branch: Prev is removed at index 0, so the index never drops
				// below 0, and returning to 16 restores Next and Done.
				if (holeIndex == 0) {
					super.removeCommand(prevCommand);
				}

				if (holeIndex == 16) {
					super.addCommand(nextCommand);
					super.addCommand(doneCommand);
					super.removeCommand(finishCommand);
				}
			}
		}
		else if (c == MessageAlert.dismissCommand) {
			// After a handicap clash, the user returns here with the handicap field focused for
			// correction.
			GameState.getDisplay().setCurrent(this);
			GameState.getDisplay().setCurrentItem(handicapField);
		}
	}

}
