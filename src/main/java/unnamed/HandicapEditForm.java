package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class HandicapEditForm extends Form implements CommandListener {
   private Command okCommand;
   private Displayable returnScreen;
   private HoleState handicaps;
   private TextField[] handicapFields;

   public HandicapEditForm(Displayable returnScreen, HoleState handicaps) {
      super("");
      this.setTitle(LocalizedStrings.getString(LocalizedStrings.handicapValues));
      this.returnScreen = returnScreen;
      this.handicaps = handicaps;
      this.okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), 4, 1);
      this.addCommand(this.okCommand);
      this.setCommandListener(this);
      int holeCount = GameState.getSelectedGroup();
      this.handicapFields = new TextField[holeCount];

      for(int hole = 0; hole < holeCount; ++hole) {
         if(this.handicaps.isMarked(hole)) {
            TextField field = new TextField(GameState.getHole(hole).note, Integer.toString(this.handicaps.otherMarks[hole]), 2, 2);
            this.handicapFields[hole] = field;
            this.append(field);
         }
      }

   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.okCommand) {
         int holeCount = GameState.getSelectedGroup();

         for(int hole = 0; hole < holeCount; ++hole) {
            if(this.handicaps.isMarked(hole)) {
               try {
                  this.handicaps.otherMarks[hole] = Byte.parseByte(this.handicapFields[hole].getString());
               } catch (Exception ex) {
                  // invalid input keeps the previous value
               }
            }
         }

         GameState.getDisplay().setCurrent(this.returnScreen);
      }

   }
}
