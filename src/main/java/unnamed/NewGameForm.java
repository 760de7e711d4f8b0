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
   private SkinsOptions skinsOptions;
   private NassauOptions nassauOptions;
   private TextField nameField;
   private TextField courseField;
   private ChoiceGroup handicapGroup;
   private ChoiceGroup tiesGroup;
   private Command startCommand;
   private Command backCommand;
   private Command settingsCommand;

   public NewGameForm(Displayable previous) {
      super(LocalizedStrings.getString(LocalizedStrings.searchCourses));
      this.skinsOptions = new SkinsOptions(true);
      this.nassauOptions = new NassauOptions(true);
      String savedName = TellaNia.database.settings.getString(1);
      this.nameField = new TextField(LocalizedStrings.getString(LocalizedStrings.courseLabel), savedName, 30, 0);
      String savedCourse = TellaNia.database.settings.getString(2);
      this.courseField = new TextField(LocalizedStrings.getString(LocalizedStrings.cityFieldLabel), savedCourse, 50, 0);
      this.handicapGroup = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.stateLabelAlt), 4);
      this.tiesGroup = new ChoiceGroup(LocalizedStrings.getString(LocalizedStrings.countryFieldLabel), 4);
      this.startCommand = new Command(LocalizedStrings.getString(LocalizedStrings.search), 4, 1);
      this.backCommand = new Command(LocalizedStrings.getString(LocalizedStrings.cancel), 3, 2);
      this.previous = previous;
      this.append(this.nameField);
      this.append(this.courseField);
      // low byte: handicap choice, bits 16-23: ties choice
      int savedChoices = TellaNia.database.settings.getInt(5);
      this.nassauOptions.attach(this.handicapGroup);
      int handicapIndex = savedChoices & 255;
      if(handicapIndex < 0 || handicapIndex >= this.handicapGroup.size()) {
         handicapIndex = 0;
      }

      this.handicapGroup.setSelectedIndex(handicapIndex, true);
      this.append(this.handicapGroup);
      this.skinsOptions.attach(this.tiesGroup);
      int tiesIndex = savedChoices >> 16 & 255;
      if(tiesIndex < 0 || tiesIndex >= this.tiesGroup.size()) {
         tiesIndex = 0;
      }

      this.tiesGroup.setSelectedIndex(tiesIndex, true);
      this.append(this.tiesGroup);
      this.addCommand(this.startCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.startCommand) {
         this.saveSettings();
         new CourseSearchForm(TellaNia.display, this.previous, TellaNia.database, this.nameField.getString(), this.courseField.getString(), this.nassauOptions.valueAt(this.handicapGroup.getSelectedIndex()), this.skinsOptions.valueAt(this.tiesGroup.getSelectedIndex()));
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
      int handicapIndex = this.handicapGroup.getSelectedIndex();
      if(handicapIndex < 0) {
         handicapIndex = 0;
      }

      int tiesIndex = this.tiesGroup.getSelectedIndex();
      if(tiesIndex < 0) {
         tiesIndex = 0;
      }

      int choices = tiesIndex << 16 | handicapIndex;
      TellaNia.database.settings.setInt(5, choices);
      TellaNia.database.saveSettings();
   }
}
