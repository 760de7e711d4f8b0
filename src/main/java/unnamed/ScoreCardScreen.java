/*
 * Shows a scrollable scorecard for one side game: a game chooser above a painted grid. The grid
 * has a hole row for 1–9 and one for 10–18, each followed by one row per marked player, then
 * per-player totals up to the current hole. The constructor measures columns and builds the
 * chooser and grid inside a CourseView that turns up and down keys into row scrolling; it also
 * prepares a tiebreaker list. Choosing another game updates gameIndex, refreshes the tiebreaker
 * list and repaints. Picking from the list writes the tiebreaker winner to courseStore and returns
 * here. paint reads every score fresh from courseStore and GameRules.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

public final class ScoreCardScreen extends BaseForm implements CommandListener, GameEventListener, Painter {
  /**
   * Item ids for the chooser and the grid. selectItem and onItemEvent identify items by these ids.
   */
  private static int choiceId = 0, paintId = 1;
  private Command backCommand, selectCommand, tiebreakerCommand;
  private CourseStore2 courseStore;
  private int gameIndex, currentHole;
  private int nameColumnWidth, holeColumnWidth, rowHeight;
  /**
   * scrollOffset is the grid's pixel shift, kept within 0..maxScroll. maxScroll is zero or
   * negative when everything fits, which turns scrolling off.
   */
  private int scrollOffset, maxScroll;
  private ScreenManager cardView;
  private List playerList;
  private PaintItem gridItem;
  private Displayable returnScreen;
  /**
   * Maps a tiebreaker list row to a player index. Row 0 is the no-one entry and maps to -1; the
   * six slots hold that row plus five players.
   */
  private int[] listIndexMap;
  private ScoreTableRenderer gridRenderer;

  public ScoreCardScreen(Displayable returnScreen, int currentHole, int gameIndex, int playerIndex) {
    super(LocalizedStrings.getString(LocalizedStrings.sidegameScores));
    
    this.returnScreen = returnScreen;
    this.currentHole = currentHole;
    this.gameIndex = gameIndex;
    courseStore = new CourseStore2();
    
    backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.back), Command.BACK, 1);
    tiebreakerCommand = new Command(LocalizedStrings.getString(LocalizedStrings.tiebreaker), Command.SCREEN, 2);    
    addCommand(backCommand);
    setCommandListener(this);
    
    int screenWidth = getWidth();
    int availableHeight = getHeight();
    int contentHeight = layoutColumns(screenWidth);
    Font scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    int headerHeight = 2 * scoreFont.getHeight();
    int totalHeight = contentHeight + headerHeight;
    scrollOffset = 0;
    rowHeight = scoreFont.getHeight();
    // Example: content 224 plus a 24-pixel header on a 200-pixel screen gives maxScroll 48.
    maxScroll = totalHeight - availableHeight;

    CourseView courseView = new CourseView(TellaNia.display, screenWidth, availableHeight) {
      // Consumes up and down only while the grid has focus and there is room to scroll, clamping
      // to 0..maxScroll. With rowHeight 12, offset 40 and maxScroll 48, DOWN gives 52, clamped to
      // 48. UP at the top and all other keys go on to CourseView.
      public final void handleKey(int key, int gameAction) {
        boolean consumed = false;
        if (gridItem.hasFocus && maxScroll > 0) {
          int offset = scrollOffset;
          // up and down scroll the grid by one row
          if ((gameAction == Canvas.UP) && scrollOffset > 0) {
            consumed = true;
            offset -= rowHeight;
            if (offset < 0) offset = 0;
          } else if (gameAction == Canvas.DOWN) {
            consumed = true;
            offset += rowHeight;
            if (offset > maxScroll) offset = maxScroll;
          }
          if (consumed && offset != scrollOffset) {
            scrollOffset = offset;
            gridItem.invalidate();
          }
        }
        if (!consumed) super.handleKey(key, gameAction);
      }
    };
    
    this.append(courseView);
    cardView = courseView;
    
    buildCardView(cardView, screenWidth, contentHeight, scoreFont);
    cardView.addListener(this);
    // The chooser starts with focus.
    cardView.selectItem(choiceId);
    // A separate select command is created only for MFG_RIM devices without pointer events.
    // onItemEvent adds it and removes it as focus changes.
    if (TellaNia.mfg == TellaNia.MFG_RIM && !courseView.hasPointerEvents()) {
      selectCommand = new Command(LocalizedStrings.getString(LocalizedStrings.selectChange), Command.SCREEN, 0);
    }
    
    playerList = new List(LocalizedStrings.getString(LocalizedStrings.tiebreaker), List.IMPLICIT);
    playerList.setCommandListener(this);
    listIndexMap = new int[6];
    listIndexMap[0] = -1;
    updatePlayerList(gameIndex);
  }

  public final void commandAction(Command action, Displayable source) {
    if (source == this) {
      if (action == backCommand) {
        // Before going back, a RoundScreen is told to show the game last chosen here.
        if (returnScreen instanceof RoundScreen) {
          ((RoundScreen)returnScreen).showGame(gameIndex, true);
        }
        TellaNia.display.setCurrent(returnScreen);
      } else if (action == selectCommand) {
        cardView.activateFocused();
      } else if (action == tiebreakerCommand) {
        TellaNia.display.setCurrent(playerList);
      }
    } else if (source == playerList) {
      // The selected row is translated through listIndexMap, so choosing the no-one row stores -1.
      courseStore.setTiebreakerWinner(gameIndex, listIndexMap[playerList.getSelectedIndex()]);
      gridItem.invalidate();
      TellaNia.display.setCurrent(this);
    }
  }

  /**
   * Draws two sections, each a hole-number row, one row per marked player and a separator, then a
   * bold totals block. A cell stays empty outside the game's hole range or where the player has no
   * score yet.
   */
  public final void paint(Graphics g, PaintItem item) {
    GameRules gameRules = GameRules.get(courseStore, gameIndex);
    HoleState holeState = courseStore.getGame(gameIndex);
    int groupSize = GameState.getPlayerCount();
    int yPos = item.top - scrollOffset;
    int startX = item.left;
    
    // These arrays are refilled for each section rather than reallocated.
    int[] holeNumbers = new int[9];
    int[] cellFlags = new int[9];
    String[] cellValues = new String[9];
    
    for (int section = 0; section <= 9; section += 9) {
      for (int holeOffset = 0; holeOffset < 9; holeOffset++) {
        holeNumbers[holeOffset] = section + holeOffset + 1;
      }
      
      yPos += gridRenderer.drawRow(g, startX, yPos, LocalizedStrings.getString(LocalizedStrings.holeLower), null, holeNumbers, true);
      
      if (holeState != null) {
        // A zero result shows as "0" or "=" depending on the game rules.
        String scorePlaceholder = gameRules.showZero ? "0" : "=";
        
        for (int pid = 0; pid < groupSize; pid++) {
          if (holeState.isMarked(pid)) {
            String playerName = GameState.getPlayer(pid).title;
            
            for (int col = 0; col < 9; col++) {
              int actualHole = col + section;
              cellFlags[col] = 0;
              cellValues[col] = null;
              
              if (holeState.isInRange(actualHole) && courseStore.getScore(pid, actualHole) > 0) {
                Rating rating = gameRules.getResult(pid, actualHole);
                // A negative result is drawn as its magnitude with flag bit 2 set, and bit 1 marks
                // holes where the player receives strokes. For example, a result of -2 on a stroke
                // hole is formatted from 2 with flags 3.
                if (rating.value < 0) {
                  rating.value = -rating.value;
                  cellFlags[col] |= 2;
                }
                cellValues[col] = rating.format(false, scorePlaceholder);
                if (gameRules.getStrokes(pid, actualHole) > 0) {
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
    
    // Totals are right-aligned: the game result at the right edge of the fourth hole column, the
    // raw value two pixels inside the ninth. Name width 40 and hole width 15 give x 100 and 173.
    int scoreTotalX = nameColumnWidth + 4 * holeColumnWidth;
    int rawScoreX = nameColumnWidth + 9 * holeColumnWidth - 2;
    Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    g.setFont(boldFont);
    
    for (int pid = 0; pid < groupSize; pid++) {
      if (holeState != null && holeState.isMarked(pid)) {
        String playerName = GameState.getPlayer(pid).title;
        g.setColor(0, 0, 0);
        g.drawString(playerName, 4, yPos, Graphics.TOP | Graphics.LEFT);
        
        // The result is taken through currentHole, not through hole 18.
        Rating sum = gameRules.getResult(pid, currentHole);
        g.drawString(sum.format(true, LocalizedStrings.getString(LocalizedStrings.even)), scoreTotalX, yPos, Graphics.TOP | Graphics.RIGHT);
        
        int score = gameRules.getValue(pid, currentHole);
        StringBuffer scoreBuf = new StringBuffer();
        // A negative value is drawn red in parentheses. The colour goes back to black at the start
        // of each player.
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

  /**
   * Event 1 adds or removes the select command depending on whether the item is the chooser. Event
   * 2 from the chooser switches games; an index of -1 or the game already shown is ignored.
   */
  public final void onItemEvent(UiWidget item, int event, Object data) {
    if (event == 1 && selectCommand != null) {
      if (item.id == choiceId) {
        addCommand(selectCommand);
      } else {
        removeCommand(selectCommand);
      }
    }
    
    int selectedIndex;
    SelectionControl gameChoice;
    if (item.id == choiceId && event == 2 && (selectedIndex = (gameChoice = (SelectionControl)cardView.getItem(choiceId)).getIndex()) != -1 && selectedIndex != gameIndex) {
      gameIndex = selectedIndex;
      updatePlayerList(gameIndex);
      gridItem.invalidate();
    }
  }

  /**
   * The chooser sits 2 pixels in from the left and top, and the grid starts 2 pixels below it, so
   * a 20-pixel chooser puts the grid at y 24. height is the full grid height from layoutColumns
   * and can exceed the screen, which is what scrolling moves through.
   */
  private void buildCardView(ScreenManager manager, int width, int height, Font font) {
    int yPos = 0;
    CourseChoice gameChoice = new CourseChoice(choiceId, 2, 2, width - 4, font);
    
    for (int i = 0; i < courseStore.getCount(); i++) {
      gameChoice.addString(courseStore.getLabel(i));
    }
    
    gameChoice.setIndex(gameIndex);
    manager.add(gameChoice);
    yPos += 2 + (gameChoice.height + 2);
    
    gridItem = new PaintItem(paintId, 0, yPos, width, height, this);
    // Being focusable is what lets handleKey's focus check pass and scrolling happen.
    gridItem.canFocus = true;
    manager.add(gridItem);
  }

  /**
   * The tiebreaker command is offered only when the rules have a tiebreaker, the current hole has
   * been played and it is the game's last hole; otherwise it is removed. The list is rebuilt each
   * time, preselecting the player who holds the tiebreaker, or the no-one row.
   */
  private void updatePlayerList(int game) {
    GameRules rules = GameRules.get(courseStore, game);
    boolean canPick = rules != null && rules.hasTiebreaker && courseStore.isHolePlayed(currentHole) && rules.isLastHole(currentHole);
    
    if (canPick) {
      int selectedIdx = 0;
      playerList.deleteAll();
      playerList.append(LocalizedStrings.getString(LocalizedStrings.noOne), null);
      int groupSize = GameState.getPlayerCount();
      HoleState holeState = courseStore.getGame(game);
      
      for (int pid = 0; pid < groupSize; pid++) {
        if (holeState.isMarked(pid)) {
          String name = GameState.getPlayer(pid).title;
          // The list size before the append is the index the new row will get.
          listIndexMap[playerList.size()] = pid;
          if (holeState.wonTiebreaker(pid)) {
            selectedIdx = playerList.size();
          }
          playerList.append(name, null);
        }
      }
      
      playerList.setSelectedIndex(selectedIdx, true);
      addCommand(tiebreakerCommand);
    } else {
      removeCommand(tiebreakerCommand);
    }
  }

  /**
   * Sets column widths and the renderer, and returns the grid height. That height is two sections,
   * each a header plus one row per player at font height plus 4, with 4 extra pixels per section,
   * plus one bold row per player and 4 pixels. Example: 4 players, font 12 and bold 13 give
   * 2*(5*16+4) + (4*13+4) = 224.
   */
  private int layoutColumns(int screenWidth) {
    Font normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    nameColumnWidth = normalFont.stringWidth(LocalizedStrings.getString(LocalizedStrings.scoreLower)) + 4;
    // Integer division leaves spare pixels at the right: 176 wide with a name column of 40 gives
    // 15, with 1 pixel spare.
    holeColumnWidth = (screenWidth - nameColumnWidth) / 9;
    // This local includes 4 pixels of padding and shadows the field, which the constructor sets to
    // the bare font height as the scroll step.
    int rowHeight = normalFont.getHeight() + 4;
    
    gridRenderer = new ScoreTableRenderer(screenWidth, nameColumnWidth, holeColumnWidth, 0, normalFont, normalFont, boldFont);
    int groupSize = GameState.getPlayerCount();
    int contentHeight = 2 * ((groupSize + 1) * rowHeight + 4);
    return contentHeight + (groupSize * boldFont.getHeight() + 4);
  }
}
