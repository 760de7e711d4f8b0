/*
 * Holds application-wide state in static fields: database, display, current course, round,
 * selected tee, player count and up to five player settings. Screens set these values and read
 * them back from anywhere, so each value stays until it is replaced. getTeePar needs setCourse to
 * have been called first.
 */
package unnamed;

import com.tellania.storage.Database;

import javax.microedition.lcdui.Display;

public final class GameState {

	private static Database database;				// Used for database access
	private static Display display;
	private static GameData course;
	private static Round round;
	private static GameSettings[] players;
	private static int selectedTee;
	private static int playerCount;

    static {
    	// Five player slots exist from class load, and selectedTee stays -1 until setSelectedTee
    	// is called.
    	players = new GameSettings[5];
		selectedTee = -1;
	}

	public static void setPlayerCount(int playerCount) {
		GameState.playerCount = playerCount;
	}

	public static int getPlayerCount() {
		return playerCount;
	}

	public static void setSelectedTee(int selectedTee) {
		GameState.selectedTee = selectedTee;
	}

	public static int getSelectedTee() {
		return selectedTee;
	}

	public static void setPlayer(int player, GameSettings record) {
		// A player not yet stored (record id 0) gets a default title and note
		if (record != null && record.recordId == 0) {
			// Numbering is one-based, so slot 0 gets the title "1".
			record.title = Integer.toString(player + 1);
			record.note = LocalizedStrings.format(LocalizedStrings.playerFormat, (player + 1));
		}

		// A null record is stored as given, which empties the slot.
		players[player] = record;
	}

	public static GameSettings getPlayer(int player) {
		return players[player];
	}

	public static void setDatabase(Database database) {
		GameState.database = database;
	}

	public static Database getDatabase() {
		return database;
	}

	public static void setDisplay(Display display) {
		GameState.display = display;
	}

	public static Display getDisplay() {
		return display;
	}

	public static void setCourse(GameData course) {
		GameState.course = course;
	}

	public static GameData getCourse() {
		return course;
	}

	public static void setRound(Round round) {
		GameState.round = round;
	}

	public static Round getRound() {
		return round;
	}

	/**
	 * Throws if no course is set or if tee is outside course.tees.
	 */
	public static int getTeePar(int tee) {
		return course.tees[tee].par;
	}

}
