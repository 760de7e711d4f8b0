package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class ScoreCardScreen2 extends BaseForm implements CommandListener, GameEventListener {

    private Command          cmdPrimary;
    private Command          cmdSecondary;
    private Command          cmdCancel;
    private Command          cmdAddPlayer;
    private Command          cmdRemovePlayer;
    private Command          cmdDetails;
    private Command          cmdFixScores;
    private Displayable      nextScreen;
    private Displayable      returnScreen;
    private ScreenManager    scoreTable;
    private int              selectedRow;
    private int              playerCount;
    private int[]            playerIds;
    private CourseInfo[]     players;
    private boolean          scoreMissing;

    public ScoreCardScreen2(RoundScreen displayable) {
        this(displayable, displayable);
        setTitle(LocalizedStrings.getString(LocalizedStrings.players));
    }

    public ScoreCardScreen2(Displayable displayable1, Displayable displayable2) {
        super(LocalizedStrings.getString(LocalizedStrings.addPlayers));
        boolean flag = false;
        returnScreen = displayable1;
        nextScreen = displayable2;
        CourseView courseview = new CourseView(TellaNia.display, getWidth(), getHeight());
        append(courseview);
        scoreTable = courseview;
        if (TellaNia.mfg == 4 && !courseview.hasPointerEvents()) {
            cmdFixScores = new Command(LocalizedStrings.getString(LocalizedStrings.selectChange), 1, 0);
        }
        if (returnScreen instanceof RoundScreen) {
            addCommand(cmdPrimary = new Command(LocalizedStrings.getString(LocalizedStrings.done), DeviceProfile.highlightOffset, 1));
            addCommand(cmdSecondary = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), DeviceProfile.columnSpacing, 2));
        } else {
            addCommand(cmdPrimary = new Command(LocalizedStrings.getString(LocalizedStrings.nextArrow), DeviceProfile.tableWidth, 1));
            addCommand(cmdCancel = new Command(LocalizedStrings.getString(LocalizedStrings.prevArrow), DeviceProfile.tableHeight, 2));
            flag = TellaNia.mfg == 4 && courseview.hasPointerEvents();
        }
        cmdAddPlayer = new Command(LocalizedStrings.getString(LocalizedStrings.add), 1, 3);
        cmdRemovePlayer = new Command(LocalizedStrings.getString(LocalizedStrings.remove), 1, 4);
        cmdDetails = new Command(LocalizedStrings.getString(LocalizedStrings.details), 1, 5);
        layoutScoreTable(scoreTable, getWidth(), getHeight(), flag);
        loadPlayers();
        selectedRow = 0;
        scoreTable.selectItem(100);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        Display display = TellaNia.display;
        if(command == MessageAlert.dismissCommand) {
            display.setCurrent(this);
        } else if(command == cmdPrimary) {
            finishRound();
        } else if(command == cmdCancel) {
            savePlayers();
            display.setCurrent(nextScreen);
        } else if(command == cmdSecondary) {
            display.setCurrent(nextScreen);
        } else if(command == cmdAddPlayer) {
            openPlayerEditor();
        } else if(command == cmdRemovePlayer) {
            removePlayer();
        } else if(command == cmdDetails) {
            GameSettings gamesettings = TellaNia.database.playerStore.findPlayer(playerIds[selectedRow]);
            GameSettingsForm gamesettingsform = new GameSettingsForm(this, true);
            gamesettingsform.loadRecord(gamesettings.index);
            TellaNia.display.setCurrent(gamesettingsform);
        } else if(command == cmdFixScores) {
            scoreTable.clear();
        }
    }

    public final void onItemEvent(UiWidget uiwidget, int i, Object obj) {
        int j;
        if (i == 1) {
            if (uiwidget.id <= 104) {
                selectedRow = uiwidget.id - 100;
                if (cmdFixScores != null) {
                    super.removeCommand(cmdFixScores);
                }
            } else if (uiwidget.id <= 109) {
                selectedRow = uiwidget.id - 105;
                if (cmdFixScores != null) {
                    super.removeCommand(cmdFixScores);
                }
            } else if (uiwidget.id <= 114) {
                selectedRow = uiwidget.id - 110;
                if (cmdFixScores != null) {
                    super.addCommand(cmdFixScores);
                }
            }
        } else if (i == 2) {
            if ((110 <= uiwidget.id) && (uiwidget.id <= 114)) {
                int k = uiwidget.id - 110;
                int l = ((SelectionControl) (uiwidget)).getIndex();
                GameSettings gamesettings = TellaNia.database.playerStore.findPlayer(playerIds[k]);
                j = computeScore(gamesettings, l);
                String s = String.valueOf(j);
				if("0".equals(s)) {
					s = "";
				}
                scoreTable.setTitle(k + 105, s);
            }
        } else if (i == 0) {
            if (uiwidget.id == 120) {
                finishRound();
            } else if (uiwidget.id == 121) {
                openPlayerEditor();
                return;
            }
        }
        return;
    }

    private void openPlayerEditor() {
        if (playerCount < 5) {
            int i = GameState.getDatabase().playerStore.getPlayerCount();
            Displayable displayable;
            if (playerCount == i) {
                GameSettingsForm gamesettingsform = new GameSettingsForm(this, true);
                displayable = gamesettingsform;
                gamesettingsform.loadRecord(0);
            } else {
                displayable = new SavedGamesList(this, playerIds);
            }
            TellaNia.display.setCurrent(displayable);
        }
    }

    public final void addPlayer(int i) {
        int j = 0;
        if (returnScreen instanceof RoundScreen) {
            j = playerCount;
        } else if (i != 1 && playerCount != 0) {
            j = selectedRow + 1;
        }
        for (int k = playerCount - 1; k >= 0; k--) {
            if (k >= j) {
                playerIds[k + 1] = playerIds[k];
                UiWidget uiwidget = scoreTable.getItem(k + 100);
                scoreTable.getItem(k + 100 + 1).setText(uiwidget.text);
                UiWidget uiwidget1 = scoreTable.getItem(k + 105);
                scoreTable.getItem(k + 105 + 1).setText(uiwidget1.text);
                SelectionControl selectioncontrol = (SelectionControl) scoreTable.getItem(k + 110);
                ((SelectionControl) scoreTable.getItem(k + 110 + 1)).setIndex(selectioncontrol.getIndex());
            }
        }
        playerIds[j] = i;
        GameSettings gamesettings = TellaNia.database.playerStore.findPlayer(i);
        scoreTable.setTitle(100 + j, gamesettings.title);
        int l;
        if ((l = GameState.getSelectedHole()) < 0 && (l = GameState.getSettings().holeScores[0].teeIndex) < 0) {
            l = 0;
        }
        ((SelectionControl) scoreTable.getItem(110 + j)).setIndex(l);
        String s = String.valueOf(computeScore(gamesettings, l));
		if("0".equals(s)) {
			s = "";
		}
        scoreTable.setTitle(105 + j, s);
        scoreTable.getItem(100 + playerCount).setEnabledState(true);
        scoreTable.getItem(105 + playerCount).setEnabledState(true);
        scoreTable.getItem(110 + playerCount).setEnabledState(true);
        scoreTable.selectItem(100 + playerCount);
        if (playerCount <= 0) {
            addCommand(cmdRemovePlayer);
            addCommand(cmdDetails);
        }
        playerCount++;
        if (playerCount >= 5) {
            removeCommand(cmdAddPlayer);
        }
    }

    public final void changeCourse(int i) {
        GameSettings gamesettings = TellaNia.database.playerStore.findPlayer(i);
        String s = String.valueOf(computeScore(gamesettings, ((SelectionControl) scoreTable.getItem(110 + selectedRow)).getIndex()));
		if("0".equals(s)) {
			s = "";
		}
        scoreTable.setTitle(100 + selectedRow, gamesettings.title);
        scoreTable.setTitle(105 + selectedRow, s);
    }

    private void removePlayer() {
        if (playerCount > 0) {
            boolean flag = false;
            for (int i = selectedRow; i < playerCount; i++) {
                if (isHoleScored(i)) {
                    flag = true;
                }
            }

            if (flag) {
                MessageAlert messagealert = new MessageAlert(TellaNia.display, LocalizedStrings.getString(LocalizedStrings.cannotRemoveSidegamePlayer), 2);
                messagealert.setCommandListener(this);
            } else {
                Object obj = null;
                for (int j = 0; j < playerCount; j++) {
                    if (j >= selectedRow) {
                        int k = j + 1;
                        if (k < playerCount) {
                            playerIds[j] = playerIds[k];
                            scoreTable.getItem(j + 100).setText(scoreTable.getItem(k + 100).text);
                            scoreTable.getItem(j + 105).setText(scoreTable.getItem(k + 105).text);
                            ((SelectionControl) scoreTable.getItem(j + 110)).setIndex(((SelectionControl) scoreTable.getItem(k + 110)).getIndex());
                            players[j] = players[k];
                        } else {
                            playerIds[j] = 0;
                            scoreTable.getItem(j + 100).setEnabledState(false);
                            scoreTable.getItem(j + 105).setEnabledState(false);
                            scoreTable.getItem(j + 110).setEnabledState(false);
                        }
                    }
                }

                if (playerCount == 5) {
                    addCommand(cmdAddPlayer);
                }
                playerCount--;
                players[playerCount] = new CourseInfo();
                if (playerCount == 0) {
                    removeCommand(cmdRemovePlayer);
                    removeCommand(cmdDetails);
                }
            }
        }
    }

    private void finishRound() {
        if (playerCount == 0) {
            MessageAlert messagealert = new MessageAlert(TellaNia.display, LocalizedStrings.getString(LocalizedStrings.onePlayerRequired), 2);
            messagealert.setCommandListener(this);
        } else if (scoreMissing) {
            scoreMissing = false;
            MessageAlert messagealert1 = new MessageAlert(TellaNia.display, LocalizedStrings.getString(LocalizedStrings.courseHandicapError), 2);
            messagealert1.setCommandListener(this);
        } else {
            savePlayers();
            if (returnScreen instanceof RoundScreen) {
                RoundScreen roundscreen = (RoundScreen) returnScreen;
                roundscreen.refresh();
                TellaNia.display.setCurrent(roundscreen);
            } else if (playerCount > 1) {
                TellaNia.display.setCurrent(new CourseListForm(returnScreen, this, null));
            } else {
                TellaNia.display.setCurrent(new RoundScreen(true));
            }
        }
    }

    private static boolean isHoleScored(int i) {
        Round round = GameState.getSettings();
        if (round.weather != 0) {
            for (int j = 0; j < round.weather; j++) {
                if (round.holeInfos[j].isMarked(i)) {
                    return true;
                }
            }

        }
        return false;
    }

    private void loadPlayers() {
        scoreTable.addListener(null);
        Round round = GameState.getSettings();
        CourseInfo courseinfo = round.holeScores[0];
        if (courseinfo.playerId == 0L) {
            int i;
            if ((i = GameState.getSelectedHole()) < 0) {
                i = 0;
            }
            GameSettings gamesettings = TellaNia.database.playerStore.findPlayer(1);
            courseinfo.playerId = 1L;
            courseinfo.teeIndex = (byte) i;
            courseinfo.handicap = (byte) computeScore(gamesettings, i);
            GameState.setHole(0, gamesettings);
        }
        playerCount = 0;
        playerIds = new int[5];
        players = new CourseInfo[5];
        for (int row = 0; row < 5; row++) {
            courseinfo = round.holeScores[row];
            players[row] = courseinfo;
            boolean flag;
            if (flag = (int) courseinfo.playerId != 0) {
                playerCount++;
                playerIds[row] = (int) courseinfo.playerId;
                GameSettings gamesettings1 = TellaNia.database.playerStore.findPlayer(playerIds[row]);
                scoreTable.setTitle(row + 100, gamesettings1.title);
                String s = "";
                byte score;
                if ((score = courseinfo.handicap) != 0) {
                    // A negative value is shown as a plus handicap
                    s = score >= 0 ? String.valueOf(score) : (new StringBuffer()).append("+").append(String.valueOf(-score)).toString();
                }
                scoreTable.setTitle(row + 105, s);
                byte handicap;
                if ((handicap = courseinfo.teeIndex) >= 0) {
                    SelectionControl selectioncontrol;
                    (selectioncontrol = (SelectionControl) scoreTable.getItem(row + 110)).setIndex(handicap);
                }
            }
            scoreTable.getItem(row + 100).setEnabledState(flag);
            scoreTable.getItem(row + 105).setEnabledState(flag);
            scoreTable.getItem(row + 110).setEnabledState(flag);
        }

        if (playerCount < 5) {
            addCommand(cmdAddPlayer);
        }
        if (playerCount > 0) {
            addCommand(cmdRemovePlayer);
            addCommand(cmdDetails);
        }
        scoreTable.addListener(this);
    }

    private void savePlayers() {
        Round round = GameState.getSettings();
        int i;
        for (i = 0; i < playerCount; i++) {
            CourseInfo courseinfo = players[i];
            round.holeScores[i] = courseinfo;
            courseinfo.playerId = playerIds[i];
            byte oldScore = courseinfo.handicap;
            int newScore = 0;
            try {
            	String s = scoreTable.getItem(105 + i).text;
            	// A leading sign marks a plus handicap, stored as a negative value
	            if(s.startsWith("-") || s.startsWith("+")) {
	                newScore = -Integer.parseInt(s.substring(1));
	            } else {
	                newScore = Integer.parseInt(s);
	            }
            } catch(Exception exception) {
            }
            if (newScore != oldScore && isHoleScored(i)) {
                adjustScores(i, oldScore, newScore);
            }
            courseinfo.handicap = (byte) newScore;
            courseinfo.teeIndex = (byte) ((SelectionControl) scoreTable.getItem(110 + i)).getIndex();
            GameState.setHole(i, TellaNia.database.playerStore.findPlayer(playerIds[i]));
        }

        for (i = playerCount; i < 5; i++) {
            round.holeScores[i] = players[i];
            GameState.setHole(i, null);
        }

        GameState.setSelectedGroup(playerCount);
    }

    private static void layoutScoreTable(ScreenManager screenmanager, int viewWidth, int viewHeight, boolean flag) {
        Font font = Font.getFont(0, 0, 8);
        Font font1 = Font.getFont(0, 0, 0);
        int smalldigitWidth = font.charWidth('0');
        int i = font1.charWidth('0');
        Font font2 = font1;
        int j = i;
        int k = 0;
        if (i * 19 + 12 > viewWidth) {
            font2 = font;
            j = smalldigitWidth;
            k = 8;
        }
        Font.getFont(0, 1, k);
        int l = 1;
        int labelHeight = font2.getBaselinePosition() * 27 / 'I';
        int yOffset = font2.getBaselinePosition() + labelHeight + 2;
        l++;
        screenmanager.add(new GradientBar(1, 0, 0, viewWidth, yOffset, 26112, 13056));
        int[] columnX = new int[3];
        columnX[0] = 6 * j + 4;
        columnX[1] = columnX[0] + 4 * j + 8;
        int[] labels = new int[2];
        labels[0] = LocalizedStrings.hdcpLower;
        labels[1] = LocalizedStrings.teesLower;
        l++;
        LabelItem labelitem = new LabelItem(2, 2, 1, LocalizedStrings.getString(LocalizedStrings.player), font2);
        labelitem.x = 16777215;
        screenmanager.add(labelitem);
        for (int column = 0; column < labels.length; column++) {
            labelitem = new LabelItem(l++, columnX[column], 1, LocalizedStrings.getString(labels[column]), font2);
            labelitem.x = 16777215;
            screenmanager.add(labelitem);
        }

        // Each row holds a name (100 + row), a handicap field (105 + row) and a tee choice (110 + row)
        int rowTop = 1 + (yOffset + 2);
        GameData gamedata = GameState.getCourse();
        for (int row = 0; row < 5; row++) {
            UiWidget uiwidget = new TextLabel(100 + row, 2, rowTop, 6 * j, 0, null, font2, 1);
            screenmanager.add(uiwidget);
            int rowHeight = uiwidget.height + 2;
            int textBaseline = rowTop + font2.getBaselinePosition() * 27 / 'I' - 1;
            TextInputItem intputitem;
            (intputitem = new TextInputItem(105 + row, columnX[0] + 4, textBaseline, 2,  font2, 24)).fieldWidth = 24;
            if (TellaNia.mfg == 4) {
                screenmanager.add(intputitem);
            } else {
                screenmanager.insert(intputitem, 1);
            }
            int teeX = columnX[1] - 12;
            CourseChoice coursechoice = new CourseChoice(110 + row, teeX, textBaseline, teeX - j, font2);
            for (int choice = 0; choice < 5; choice++) {
                String s = gamedata.getPlayerName(choice);
                if (s.length() > 0) {
                    coursechoice.setLabel(s);
                }
            }

            if (TellaNia.mfg == 4) {
                screenmanager.add(coursechoice);
            } else {
                screenmanager.insert(coursechoice, 2);
            }
            rowTop += rowHeight + 2;
        }

        if (flag) {
            UiWidget menuItem = new TextLabel(120, 0, 0, 0, 0, LocalizedStrings.getString(LocalizedStrings.nextArrow), font1, 7);
            int y = viewHeight - menuItem.height - 8;
            if (y > rowTop) {
                menuItem.top = y;
                int menuX = menuItem.left = viewWidth - menuItem.width - 20;
                screenmanager.add(menuItem);
                UiWidget addItem = new TextLabel(121, 0, y, 0, 0, LocalizedStrings.getString(LocalizedStrings.add), font1, 7);
                addItem.left = menuX - addItem.width - 6;
                screenmanager.add(addItem);
            }
        }
    }

    private int computeScore(GameSettings gamesettings, int i) {
        int j = 0;
        int k = gamesettings.rank;
        int l = gamesettings.width;
        int par = GameState.getHolePar(i);
        int handicap;
        switch (k) {
        case 0:
            handicap = l;
            break;

        case 1:
        case 3:
            GameData gamedata = GameState.getCourse();
            int level = gamesettings.level;
            int slope;
            if ((slope = gamedata.players[i].getSlope(level)) == 0) {
                scoreMissing = true;
                return j;
            }
            j = l * slope / 113;
            int rating;
            if ((k == 3) && (rating = gamedata.players[i].getRating(level)) > 0) {
                if (par > 0) {
                    j += rating - par * 10;
                }
            }
            // Round to the nearest whole value
            if (j < 0) {
                j -= 5;
            } else {
                j += 5;
            }
            handicap = j / 10;
            break;

        case 2:
            if (par == 0) {
                par = 72;
            }
            handicap = l - par;
            break;

        default:
            return 0;
        }
        return handicap;
    }

    private static void adjustScores(int i, int j, int k) {
        Round round = GameState.getSettings();
        int count = round.weather;
        for (int index = 0; index < count; index++) {
            HoleState holeInfo;
            if ((holeInfo = round.holeInfos[index]).isMarked(i) && holeInfo.hasFlag(1)) {
                if (holeInfo.hasFlag(16)) {
                    byte[] marks = holeInfo.otherMarks;
                    byte mark = (byte) (marks[i] + (k - j));
                    marks[i] = mark;
                    if (mark < 0) {
                        int shift = -mark;
                        for (int player = 0; player < 5; player++) {
                            if (holeInfo.isMarked(player)) {
                                holeInfo.otherMarks[player] += shift;
                            }
                        }

                    }
                } else {
                    byte[] marks = holeInfo.otherMarks;
                    int value;
                    if (holeInfo.hasFlag(32)) {
                        value = marks[i] + (k - j);
                    } else {
                        value = k;
                    }
                    marks[i] = (byte) value;
                }
            }
        }

    }

}
