package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class SettingsForm extends Form implements CommandListener {
   private RoundScreen parent;
   private CourseStore2 saver;
   private HoleState holeSettings;
   private Vector rows;
   private Command okCommand;
   private int holeIndex;

   public SettingsForm(RoundScreen parent, CourseStore2 saver, HoleState holeSettings, int holeIndex) {
      super("");
      this.parent = parent;
      this.saver = saver;
      this.holeSettings = holeSettings;
      this.holeIndex = holeIndex;
      this.setTitle(LocalizedStrings.format(LocalizedStrings.pointsHoleFormat, holeSettings.getName(), Integer.toString(holeIndex + 1)));
      this.setCommandListener(this);
      this.okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), 4, 1);
      this.addCommand(this.okCommand);
      String[] values = new String[]{"0", "1", "2", "3", "4", "5", "6", "7"};
      short[] holeScores = holeSettings.getHoleScores();
      this.rows = new Vector(5);

      for(int player = 0; player < 5; ++player) {
         if(holeSettings.isMarked(player)) {
            StringItem label;
            (label = new StringItem((String)null, GameState.getHole(player).note)).setLayout(16640);
            label.setPreferredSize(3 * parent.getWidth() / 4, -1);
            ChoiceGroup choice;
            // Each player's value takes 3 bits of the hole's entry
            (choice = new ChoiceGroup((String)null, 4, values, null)).setSelectedIndex(holeScores[holeIndex] >> player * 3 & 7, true);
            choice.setLayout(16384);
            this.append(label);
            this.append(choice);
            this.rows.addElement(new SettingsForm.Row((short)player, choice));
         }
      }

   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.okCommand) {
         short[] holeScores = this.holeSettings.getHoleScores();

         SettingsForm.Row row;
         short value;
         for(Enumeration items = this.rows.elements(); items.hasMoreElements(); holeScores[this.holeIndex] |= value << row.player * 3) {
            row = (SettingsForm.Row)items.nextElement();
            value = (short)row.choice.getSelectedIndex();
            holeScores[this.holeIndex] &= ~(7 << row.player * 3);
         }

         this.saver.persist();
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
