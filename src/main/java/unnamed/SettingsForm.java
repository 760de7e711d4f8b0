/*
 * Form for editing each marked player's points, 0 to 7, on one hole of a game. Each player gets a
 * name label and a popup choice, initialised from a three-bit field inside the hole's short entry.
 * A Row links each popup to its player. On Done, each player's field is cleared and rewritten, the
 * store is persisted, and the parent screen is refreshed and shown again.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public final class SettingsForm extends Form implements CommandListener {
   private RoundScreen parent;
   private CourseStore2 store;
   private HoleState game;
   private Vector rows;
   private Command okCommand;
   private int holeIndex;

   public SettingsForm(RoundScreen parent, CourseStore2 store, HoleState game, int holeIndex) {
      super("");
      this.parent = parent;
      this.store = store;
      this.game = game;
      this.holeIndex = holeIndex;
      // The title carries the game name and the one-based hole number.
      this.setTitle(LocalizedStrings.format(LocalizedStrings.pointsHoleFormat, game.getName(), Integer.toString(holeIndex + 1)));
      this.setCommandListener(this);
      this.okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.OK, 1);
      this.addCommand(this.okCommand);
      // The choices 0 to 7 match the three-bit field, so a selected index equals the stored value.
      String[] values = new String[]{"0", "1", "2", "3", "4", "5", "6", "7"};
      short[] holeScores = game.getHoleScores();
      this.rows = new Vector(5);

      for(int player = 0; player < 5; ++player) {
         if(game.isMarked(player)) {
            // The label takes three quarters of the parent's width. A height of -1 leaves the
            // height unlocked.
            StringItem label;
            (label = new StringItem(null, GameState.getPlayer(player).note)).setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE);
            label.setPreferredSize(3 * parent.getWidth() / 4, -1);
            // Example: player 2 uses bits 6 to 8, so an entry of 0x0140 gives (0x140 >> 6) & 7 =
            // 5.
            ChoiceGroup choice;
            // Each player's value takes 3 bits of the hole's entry
            (choice = new ChoiceGroup(null, ChoiceGroup.POPUP, values, null)).setSelectedIndex(holeScores[holeIndex] >> player * 3 & 7, true);
            choice.setLayout(Item.LAYOUT_2);
            this.append(label);
            this.append(choice);
            // The player index is kept with its choice so commandAction knows which bits to write.
            this.rows.addElement(new SettingsForm.Row((short)player, choice));
         }
      }

   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.okCommand) {
         short[] holeScores = this.game.getHoleScores();

         SettingsForm.Row row;
         short value;
         // For each row, the body clears that player's bits and the update clause then ORs in the
         // chosen index. Example: player 1 choosing 3 clears bits 3 to 5 and adds 3 << 3 = 24.
         // Five players use bits 0 to 14, so the short's sign bit is untouched.
         for(Enumeration items = this.rows.elements(); items.hasMoreElements(); holeScores[this.holeIndex] |= value << row.player * 3) {
            row = (SettingsForm.Row)items.nextElement();
            value = (short)row.choice.getSelectedIndex();
            holeScores[this.holeIndex] &= ~(7 << row.player * 3);
         }

         // Unmarked players had no row, so their bits are saved as they were.
         this.store.persist();
         this.parent.refreshFields();
         GameState.getDisplay().setCurrent(this.parent);
      }

   }

   private static final class Row {
      public short player;
      public ChoiceGroup choice;

      Row(short player, ChoiceGroup choice) {
         this.player = player;
         this.choice = choice;
      }
   }
}
