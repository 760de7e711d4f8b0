/*
 * Shows one numeric field for each player marked in the given HoleState, prefilled with that
 * player's current handicap. On Done it writes the parsed values back into the same handicaps
 * array and then shows returnScreen. Unmarked players get no field, so handicapFields holds null
 * in their slots. commandAction therefore relies on isMarked giving the same answers it gave when
 * the form was built.
 */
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
      this.okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.OK, 1);
      this.addCommand(this.okCommand);
      this.setCommandListener(this);
      int playerCount = GameState.getPlayerCount();
      this.handicapFields = new TextField[playerCount];

      for(int player = 0; player < playerCount; ++player) {
         if(this.handicaps.isMarked(player)) {
            // A size of 2 with NUMERIC limits entry to two characters, for example 0 to 99, or a
            // minus sign and one digit.
            TextField field = new TextField(GameState.getPlayer(player).note, Integer.toString(this.handicaps.handicaps[player]), 2, TextField.NUMERIC);
            this.handicapFields[player] = field;
            this.append(field);
         }
      }

   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.okCommand) {
         int playerCount = GameState.getPlayerCount();

         for(int player = 0; player < playerCount; ++player) {
            if(this.handicaps.isMarked(player)) {
               try {
                  // Byte.parseByte throws on empty text, so clearing a field leaves that player's
                  // old handicap in place.
                  this.handicaps.handicaps[player] = Byte.parseByte(this.handicapFields[player].getString());
               } catch (Exception ex) {
                  // invalid input keeps the previous value
               }
            }
         }

         GameState.getDisplay().setCurrent(this.returnScreen);
      }

   }
}
