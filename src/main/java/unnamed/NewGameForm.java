/*
 * Builds the course search screen: course name and city text fields plus two popups, all prefilled
 * from saved settings. Search saves the entries and passes them, with the option values behind the
 * two popup choices, to a new CourseSearchForm. Cancel also saves and then returns to the previous
 * screen. Both popup selections are packed into one int setting, so the constructor's decode and
 * saveSettings must agree on that layout.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class NewGameForm extends Form implements CommandListener {
   private Displayable previous;
   private SkinsOptions countryOptions;
   private NassauOptions stateOptions;
   private TextField nameField;
   private TextField courseField;
   private ChoiceGroup handicapGroup;
   private ChoiceGroup countryGroup;
   private Command searchCommand;
   private Command backCommand;
   private Command settingsCommand;

   public NewGameForm(Displayable previous) {
      super(LocalizedStrings.getString(LocalizedStrings.searchCourses));
      this.countryOptions = new SkinsOptions(true);
      this.stateOptions = new NassauOptions(true);
      // Settings slot 1 keeps the last course name and slot 2 the last city text; saveSettings
      // writes both back.
      String savedCourseName = TellaNia.database.settings.getString(1);
      this.nameField = new TextField(LocalizedStrings.getString(LocalizedStrings.courseLabel), savedCourseName, 30, TextField.ANY);
      String savedCity = TellaNia.database.settings.getString(2);
      this.courseField = new TextField(LocalizedStrings.getString(LocalizedStrings.cityFieldLabel), savedCity, 50, TextField.ANY);
      this.handicapGroup = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.stateLabelAlt), ChoiceGroup.POPUP);
      this.countryGroup = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.countryFieldLabel), ChoiceGroup.POPUP);
      this.searchCommand = new Command(LocalizedStrings.getString(LocalizedStrings.search), Command.OK, 1);
      this.backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), Command.CANCEL, 2);
      this.previous = previous;
      this.append(this.nameField);
      this.append(this.courseField);
      // low byte: state choice, bits 16-23: country choice
      int savedChoices = TellaNia.database.settings.getInt(5);
      this.stateOptions.attach(this.handicapGroup);
      // A saved index can be past the end of its list, so any out-of-range index falls back to
      // entry 0. Example: saved 0x050003 decodes to 3 and 5, and with only two entries in
      // handicapGroup the 3 becomes 0, while the 5 is checked against countryGroup's own size.
      int stateIndex = savedChoices & 255;
      if(stateIndex < 0 || stateIndex >= this.handicapGroup.size()) {
         stateIndex = 0;
      }

      this.handicapGroup.setSelectedIndex(stateIndex, true);
      this.append(this.handicapGroup);
      this.countryOptions.attach(this.countryGroup);
      int countryIndex = savedChoices >> 16 & 255;
      if(countryIndex < 0 || countryIndex >= this.countryGroup.size()) {
         countryIndex = 0;
      }

      this.countryGroup.setSelectedIndex(countryIndex, true);
      this.append(this.countryGroup);
      this.addCommand(this.searchCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.searchCommand) {
         this.saveSettings();
         // The new CourseSearchForm receives this.previous as its return screen, not this form,
         // and is not stored anywhere here.
         new CourseSearchForm(TellaNia.display, this.previous, TellaNia.database, this.nameField.getString(), this.courseField.getString(), this.stateOptions.valueAt(this.handicapGroup.getSelectedIndex()), this.countryOptions.valueAt(this.countryGroup.getSelectedIndex()));
      } else if(command == this.settingsCommand) {
         TellaNia.display.setCurrent(new ChoiceSettingsForm(this));
      } else if(command == this.backCommand) {
         this.saveSettings();
         TellaNia.display.setCurrent(this.previous);
      }

   }

   private void saveSettings() {
      TellaNia.database.settings.setString(1, this.nameField.getString());
      TellaNia.database.settings.setString(2, this.courseField.getString());
      int stateIndex = this.handicapGroup.getSelectedIndex();
      // getSelectedIndex gives -1 when nothing is selected, and -1 would set every high bit once
      // ORed in, so it is clamped to 0.
      if(stateIndex < 0) {
         stateIndex = 0;
      }

      int countryIndex = this.countryGroup.getSelectedIndex();
      if(countryIndex < 0) {
         countryIndex = 0;
      }

      // Country goes in bits 16 and up and the other choice in the low bits, the layout the
      // constructor decodes. Country 2 with choice 7 stores 131079.
      int choices = countryIndex << 16 | stateIndex;
      TellaNia.database.settings.setInt(5, choices);
      TellaNia.database.saveSettings();
   }
}
