/*
 * Edits the preferences held in TellaNia.database.settings. The constructor fills choice groups
 * and a currency field from the stored values. Done writes them back, saves them, passes the
 * currency to GameRules, copies the Stableford and length-unit choices into the current round's
 * flags, and refreshes a RoundScreen caller. Cancel returns without changes, and the other
 * commands open sub-screens, passing this form as their previous screen.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SettingsForm2 extends Form implements CommandListener
{
  /**
   * The screen to return to. Its type decides whether the screen-size command is added and whether
   * scores are refreshed on Done.
   */
  public Displayable previous;
  private Command okCommand;
  private Command backCommand;
  private Command numericKeysCommand;
  private Command screenSizeCommand;
  private Command choiceSettingsCommand;
  private ChoiceGroup lengthUnitChoice;
  private ChoiceGroup flagsChoice;
  private ChoiceGroup ringedScoreChoice;
  private ChoiceGroup dateFormatChoice;
  private TextField currencyField;

  public SettingsForm2(Displayable displayable)
  {
    super("");
    setTitle(LocalizedStrings.getString(LocalizedStrings.preferences));
    previous = displayable;
    okCommand = new Command(LocalizedStrings.getString(LocalizedStrings.done), DeviceProfile.doneCommandType, 1);
    backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), DeviceProfile.cancelCommandType, 2);
    addCommand(okCommand);
    addCommand(backCommand); 
    numericKeysCommand = new Command(LocalizedStrings.getString(LocalizedStrings.numericKeys), Command.SCREEN, 3);
    addCommand(numericKeysCommand);
    // The screen-size command is added only when the form is opened from RoundsScreen and the
    // phone is not one of the two excluded models.
    if (previous instanceof RoundsScreen &&
      TellaNia.phone != TellaNia.PHONE_P900 &&
      TellaNia.phone != TellaNia.PHONE_NOKIA_E7X)
    {
      screenSizeCommand = new Command(LocalizedStrings.getString(LocalizedStrings.screenSize), Command.SCREEN, 4);
      addCommand(screenSizeCommand);
    }
    
    lengthUnitChoice = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.lengthIn), Choice.POPUP);
    lengthUnitChoice.append(LocalizedStrings.getString(LocalizedStrings.yards), null);
    lengthUnitChoice.append(LocalizedStrings.getString(LocalizedStrings.meters), null);

    short lengthUnit = TellaNia.database.settings.lengthUnit;
    // A stored value outside 0..1 falls back to index 0, so setSelectedIndex always gets an
    // existing entry. Ringed score and date format are handled the same way.
    if (0 > lengthUnit || lengthUnit > 1)
      lengthUnit = 0;
    lengthUnitChoice.setSelectedIndex(lengthUnit, true);
    append(lengthUnitChoice);

    flagsChoice = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.scorecardOptions), Choice.MULTIPLE);
    flagsChoice.append(LocalizedStrings.getString(LocalizedStrings.showRunningTotals), null);
    flagsChoice.append(LocalizedStrings.getString(LocalizedStrings.stablefordScoring), null);
    
    if (TellaNia.database.settings.showRunningTotals)
      flagsChoice.setSelectedIndex(0, true);
    else
      flagsChoice.setSelectedIndex(0, false);
    boolean stableford = TellaNia.database.settings.stableford;
    // When a round is loaded, its own flag mask 2 overrides the global Stableford default.
    if (GameState.getRound() != null)
    {
      int roundFlags = GameState.getRound().flags;
      stableford = (roundFlags & 2) != 0;
    }
    flagsChoice.setSelectedIndex(1, stableford);

    append(flagsChoice);
    
    ringedScoreChoice = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.ringedScore), Choice.POPUP);
    ringedScoreChoice.append(LocalizedStrings.getString(LocalizedStrings.doubleBogey), null);
    ringedScoreChoice.append(LocalizedStrings.getString(LocalizedStrings.bogey), null);

    short ringedScore = TellaNia.database.settings.ringedScore;
    if (0 > ringedScore || ringedScore > 1)
      ringedScore = 0;
    ringedScoreChoice.setSelectedIndex(ringedScore, true);
    append(ringedScoreChoice);
    
    dateFormatChoice = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.dateFormatLabel), Choice.POPUP);
    dateFormatChoice.append(LocalizedStrings.getString(LocalizedStrings.dateFormatMmDdYy), null);
    dateFormatChoice.append(LocalizedStrings.getString(LocalizedStrings.dateFormatDdMmYy), null);

    short dateFormat = TellaNia.database.settings.dateFormat;
    if (0 > dateFormat || dateFormat > 1)
      dateFormat = 0;
    dateFormatChoice.setSelectedIndex(dateFormat, true);
    append(dateFormatChoice);

    // A maximum size of 1 limits the currency to a single character.
    currencyField = new TextField(LocalizedStrings.getString(LocalizedStrings.currencyLabel), TellaNia.database.settings.currency, 1, TextField.ANY);
    append(currencyField);

    setCommandListener(this);
  }

  public final void commandAction(Command cmd, Displayable displayable)
  {
    Display display;
    Displayable nextScreen;
    if (cmd == okCommand)
    {
      TellaNia.database.settings.currency = currencyField.getString();
      // Each selected index is stored directly as the setting's code, for example 0 for yards and
      // 1 for meters.
      TellaNia.database.settings.lengthUnit = (short)lengthUnitChoice.getSelectedIndex();
      TellaNia.database.settings.ringedScore = (short)ringedScoreChoice.getSelectedIndex();
      TellaNia.database.settings.dateFormat = (short)dateFormatChoice.getSelectedIndex();
      // getSelectedFlags fills one boolean per entry in append order: running totals first, then
      // Stableford.
      boolean[] flags = new boolean[2];
      flagsChoice.getSelectedFlags(flags);
      TellaNia.database.settings.showRunningTotals = flags[0];
      TellaNia.database.settings.stableford = flags[1];
      TellaNia.database.saveSettings();

      // Apply the currency setting
      GameRules.setCurrency(currencyField.getString());
      
      // Update the point scoring flag in the current game
      if (GameState.getRound() != null)
      {
        // Mask 2 follows the Stableford box and mask 1 is set for meters, while other bits are
        // kept. For example, flags 0x05 with Stableford on and yards chosen becomes 0x06.
        byte roundFlags = GameState.getRound().flags;
        if (flags[1])
          roundFlags |= 2;
        else
          roundFlags &= ~2;
          
        // Store the length unit in bit 0 as well
        roundFlags &= ~1;
        if (lengthUnitChoice.getSelectedIndex() != 0)
          roundFlags |= 1;
        GameState.getRound().flags = roundFlags;
      }
      
      // A RoundScreen caller is asked to refresh its scores before it is shown again.
      if (previous instanceof RoundScreen)
        ((RoundScreen)previous).refreshScores();
      
      display = TellaNia.display;
      nextScreen = previous;
    }
    else if (cmd == backCommand)
    {
      display = TellaNia.display;
      nextScreen = previous;
    }
    else if (cmd == numericKeysCommand)
    {
      display = TellaNia.display;
      nextScreen = new ScoreEntryScreen(this);
    }
    else if (cmd == choiceSettingsCommand)
    {
      display = TellaNia.display;
      nextScreen = new ChoiceSettingsForm(this);
    }
    else if (cmd == screenSizeCommand)
    {
      display = TellaNia.display;
      nextScreen = new HandicapForm(this);
    }
    else
      return;
      
    // Commands not handled above return earlier, so only handled ones change the screen.
    display.setCurrent(nextScreen);
  }
};
