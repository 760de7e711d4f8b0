/*
 * Edits one hole's length, par and handicap for every named tee of the current course. layoutTees
 * builds three numeric fields per tee, with ids 10+tee, 20+tee and 30+tee, and onItemEvent,
 * validateScores and saveScores all reach the fields through those ids. Done first checks that no
 * handicap repeats another hole's handicap on the same tee, then saves, writes the course to the
 * course store, refreshes the scorecard and returns to it. Cancel returns without saving.
 */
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

		// The title shows the hole number counting from one, so holeIndex 0 appears as "1".
		setTitle(LocalizedStrings.format(LocalizedStrings.holeTeesFormat,
				String.valueOf(holeIndex + 1)));

		saveCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done),
				DeviceProfile.doneCommandType, 1);
		cancelCommand = new Command(
				LocalizedStrings.getString(LocalizedStrings.cancel), DeviceProfile.cancelCommandType, 2);
		addCommand(saveCommand);
		addCommand(cancelCommand);

		int w = getWidth();
		int h = getHeight();
		CourseView overview = new CourseView(GameState.getDisplay(), w, h);
		append(overview);
		canvas = overview;

		// Layout has to come before selectItem, because id 10 is the length field of tee 0 and
		// exists only after the fields are added.
		layoutTees(canvas, getWidth(), getHeight());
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

	public final void onItemEvent(UiWidget item, int event, Object data) {
		if (!(item instanceof TextInputItem)) {
			return;
		}

		TextInputItem field = (TextInputItem) item;

		// When a field fills to its digit count, focus moves from length to par to handicap within
		// a tee, then on to the next shown tee's length field, wrapping from tee 4 to tee 0. For
		// example, a full id 34 moves tee to 5, wraps it to 0 and tries 10; if tee 0 has no
		// fields, it tries 11. The loop always ends, because at worst it comes back to the current
		// tee.
		if (event == 2) {
			// Once a field is full, move on to the next field.
			if (field.text.length() == field.digits) {
				int active = 10;

				// Which field handler are we at?
				if (10 <= item.id && item.id <= 14) {
					active = 20 + (item.id - 10);
				} else if (20 <= item.id && item.id <= 24) {
					active = 30 + (item.id - 20);
				} else if (30 <= item.id && item.id <= 34) {
					int tee = item.id - 30;
					do {
						// Select the first field of the next tee that is shown.
						if (++tee >= 5)
							tee = 0;
						active = 10 + tee;
					} while (canvas.getItem(active) == null);
				}

				TextInputItem next = (TextInputItem) canvas.getItem(active);

				next.firstKey = true;
				canvas.focusItem(next);
			}
		} else if (event == 1) {
			// Event 1 sets firstKey on the field that raised it, as is done for the next field
			// when focus moves.
			field.firstKey = true;
		}
	}

	/**
	 * Only tees with a non-empty name have fields, so only those tees are updated. An empty or
	 * unparsable field is stored as 0 by fieldValue, and the whole course is written once, after
	 * the loop.
	 */
	private void saveScores() {
		GameData course = GameState.getCourse();
		for (int tee = 0; tee < 5; ++tee) {
			String name = course.getTeeName(tee);

			if (name.length() > 0) {
				course.setHoleLength(tee, holeIndex, fieldValue(10 + tee));
				course.setHolePar(tee, holeIndex, fieldValue(20 + tee));
				course.setHoleHandicap(tee, holeIndex, fieldValue(30 + tee));
			}
		}

		GameState.getDatabase().courseStore.writeEntry(GameState.getCourse());
	}

	/**
	 * A handicap of 0, which is what an empty field gives, is never compared. Any other value is
	 * checked against the stored handicaps of the other 17 holes on the same tee.
	 */
	private boolean validateScores() {
		boolean status = true;

		GameData course = GameState.getCourse();
		for (int tee = 0; tee < 5; ++tee) {
			String name = course.getTeeName(tee);

			if (name.length() > 0) {
				int handicap = fieldValue(30 + tee);
				// Because status is tested in the loop condition, the first conflict stops the
				// checks for every remaining tee, so at most one alert is raised.
				for (int hole = 0; hole < 18 && status; ++hole) {
					if (hole != holeIndex && handicap == course.getHoleHandicap(tee, hole)
							&& handicap != 0) {
						canvas.selectItem(30 + tee);

						Alert alert = new MessageAlert(GameState.getDisplay(),
								LocalizedStrings.format(
										LocalizedStrings.teeHolesSameHandicap,
										new String[] { name, String.valueOf(hole + 1),
												String.valueOf(holeIndex + 1) }),
								2);
						alert.setCommandListener(this);
						status = false;
					}
				}
			}
		}

		return status;
	}

	/**
	 * Keeps the medium font only if 20 digit widths plus 18 pixels fit the width and five rows of
	 * font height plus 2 fit the height. For example, with 8-pixel digits, 8*20+18 = 178 is more
	 * than a width of 176, so the small font is used.
	 */
	private void layoutTees(ScreenManager canvas, int width, int height) {
		// Use the medium font unless the rows don't fit; then fall back to
		// the small one.
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		int digitWidth = font.charWidth('0');
		int fontHeight = font.getHeight();
		int fontSize = Font.SIZE_MEDIUM;

		if (digitWidth * 20 + 8 + 10 > width || (fontHeight + 2) * 5 > height) {
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			fontSize = Font.SIZE_SMALL;
		}

		Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, fontSize);

		int x = 2, y = 0;

		LabelItem nameLabel, lengthLabel, parLabel, hcpLabel;
		TextInputItem lengthField, parField, hcpField;
		GameData course = GameState.getCourse();
		boolean metric = course.hasFlag((byte) 1);

		// Name labels take ids 0 to 4, since i stays 0, and the three captions per tee take ids
		// counting up from 100. Neither range overlaps the field ids 10 to 34.
		for (int tee = 0, i = 0, labelId = 100; tee < 5; ++tee) {
			String name = course.getTeeName(tee);

			if (name.length() > 0) {
				int length = course.getHoleLength(tee, holeIndex);
				int par = course.getHolePar(tee, holeIndex);
				int handicap = course.getHoleHandicap(tee, holeIndex);

				nameLabel = new LabelItem(i + tee, x, y, name, boldFont);
				canvas.add(nameLabel);
				y += nameLabel.height;
				// Each tee's fields sit on the row below its name, indented 6 pixels further; x
				// goes back to 2 once the row is done.
				x = 2 + 6;

				lengthLabel = new LabelItem(labelId++, x, y, LocalizedStrings
						.getString(metric ? LocalizedStrings.metersLabel
								: LocalizedStrings.yardsLabel), font);
				canvas.add(lengthLabel);
				x += lengthLabel.width + 2;

				// The field widths of 3, 1 and 2 digits match the prefill ranges: a stored length
				// is shown only if it is 1 to 999, a par if 1 to 9, and a handicap if 1 to 18.
				// Zero or out-of-range values leave the field empty.
				lengthField = new TextInputItem(10 + tee, x, y, 3, font, 8);
				lengthField.anchor = 24;
				canvas.add(lengthField);
				if (length > 0 && length < 1000)
					lengthField.setText(String.valueOf(length));
				x += lengthField.width + 6;

				parLabel = new LabelItem(labelId++, x, y, LocalizedStrings
						.getString(LocalizedStrings.parLabel), font);
				canvas.add(parLabel);
				x += parLabel.width + 2;

				parField = new TextInputItem(20 + tee, x, y, 1, font, 8);
				parField.anchor = 24;
				canvas.add(parField);
				if (par > 0 && par < 10)
					parField.setText(String.valueOf(par));

				x += parField.width + 6;
				hcpLabel = new LabelItem(labelId++, x, y, LocalizedStrings
						.getString(LocalizedStrings.hcpLabel), font);
				canvas.add(hcpLabel);
				x += hcpLabel.width + 2;

				hcpField = new TextInputItem(30 + tee, x, y, 2, font, 8);
				hcpField.anchor = 24;
				canvas.add(hcpField);
				if (handicap > 0 && handicap < 19)
					hcpField.setText(String.valueOf(handicap));
				x = 2;

				y += hcpField.height + 2;
			}
		}
	}

	/**
	 * Returns 0 for a missing item, empty text, or text that Integer.parseInt rejects; callers
	 * cannot tell these cases apart from a real 0.
	 */
	private int fieldValue(int itemId) {
		int value = 0;
		UiWidget item = canvas.getItem(itemId);
		if (item != null && item.text != null && item.text.length() > 0) {
			try {
				value = Integer.parseInt(item.text);
			} catch (Exception e) {
			}
		}

		return value;
	}
}
