package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

public final class ScoreCardScreen extends BaseForm implements CommandListener, GameEventListener, Painter {
  private static int choiceId = 0, paintId = 1;
  private Command backCommand, hintCommand, pickCommand;
  private CourseStore2 courseStore;
  private int holeIndex, playerIndex;
  private int nameColumnWidth, holeColumnWidth, rowHeight;
  private int scrollOffset, maxScroll;
  private ScreenManager cardView;
  private List playerList;
  private PaintItem cursorItem;
  private Displayable returnScreen;
  private int[] listIndexMap;
  private ScoreTableRenderer gridRenderer;

  public ScoreCardScreen(Displayable returnScreen, int playerIndex, int holeIndex, int cursorIndex) {
    super(LocalizedStrings.getString(LocalizedStrings.sidegameScores));
    
    this.returnScreen = returnScreen;
    this.playerIndex = playerIndex;
    this.holeIndex = holeIndex;
    courseStore = new CourseStore2();
    
    backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.back), Command.BACK, 1);
    pickCommand = new Command(LocalizedStrings.getString(LocalizedStrings.tiebreaker), Command.SCREEN, 2);    
    addCommand(backCommand);
    setCommandListener(this);
    
    int screenWidth = getWidth();
    int availableHeight = getHeight();
    int contentHeight = layoutColumns(screenWidth);
    Font scoreFont = Font.getFont(0, 0, 8);
    
    int headerHeight = 2 * scoreFont.getHeight();
    int totalHeight = contentHeight + headerHeight;
    scrollOffset = 0;
    rowHeight = scoreFont.getHeight();
    maxScroll = totalHeight - availableHeight;

    CourseView courseView = new CourseView(TellaNia.display, screenWidth, availableHeight) {
      public final void handleKey(int key, int gameAction) {
        boolean consumed = false;
        if (cursorItem.enabled && maxScroll > 0) {
          int offset = scrollOffset;
          // game actions 1 and 6 are up and down: scroll the grid by one row
          if ((gameAction == 1) && scrollOffset > 0) {
            consumed = true;
            offset -= rowHeight;
            if (offset < 0) offset = 0;
          } else if (gameAction == 6) {
            consumed = true;
            offset += rowHeight;
            if (offset > maxScroll) offset = maxScroll;
          }
          if (consumed && offset != scrollOffset) {
            scrollOffset = offset;
            cursorItem.invalidate();
          }
        }
        if (!consumed) super.handleKey(key, gameAction);
      }
    };
    
    this.append(courseView);
    cardView = courseView;
    
    buildCardView(cardView, screenWidth, contentHeight, scoreFont);
    cardView.addListener(this);
    cardView.selectItem(choiceId);
    if (TellaNia.mfg == 4 && !courseView.hasPointerEvents()) {
      hintCommand = new Command(LocalizedStrings.getString(LocalizedStrings.selectChange), Command.SCREEN, 0);
    }
    
    playerList = new List(LocalizedStrings.getString(LocalizedStrings.tiebreaker), List.IMPLICIT);
    playerList.setCommandListener(this);
    listIndexMap = new int[6];
    listIndexMap[0] = -1;
    updatePlayerList(holeIndex);
  }

  public final void commandAction(Command action, Displayable source) {
    if (source == this) {
      if (action == backCommand) {
        if (returnScreen instanceof RoundScreen) {
          ((RoundScreen)returnScreen).showHole(holeIndex, true);
        }
        TellaNia.display.setCurrent(returnScreen);
      } else if (action == hintCommand) {
        cardView.clear();
      } else if (action == pickCommand) {
        TellaNia.display.setCurrent(playerList);
      }
    } else if (source == playerList) {
      courseStore.setHolePlayer(holeIndex, listIndexMap[playerList.getSelectedIndex()]);
      cursorItem.invalidate();
      TellaNia.display.setCurrent(this);
    }
  }

  public final void paint(Graphics g, PaintItem item) {
    GameRules gameRules = GameRules.get(courseStore, holeIndex);
    HoleState holeState = courseStore.getHoleState(holeIndex);
    int groupSize = GameState.getSelectedGroup();
    int yPos = item.top - scrollOffset;
    int startX = item.left;
    
    int[] holeNumbers = new int[9];
    int[] cellFlags = new int[9];
    String[] cellValues = new String[9];
    
    for (int section = 0; section <= 9; section += 9) {
      for (int holeOffset = 0; holeOffset < 9; holeOffset++) {
        holeNumbers[holeOffset] = section + holeOffset + 1;
      }
      
      yPos += gridRenderer.drawRow(g, startX, yPos, LocalizedStrings.getString(LocalizedStrings.holeLower), null, holeNumbers, true);
      
      if (holeState != null) {
        String scorePlaceholder = gameRules.showZero ? "0" : "=";
        
        for (int pid = 0; pid < groupSize; pid++) {
          if (holeState.isMarked(pid)) {
            String playerName = GameState.getHole(pid).title;
            
            for (int col = 0; col < 9; col++) {
              int actualHole = col + section;
              cellFlags[col] = 0;
              cellValues[col] = null;
              
              if (holeState.isInRange(actualHole) && courseStore.getScore(pid, actualHole) > 0) {
                Rating rating = gameRules.getResult(pid, actualHole);
                if (rating.value < 0) {
                  rating.value = -rating.value;
                  cellFlags[col] |= 2;
                }
                cellValues[col] = rating.format(false, scorePlaceholder);
                if (gameRules.getMark(pid, actualHole) > 0) {
                  cellFlags[col] |= 1;
                }
              }
            }
            
            yPos += gridRenderer.drawRow(g, startX, yPos, playerName, null, cellValues, cellFlags);
          }
        }
      }
      
      yPos += gridRenderer.drawSeparator(g, startX, yPos) + 1;
    }
    
    int scoreTotalX = nameColumnWidth + 4 * holeColumnWidth;
    int rawScoreX = nameColumnWidth + 9 * holeColumnWidth - 2;
    Font boldFont = Font.getFont(0, Font.STYLE_BOLD, 8);
    g.setFont(boldFont);
    
    for (int pid = 0; pid < groupSize; pid++) {
      if (holeState != null && holeState.isMarked(pid)) {
        String playerName = GameState.getHole(pid).title;
        g.setColor(0, 0, 0);
        g.drawString(playerName, 4, yPos, Graphics.TOP | Graphics.LEFT);
        
        Rating sum = gameRules.getResult(pid, playerIndex);
        g.drawString(sum.format(true, LocalizedStrings.getString(LocalizedStrings.even)), scoreTotalX, yPos, Graphics.TOP | Graphics.RIGHT);
        
        int score = gameRules.getValue(pid, playerIndex);
        StringBuffer scoreBuf = new StringBuffer();
        if (score < 0) {
          g.setColor(255, 0, 0);
          scoreBuf.append("(");
        }
        scoreBuf.append(GameRules.formatScore(score));
        if (score < 0) {
          scoreBuf.append(")");
        }
        g.drawString(scoreBuf.toString(), rawScoreX, yPos, Graphics.TOP | Graphics.RIGHT);
        
        yPos += boldFont.getHeight();
      }
    }
  }

  public final void onItemEvent(UiWidget widget, int eventType, Object eventData) {
    if (eventType == 1 && hintCommand != null) {
      if (widget.id == choiceId) {
        addCommand(hintCommand);
      } else {
        removeCommand(hintCommand);
      }
    }
    
    int selectedIndex;
    SelectionControl courseChoice;
    if (widget.id == choiceId && eventType == 2 && (selectedIndex = (courseChoice = (SelectionControl)cardView.getItem(choiceId)).getIndex()) != -1 && selectedIndex != holeIndex) {
      holeIndex = selectedIndex;
      updatePlayerList(holeIndex);
      cursorItem.invalidate();
    }
  }

  private void buildCardView(ScreenManager manager, int width, int height, Font font) {
    int yPos = 0;
    CourseChoice courseChoice = new CourseChoice(choiceId, 2, 2, width - 4, font);
    
    for (int i = 0; i < courseStore.getCount(); i++) {
      courseChoice.setLabel(courseStore.getLabel(i));
    }
    
    courseChoice.setIndex(holeIndex);
    manager.add(courseChoice);
    yPos += 2 + (courseChoice.height + 2);
    
    cursorItem = new PaintItem(paintId, 0, yPos, width, height, this);
    cursorItem.selected = true;
    manager.add(cursorItem);
  }

  private void updatePlayerList(int hole) {
    GameRules rules = GameRules.get(courseStore, hole);
    boolean canPick = rules != null && rules.active && courseStore.isHolePlayed(playerIndex) && rules.isAvailable(playerIndex);
    
    if (canPick) {
      int selectedIdx = 0;
      playerList.deleteAll();
      playerList.append(LocalizedStrings.getString(LocalizedStrings.noOne), null);
      int groupSize = GameState.getSelectedGroup();
      HoleState holeState = courseStore.getHoleState(hole);
      
      for (int pid = 0; pid < groupSize; pid++) {
        if (holeState.isMarked(pid)) {
          String name = GameState.getHole(pid).title;
          listIndexMap[playerList.size()] = pid;
          if (holeState.isFlagged(pid)) {
            selectedIdx = playerList.size();
          }
          playerList.append(name, null);
        }
      }
      
      playerList.setSelectedIndex(selectedIdx, true);
      addCommand(pickCommand);
    } else {
      removeCommand(pickCommand);
    }
  }

  private int layoutColumns(int screenWidth) {
    Font normalFont = Font.getFont(0, 0, 8);
    Font boldFont = Font.getFont(0, Font.STYLE_BOLD, 8);
    nameColumnWidth = normalFont.stringWidth(LocalizedStrings.getString(LocalizedStrings.scoreLower)) + 4;
    holeColumnWidth = (screenWidth - nameColumnWidth) / 9;
    int rowHeight = normalFont.getHeight() + 4;
    
    gridRenderer = new ScoreTableRenderer(screenWidth, nameColumnWidth, holeColumnWidth, 0, normalFont, normalFont, boldFont);
    int groupSize = GameState.getSelectedGroup();
    int contentHeight = 2 * ((groupSize + 1) * rowHeight + 4);
    return contentHeight + (groupSize * boldFont.getHeight() + 4);
  }
}
