package unnamed;

import com.tellania.storage.Database;

import javax.microedition.lcdui.Display;

public final class GameState {

	private static Database database;				// Used for database access
	private static Display display;
	private static GameData gameData;
	private static Round round;
	private static GameSettings[] holeSettings;
	private static int selectedHole;
	private static int selectedGroup;

    static {
    	holeSettings = new GameSettings[5];
		selectedHole = -1;
	}

	public static void setSelectedGroup(int selectedGroup) {
		GameState.selectedGroup = selectedGroup;
	}

	public static int getSelectedGroup() {
		return selectedGroup;
	}

	public static void setSelectedHole(int selectedHole) {
		GameState.selectedHole = selectedHole;
	}

	public static int getSelectedHole() {
		return selectedHole;
	}

	public static void setHole(int id, GameSettings hole) {
		// Entries with index 0 get a default title and note
		if (hole != null && hole.index == 0) {
			hole.title = Integer.toString(id + 1);
			hole.note = LocalizedStrings.format(LocalizedStrings.playerFormat, (id + 1));
		}

		holeSettings[id] = hole;
	}

	public static GameSettings getHole(int id) {
		return holeSettings[id];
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

	public static void setCourse(GameData gameData) {
		GameState.gameData = gameData;
	}

	public static GameData getCourse() {
		return gameData;
	}

	public static void setSettings(Round round) {
		GameState.round = round;
	}

	public static Round getSettings() {
		return round;
	}

	public static int getHolePar(int id) {
		return gameData.players[id].par;
	}

}
