package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class HoleScoreForm extends BaseForm implements CommandListener,
		GameEventListener {
	private RoundScreen scorecard;
	private ScreenManager canvas;

	private int holeIndex;

	public Command saveCommand, cancelCommand;

	public HoleScoreForm(RoundScreen parent, int hole) {
		super("");

		scorecard = parent;
		holeIndex = hole;

		setTitle(LocalizedStrings.format(LocalizedStrings.holeTeesFormat,
				String.valueOf(holeIndex + 1)));

		saveCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done),
				DeviceProfile.highlightOffset, 1);
		cancelCommand = new Command(
				LocalizedStrings.getString(LocalizedStrings.cancel), DeviceProfile.columnSpacing, 2);
		addCommand(saveCommand);
		addCommand(cancelCommand);

		int w = getWidth();
		int h = getHeight();
		CourseView overview = new CourseView(GameState.getDisplay(), w, h);
		append(overview);
		canvas = overview;

		layoutScores(canvas, getWidth(), getHeight());
		canvas.selectItem(10);

		setCommandListener(this);
		canvas.addListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == saveCommand) {
			if (validateScores()) {
				saveScores();
				scorecard.refreshAll();
				GameState.getDisplay().setCurrent(scorecard);
			}
		} else if (c == cancelCommand) {
			GameState.getDisplay().setCurrent(scorecard);
		} else if (c == MessageAlert.dismissCommand) {
			GameState.getDisplay().setCurrent(this);
		}
	}

	public final void onItemEvent(UiWidget w, int kind, Object extra) {
		if (!(w instanceof TextInputItem)) {
			return;
		}

		TextInputItem field = (TextInputItem) w;

		if (kind == 2) {
			// Once a field is full, move on to the next field.
			if (field.text.length() == field.digits) {
				int active = 10;

				// Which field handler are we at?
				if (10 <= w.id && w.id <= 14) {
					active = 20 + (w.id - 10);
				} else if (20 <= w.id && w.id <= 24) {
					active = 30 + (w.id - 20);
				} else if (30 <= w.id && w.id <= 34) {
					int p = w.id - 30;
					do {
						// Select the next player's first field that is visible.
						if (++p >= 5)
							p = 0;
						active = 10 + p;
					} while (canvas.getItem(active) == null);
				}

				TextInputItem next = (TextInputItem) canvas.getItem(active);

				next.firstKey = true;
				canvas.remove(next);
			}
		} else if (kind == 1) {
			field.firstKey = true;
		}
	}

	private void saveScores() {
		GameData game = GameState.getCourse();
		for (int p = 0; p < 5; ++p) {
			String name = game.getPlayerName(p);

			if (name.length() > 0) {
				game.setExtraMark(p, holeIndex, scoreValue(10 + p));
				game.setStatusMark(p, holeIndex, scoreValue(20 + p));
				game.setFlagMark(p, holeIndex, scoreValue(30 + p));
			}
		}

		GameState.getDatabase().courseStore.writeEntry(GameState.getCourse());
	}

	private boolean validateScores() {
		boolean status = true;

		GameData game = GameState.getCourse();
		for (int p = 0; p < 5; ++p) {
			String name = game.getPlayerName(p);

			if (name.length() > 0) {
				int hcp = scoreValue(30 + p);
				for (int h = 0; h < 18 && status; ++h) {
					if (h != holeIndex && hcp == game.getFlagMark(p, h)
							&& hcp != 0) {
						canvas.selectItem(30 + p);

						Alert a = new MessageAlert(GameState.getDisplay(),
								LocalizedStrings.format(
										LocalizedStrings.teeHolesSameHandicap,
										new String[] { name, String.valueOf(h + 1),
												String.valueOf(holeIndex + 1) }),
								2);
						a.setCommandListener(this);
						status = false;
					}
				}
			}
		}

		return status;
	}

	private void layoutScores(ScreenManager canvas, int w, int h) {
		// Use the medium font unless the rows don't fit; then fall back to
		// the small one.
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		int charwidth = f.charWidth('0');
		int fontH = f.getHeight();
		int n = Font.SIZE_MEDIUM;

		if (charwidth * 20 + 8 + 10 > w || (fontH + 2) * 5 > h) {
			f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			n = Font.SIZE_SMALL;
		}

		Font g = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, n);

		int x = 2, y = 0;

		LabelItem nameL, holeL, par, hcp;
		TextInputItem holeF, parF, hcpF;
		GameData game = GameState.getCourse();
		boolean metric = game.hasFlag((byte) 1);

		for (int p = 0, i = 0, j = 100; p < 5; ++p) {
			String name = game.getPlayerName(p);

			if (name.length() > 0) {
				int d = game.getExtraMark(p, holeIndex);
				int pr = game.getStatusMark(p, holeIndex);
				int handicap = game.getFlagMark(p, holeIndex);

				nameL = new LabelItem(i + p, x, y, name, g);
				canvas.add(nameL);
				y += nameL.height;
				x = 2 + 6;

				holeL = new LabelItem(j++, x, y, LocalizedStrings
						.getString(metric ? LocalizedStrings.metersLabel
								: LocalizedStrings.yardsLabel), f);
				canvas.add(holeL);
				x += holeL.width + 2;

				holeF = new TextInputItem(10 + p, x, y, 3, f, 8);
				holeF.fieldWidth = 24;
				canvas.add(holeF);
				if (d > 0 && d < 1000)
					holeF.setText(String.valueOf(d));
				x += holeF.width + 6;

				par = new LabelItem(j++, x, y, LocalizedStrings
						.getString(LocalizedStrings.parLabel), f);
				canvas.add(par);
				x += par.width + 2;

				parF = new TextInputItem(20 + p, x, y, 1, f, 8);
				parF.fieldWidth = 24;
				canvas.add(parF);
				if (pr > 0 && pr < 10)
					parF.setText(String.valueOf(pr));

				x += parF.width + 6;
				hcp = new LabelItem(j++, x, y, LocalizedStrings
						.getString(LocalizedStrings.hcpLabel), f);
				canvas.add(hcp);
				x += hcp.width + 2;

				hcpF = new TextInputItem(30 + p, x, y, 2, f, 8);
				hcpF.fieldWidth = 24;
				canvas.add(hcpF);
				if (handicap > 0 && handicap < 19)
					hcpF.setText(String.valueOf(handicap));
				x = 2;

				y += hcpF.height + 2;
			}
		}
	}

	private int scoreValue(int itemId) {
		int score = 0;
		UiWidget w = canvas.getItem(itemId);
		if (w != null && w.text != null && w.text.length() > 0) {
			try {
				score = Integer.parseInt(w.text);
			} catch (Exception e) {
			}
		}

		return score;
	}
}
