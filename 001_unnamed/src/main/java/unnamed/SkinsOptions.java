package unnamed;

import javax.microedition.lcdui.ChoiceGroup;

// The country pick-list of the course search form: the names are shown,
// the two-letter codes (as a course record keeps them) are what the course
// server is sent as country=.
public final class SkinsOptions {
   private static final String[] NAMES = new String[]{"United States", "Canada", "Mexico", "United Kingdom", "Ireland", "France", "Germany", "Spain", "Portugal", "Sweden", "Australia", "New Zealand", "South Africa", "Japan"};
   private static final String[] CODES = new String[]{"US", "CA", "MX", "GB", "IE", "FR", "DE", "ES", "PT", "SE", "AU", "NZ", "ZA", "JP"};
   // when set, the first choice is "All", which sends an empty value
   private boolean withAll;

   public SkinsOptions(boolean withAll) {
      this.withAll = withAll;
   }

   public final void attach(ChoiceGroup group) {
      if(this.withAll) {
         group.append(LocalizedStrings.getString(LocalizedStrings.all), null);
      }

      for(int i = 0; i < NAMES.length; ++i) {
         group.append(NAMES[i], null);
      }
   }

   public final String valueAt(int index) {
      if(this.withAll) {
         --index;
      }

      if(index < 0 || index >= CODES.length) {
         return "";
      }

      return CODES[index];
   }
}
