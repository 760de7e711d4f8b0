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
	private static int groupSize;

    static {
    	players = new GameSettings[5];
		selectedTee = -1;
	}

	public static void setSelectedGroup(int groupSize) {
		GameState.groupSize = groupSize;
	}

	public static int getSelectedGroup() {
		return groupSize;
	}

	public static void setSelectedHole(int selectedTee) {
		GameState.selectedTee = selectedTee;
	}

	public static int getSelectedHole() {
		return selectedTee;
	}

	public static void setHole(int player, GameSettings settings) {
		// Entries with index 0 get a default title and note
		if (settings != null && settings.index == 0) {
			settings.title = Integer.toString(player + 1);
			settings.note = LocalizedStrings.format(LocalizedStrings.playerFormat, (player + 1));
		}

		players[player] = settings;
	}

	public static GameSettings getHole(int player) {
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

	public static void setSettings(Round round) {
		GameState.round = round;
	}

	public static Round getSettings() {
		return round;
	}

	public static int getHolePar(int tee) {
		return course.players[tee].par;
	}

}
