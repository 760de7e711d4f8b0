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
	private int[] pars;
	private int[] lengths;
	private int[] handicaps;

	private TextField parField;
	private TextField lengthField;
	private TextField handicapField;

	public HoleDetailForm(Displayable disp, HoleInfo info, boolean metric) {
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
		returnScreen = disp;

		holeIndex = 0;

		updateTitle();

		for (int p = 0; p < 18; p++) {
			pars[p] = this.info.getPar(p);
			lengths[p] = this.info.getLength(p);
			handicaps[p] = this.info.getHandicap(p);
		}

		nextCommand = new Command(LocalizedStrings.getString(LocalizedStrings.nextArrow), Command.SCREEN, 1);
		prevCommand = new Command(LocalizedStrings.getString(LocalizedStrings.prevArrow), Command.SCREEN, 2);
		doneCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.SCREEN, 3);
		finishCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.SCREEN, 1);
		cancelCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), Command.CANCEL, 1);

		super.addCommand(nextCommand);
		super.addCommand(doneCommand);
		super.addCommand(cancelCommand);
		super.setCommandListener(this);

		parField = new TextField(LocalizedStrings.getString(LocalizedStrings.parLabel), "", 1, TextField.NUMERIC);
		handicapField = new TextField(LocalizedStrings.getString(LocalizedStrings.hdcpColon), "", 2, TextField.NUMERIC);
		lengthField = new TextField((metric ? LocalizedStrings.getString(LocalizedStrings.metersLabel) : LocalizedStrings.getString(LocalizedStrings.yardsLabel)), "", 3, TextField.NUMERIC);

		showHole();

		super.append(parField);
		super.append(handicapField);
		super.append(lengthField);
	}

	private void showHole() {
		String p = "";
		String h = "";
		String l = "";
		int val;

		val = pars[holeIndex];
		p = (val > 0 ? Integer.toString(val) : "");

		val = handicaps[holeIndex];
		h = (val > 0 ? Integer.toString(val) : "");

		val = lengths[holeIndex];
		l = (val > 0 ? Integer.toString(val) : "");

		parField.setString(p);
		handicapField.setString(h);
		lengthField.setString(l);
	}

	private boolean saveHole() {
		String p = parField.getString();
		pars[holeIndex] = (p.length() > 0 ? ScoreFormat.parseWhole(p) : 0);

		String h = handicapField.getString();
		handicaps[holeIndex] = (h.length() > 0 ? ScoreFormat.parseWhole(h) : 0);

		String l = lengthField.getString();
		lengths[holeIndex] = (l.length() > 0 ? ScoreFormat.parseWhole(l) : 0);

		boolean success = true;
		int val = handicaps[holeIndex];

		if (val != 0) {
			for (int i = 0; i < 18; i++) {
				if (i != holeIndex && success && val == handicaps[i]) {
					Alert alert;
					alert = new MessageAlert(GameState.getDisplay(), LocalizedStrings.format(LocalizedStrings.teeHolesSameHandicap, new String[] {info.name, String.valueOf(i+1), String.valueOf(holeIndex+1)}), 2);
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
				for (int p = 0; p < 18; p++) {
					int val = pars[p];

					if (val != 0) {
						count++;
						par += val;
					}

					info.setPar(p, val);
					info.setLength(p, lengths[p]);
					info.setHandicap(p, handicaps[p]);
				}

				if (count == 18) {
					info.par = par;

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
			GameState.getDisplay().setCurrent(this);
			GameState.getDisplay().setCurrentItem(handicapField);
		}
	}

}
