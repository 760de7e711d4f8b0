/*
 * Shows the end-of-round summary. Each player gets a row with a name button, a won, lost or even
 * word, and the amount text that GameRules.computeResult produces from the games in a
 * CourseStore2. Choosing a player's button opens a ScoreCardScreen on the first game that marks
 * that player. The next command clears the current round and course and opens a new RoundsScreen;
 * the previous command returns to the given screen.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PlayerSetupForm extends BaseForm implements CommandListener,
		GameEventListener {
	private CourseStore2 store = new CourseStore2();
	private Displayable returnScreen;

	private ScreenManager canvas;
	private Command newGameCommand, backCommand;
	private Command selectChangeCommand;

	public PlayerSetupForm(Displayable returnTo) {
		super(null);

		setTitle(LocalizedStrings.getString(LocalizedStrings.gameResults));

		newGameCommand = new Command(LocalizedStrings
				.getString(LocalizedStrings.nextArrow), DeviceProfile.nextCommandType, 1);
		backCommand = new Command(LocalizedStrings
				.getString(LocalizedStrings.prevArrow), DeviceProfile.previousCommandType, 2);
		addCommand(newGameCommand);
		addCommand(backCommand);

		returnScreen = returnTo;

		int width = getWidth();
		int height = getHeight();
		CourseView overview = new CourseView(GameState.getDisplay(), width, height);
		append(overview);
		canvas = overview;

		buildRows(canvas, width);

		canvas.addListener(this);

		// When mfg is 4 and the canvas has no pointer events, an extra screen command is added;
		// commandAction passes it to activateFocused.
		if (TellaNia.mfg == 4
				&& !overview.hasPointerEvents()) {
			selectChangeCommand = new Command(LocalizedStrings
					.getString(LocalizedStrings.selectChange), Command.SCREEN, 0);
			addCommand(selectChangeCommand);
		}
		// Without pointer input, focus starts on the first player's button, id 100.
		if (!overview.hasPointerEvents()) {
			canvas.selectItem(100);
		}

		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			GameState.getDisplay().setCurrent(returnScreen);
		} else if (c == newGameCommand) {
			GameState.setRound(null);
			GameState.setCourse(null);
			GameState.getDisplay().setCurrent(new RoundsScreen());
		} else if (c == selectChangeCommand) {
			canvas.activateFocused();
		}
	}

	public final void onItemEvent(UiWidget item, int event, Object data) {
		// Event 0 from buttons 100 to 104 maps to players 0 to 4, and a player who is in no game
		// falls back to game 0. The hole passed is the one before the start hole: start 0 gives
		// 17, start 9 gives 8.
		if (event == 0 && 100 <= item.id && item.id <= 104) {
			int player = item.id - 100;
			int game = findGame(player);
			if (game < 0)
				game = 0;

			ScoreCardScreen scorecard = new ScoreCardScreen(this,
					(store.getStartHole() + 17) % 18, game, player);
			GameState.getDisplay().setCurrent(scorecard);
		}
	}

	private void buildRows(ScreenManager canvas, int width) {
		// Fetch the font sizes we want to use and its character measurements.
		Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		int smallCW = smallFont.charWidth('0');
		int mediumCW = mediumFont.charWidth('0');

		// Use the medium font unless twenty digits plus margins are too wide.
		Font font = mediumFont;
		int charWidth = mediumCW;
		// Medium digits are kept when 20 of them plus 12 pixels fit. For example, a 7-pixel digit
		// needs 152, which fits a 176-pixel width.
		if (charWidth * 10 + charWidth * 10 + 12 > width) {
			font = smallFont;
			charWidth = smallCW;
		}

		// Width of the player name buttons.
		int buttonWidth = charWidth * 7;

		// Widen the buttons when 22 digits fit.
		if (charWidth * 22 + 12 <= width) {
			buttonWidth = charWidth * 9;
		}

		// fontH is 27/73 of the baseline, using integer division. A baseline of 14 gives 378/73 =
		// 5, so cellH = 14 + 5 + 2 = 21.
		int fontH = font.getBaselinePosition() * 27 / 73;
		int cellH = font.getBaselinePosition() + fontH + 2;
		int y = 0;

		// The bar, the captions and the result labels take ids counting up from 1, while player
		// buttons use 100+player, the range that onItemEvent listens for.
		int id = 1;

		GradientBar bar = new GradientBar(id++, 0, y, width, cellH, 0x3300);
		canvas.add(bar);
		y += 1;

		int x = 2;
		int rowHeight;

		LabelItem playerCaption = new LabelItem(id++, x, y, LocalizedStrings
				.getString(LocalizedStrings.player), font);
		playerCaption.x = 0xFFFFFF;
		canvas.add(playerCaption);
		x += buttonWidth + 12;

		LabelItem resultCaption = new LabelItem(id++, x, y, LocalizedStrings
				.getString(LocalizedStrings.resultLower), font);
		resultCaption.x = 0xFFFFFF;
		canvas.add(resultCaption);
		// Left edges of the result and points columns.
		int[] colX = new int[2];
		colX[0] = x;
		x += resultCaption.width + 4;

		LabelItem pointCaption = new LabelItem(id++, x, y, LocalizedStrings
				.getString(LocalizedStrings.amount), font);
		pointCaption.x = 0xFFFFFF;
		pointCaption.width = width - x - 2;
		pointCaption.anchor = Graphics.TOP | Graphics.RIGHT;
		canvas.add(pointCaption);
		colX[1] = x;

		// The first row starts below the header bar.
		y += cellH + 2;

		int playerCount = GameState.getPlayerCount();

		// One row per player.
		for (int player = 0; player < playerCount; ++player) {
			TextLabel button = new TextLabel(100 + player, 2, y, buttonWidth, 0,
					null, font, 1);
			button.setText(GameState.getPlayer(player).title);
			canvas.add(button);
			rowHeight = button.height + 2;
			// textY moves the row's labels down by fontH - 1 from the button's top.
			int textY = y + fontH - 1;

			// Fill in the result if the player takes part in a game.
			if (findGame(player) >= 0) {
				StringBuffer buffer = new StringBuffer();

				LabelItem resultLabel, pointsLabel;
				String resultStr = "";
				long points;

				// Hole -1 is passed. The call returns a signed value and appends the amount text
				// to buffer; the sign chooses the word: 0 is even, negative is lost, positive is
				// won.
				points = GameRules.computeResult(store, player, -1, buffer);
				resultStr = LocalizedStrings
						.getString((points == 0) ? LocalizedStrings.even
								: (points < 0) ? LocalizedStrings.lost
										: LocalizedStrings.won);

				resultLabel = new LabelItem(id++, colX[0], textY, resultStr, font);
				canvas.add(resultLabel);
				pointsLabel = new LabelItem(id++, colX[1], textY, buffer.toString(),
						font);
				pointsLabel.width = width - colX[1] - 2;
				pointsLabel.anchor = Graphics.TOP | Graphics.RIGHT;
				canvas.add(pointsLabel);
			}
			y += rowHeight + 2;
		}
	}

	/**
	 * Returns the index of the first game whose HoleState marks the player, skipping null slots,
	 * or -1 if there is none.
	 */
	private int findGame(int player) {
		final int gameCount = store.getCount();

		int game;
		for (game = 0; game < gameCount; ++game) {
			HoleState state = store.getGame(game);
			if (state != null && state.isMarked(player)) {
				return game;
			}
		}

		return -1;
	}

}
