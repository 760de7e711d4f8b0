/*
 * Lets the user choose which marked player is the first wolf. The constructor lists only the
 * players marked in the HoleState as exclusive choices. OK maps the chosen list position back to a
 * player index, stores it through GameRules.setFirstWolf and shows the previous screen again.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class PlayerSelectForm extends Form implements CommandListener
{
  private Displayable previous;
  private HoleState players;
  private Command okCommand;
  private ChoiceGroup playerChoices;

  public PlayerSelectForm(Displayable previous, HoleState players)
  {
    super("");
    setTitle(LocalizedStrings.getString(LocalizedStrings.firstWolf));
    this.players = players;
    this.previous = previous;
    okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), Command.OK, 1);
    addCommand(okCommand);
    setCommandListener(this);
    
    playerChoices = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.chooseFirstWolf), Choice.EXCLUSIVE);
    int playerCount = GameState.getPlayerCount();
    
    for (int i = 0; i < playerCount; i++)
    {
      if (players.isMarked(i))
        playerChoices.append(GameState.getPlayer(i).title, null);
    }
    // The first entry is preselected, so OK has a selection whenever any player is listed.
    playerChoices.setSelectedIndex(0, true);
    
    append(playerChoices);
  }

  public final void commandAction(Command c, Displayable d)
  {
    if (c == okCommand)
    {
      // Set up selected player as first wolf
      int selected = playerChoices.getSelectedIndex();
      int playerCount = GameState.getPlayerCount();
      for (int i = 0; i < playerCount; i++)
      {
        if (players.isMarked(i))
        {
          // The countdown steps only over marked players, which turns a list position into a
          // player index. For example, with players 0, 2 and 3 marked, selection 1 picks player 2.
          if (selected == 0)
          {
            CourseStore2 store = new CourseStore2(GameState.getRound(), GameState.getCourse());
            GameRules.setFirstWolf(store, players, i);
          }
          selected--;
        }
      }
      
      GameState.getDisplay().setCurrent(previous);
    }
  }
};
