package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Form that shows one of four statistics panels for a player: score table, averages, totals or
 * putts. Screen commands choose the panel. The chosen index is static. A change starts a thread
 * that drops the current panel item and appends a newly built one. The form is then retitled with
 * the player's name and the panel title. Back returns to the display given at construction.
 */
public final class TabbedViewForm extends BaseForm implements CommandListener, Runnable {
   private Displayable returnDisplay;
   private Command backCommand;
   private Command scoreCommand;
   private Command averagesCommand;
   private Command totalsCommand;
   private Command puttsCommand;
   private ScoringMarker currentPanel;
   private String[] panelTitles;
   private int playerIndex;
   // Shared by all instances, so a newly opened form shows the last chosen panel
   private static int panelIndex = 0;

   public TabbedViewForm(Displayable returnDisplay, int playerIndex) {
      super("");
      this.playerIndex = playerIndex;
      this.returnDisplay = returnDisplay;
      this.backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.back), DeviceProfile.backCommandType, 1);
      this.scoreCommand = new Command(LocalizedStrings.getString(LocalizedStrings.score), Command.SCREEN, 2);
      this.averagesCommand = new Command(LocalizedStrings.getString(LocalizedStrings.averages), Command.SCREEN, 3);
      this.totalsCommand = new Command(LocalizedStrings.getString(LocalizedStrings.totals), Command.SCREEN, 4);
      this.puttsCommand = new Command(LocalizedStrings.getString(LocalizedStrings.putts), Command.SCREEN, 5);
      this.addCommand(this.backCommand);
      this.addCommand(this.scoreCommand);
      this.addCommand(this.averagesCommand);
      this.addCommand(this.totalsCommand);
      this.addCommand(this.puttsCommand);
      // Titles are indexed by panelIndex, so their order must match the cases in rebuildPanel and
      // the command mapping.
      this.panelTitles = new String[]{LocalizedStrings.getString(LocalizedStrings.score), LocalizedStrings.getString(LocalizedStrings.averages), LocalizedStrings.getString(LocalizedStrings.totals), LocalizedStrings.getString(LocalizedStrings.putts)};
      // Built immediately from the static index, so the panel chosen last time appears.
      this.rebuildPanel();
      this.setCommandListener(this);
   }

   private void updateTitle() {
      GameSettings player = GameState.getPlayer(this.playerIndex);
      String title = player.note;
      // Falls back to the player's title when the note is null or empty.
      if(title == null || title.length() == 0) {
         title = player.title;
      }

      this.setTitle(title + " - " + this.panelTitles[panelIndex]);
   }

   public final void switchPanel(int index) {
      // Choosing the panel already shown does nothing. Otherwise the rebuild runs on a new thread
      // instead of inside the command callback.
      if(panelIndex != index) {
         panelIndex = index;
         new Thread(this).start();
      }

   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.backCommand) {
         GameState.getDisplay().setCurrent(this.returnDisplay);
      } else {
         TabbedViewForm target;
         int panel;
         // Commands map to panels 0 to 3 in the same order as panelTitles.
         if(command == this.scoreCommand) {
            target = this;
            panel = 0;
         } else if(command == this.averagesCommand) {
            target = this;
            panel = 1;
         } else if(command == this.totalsCommand) {
            target = this;
            panel = 2;
         } else {
            // Any command other than the five known ones is ignored.
            if(command != this.puttsCommand) {
               return;
            }

            target = this;
            panel = 3;
         }

         target.switchPanel(panel);
      }
   }

   public final void run() {
      // Runs on the thread started by switchPanel.
      this.rebuildPanel();
   }

   private void rebuildPanel() {
      int width;
      int height;
      if(this.currentPanel != null) {
         // Deletes item 0 to drop the previous panel. The first build finds no panel and deletes
         // nothing.
         this.delete(0);
      }

      width = this.getWidth();
      height = this.getHeight();
      switch(panelIndex) {
      case 0:
         ScoreTablePanel scoreTable = new ScoreTablePanel(this, width, height, this.playerIndex);
         this.currentPanel = scoreTable;
         this.append(scoreTable);
         break;
      case 1:
         StatsPanel stats = new StatsPanel(this, width, height, this.playerIndex);
         this.currentPanel = stats;
         this.append(stats);
         break;
      case 2:
         ScoreSummaryItem summary = new ScoreSummaryItem(this, width, height, this.playerIndex);
         this.currentPanel = summary;
         this.append(summary);
         break;
      case 3:
         ScoreStatsPanel scoreStats = new ScoreStatsPanel(this, width, height, this.playerIndex);
         this.currentPanel = scoreStats;
         this.append(scoreStats);
      }

      // The title is updated last so it names the panel now shown.
      this.updateTitle();
   }
}
