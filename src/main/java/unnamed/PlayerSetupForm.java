package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class PlayerSetupForm extends BaseForm implements CommandListener,
		GameEventListener {
	private CourseStore2 store = new CourseStore2();
	private Displayable returnScreen;

	private ScreenManager canvas;
	private Command newGameCommand, backCommand;
	private Command refreshCommand;

	public PlayerSetupForm(Displayable returnTo) {
		super(null);

		setTitle(LocalizedStrings.getString(LocalizedStrings.gameResults));

		newGameCommand = new Command(LocalizedStrings
				.getString(LocalizedStrings.nextArrow), DeviceProfile.tableWidth, 1);
		backCommand = new Command(LocalizedStrings
				.getString(LocalizedStrings.prevArrow), DeviceProfile.tableHeight, 2);
		addCommand(newGameCommand);
		addCommand(backCommand);

		returnScreen = returnTo;

		int w = getWidth();
		int h = getHeight();
		CourseView overview = new CourseView(GameState.getDisplay(), w, h);
		append(overview);
		canvas = overview;

		buildRows(canvas, w);

		canvas.addListener(this);

		if (TellaNia.mfg == 4
				&& !overview.hasPointerEvents()) {
			refreshCommand = new Command(LocalizedStrings
					.getString(LocalizedStrings.selectChange), Command.SCREEN, 0);
			addCommand(refreshCommand);
		}
		if (!overview.hasPointerEvents()) {
			canvas.selectItem(100);
		}

		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			GameState.getDisplay().setCurrent(returnScreen);
		} else if (c == newGameCommand) {
			GameState.setSettings((Round) null);
			GameState.setCourse((GameData) null);
			GameState.getDisplay().setCurrent(new RoundsScreen());
		} else if (c == refreshCommand) {
			canvas.clear();
		}
	}

	public final void onItemEvent(UiWidget w, int kind, Object extra) {
		if (kind == 0 && 100 <= w.id && w.id <= 104) {
			int p = w.id - 100;
			int h = findSlot(p);
			if (h < 0)
				h = 0;

			ScoreCardScreen scorecard = new ScoreCardScreen(this,
					(store.getStartHole() + 17) % 18, h, p);
			GameState.getDisplay().setCurrent(scorecard);
		}
	}

	private void buildRows(ScreenManager canvas, int w) {
		// Fetch the font sizes we want to use and its character measurements.
		Font miniFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		int miniCW = miniFont.charWidth('0');
		int smallCW = smallFont.charWidth('0');

		// Use the medium font unless twenty digits plus margins are too wide.
		Font f = smallFont;
		int charwidth = smallCW;
		if (charwidth * 10 + charwidth * 10 + 12 > w) {
			f = miniFont;
			charwidth = miniCW;
		}

		// Width of the player name buttons.
		int numboxW = charwidth * 7;

		// Widen the buttons when 22 digits fit.
		if (charwidth * 22 + 12 <= w) {
			numboxW = charwidth * 9;
		}

		int fontH = f.getBaselinePosition() * 27 / 73;
		int cellH = f.getBaselinePosition() + fontH + 2;
		int y = 0;

		int i = 1;

		GradientBar bar = new GradientBar(i++, 0, y, w, cellH, 0x3300);
		canvas.add(bar);
		y += 1;

		int x = 2;
		int col;

		LabelItem playerCaption = new LabelItem(i++, x, y, LocalizedStrings
				.getString(LocalizedStrings.player), f);
		playerCaption.x = 0xFFFFFF;
		canvas.add(playerCaption);
		x += numboxW + 12;

		LabelItem resultCaption = new LabelItem(i++, x, y, LocalizedStrings
				.getString(LocalizedStrings.resultLower), f);
		resultCaption.x = 0xFFFFFF;
		canvas.add(resultCaption);
		// Left edges of the result and points columns.
		int[] colX = new int[2];
		colX[0] = x;
		x += resultCaption.width + 4;

		LabelItem pointCaption = new LabelItem(i++, x, y, LocalizedStrings
				.getString(LocalizedStrings.amount), f);
		pointCaption.x = 0xFFFFFF;
		pointCaption.width = w - x - 2;
		pointCaption.anchor = 24;
		canvas.add(pointCaption);
		colX[1] = x;

		// The first row starts below the header bar.
		y += cellH + 2;

		int activeSlots = GameState.getSelectedGroup();

		// One row per player.
		for (int slot = 0; slot < activeSlots; ++slot) {
			TextLabel button = new TextLabel(100 + slot, 2, y, numboxW, 0,
					null, f, 1);
			button.setText(GameState.getHole(slot).title);
			canvas.add(button);
			col = button.height + 2;
			int textY = y + fontH - 1;

			// Fill in the result if the player takes part in a game.
			if (findSlot(slot) >= 0) {
				StringBuffer buffer = new StringBuffer();

				LabelItem result, pts;
				String resultStr = "";
				long points;

				points = GameRules.computeResult(store, slot, -1, buffer);
				resultStr = LocalizedStrings
						.getString((points == 0) ? LocalizedStrings.even
								: (points < 0) ? LocalizedStrings.lost
										: LocalizedStrings.won);

				result = new LabelItem(i++, colX[0], textY, resultStr, f);
				canvas.add(result);
				pts = new LabelItem(i++, colX[1], textY, buffer.toString(),
						f);
				pts.width = w - colX[1] - 2;
				pts.anchor = 24;
				canvas.add(pts);
			}
			y += col + 2;
		}
	}

	private int findSlot(int h) {
		final int playerCount = store.getCount();

		int p;
		for (p = 0; p < playerCount; ++p) {
			HoleState m = store.getHoleState(p);
			if (m != null && m.isMarked(h)) {
				return p;
			}
		}

		return -1;
	}

}
