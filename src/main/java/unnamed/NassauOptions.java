package unnamed;

import javax.microedition.lcdui.ChoiceGroup;

// The state pick-list of the course search form: the names are shown,
// the postal codes are what the course server is sent as state=.
// SkinsOptions is the country list, the same with other tables.
public class NassauOptions {
   /**
    * NAMES and CODES are parallel: entry i of one matches entry i of the other, so both must
    * change together.
    */
   private static final String[] NAMES = new String[]{"Alabama", "Alaska", "Arizona", "Arkansas", "California", "Colorado", "Connecticut", "Delaware", "District of Columbia", "Florida", "Georgia", "Hawaii", "Idaho", "Illinois", "Indiana", "Iowa", "Kansas", "Kentucky", "Louisiana", "Maine", "Maryland", "Massachusetts", "Michigan", "Minnesota", "Mississippi", "Missouri", "Montana", "Nebraska", "Nevada", "New Hampshire", "New Jersey", "New Mexico", "New York", "North Carolina", "North Dakota", "Ohio", "Oklahoma", "Oregon", "Pennsylvania", "Rhode Island", "South Carolina", "South Dakota", "Tennessee", "Texas", "Utah", "Vermont", "Virginia", "Washington", "West Virginia", "Wisconsin", "Wyoming"};
   private static final String[] CODES = new String[]{"AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL", "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA", "WV", "WI", "WY"};
   private final String[] names;
   private final String[] codes;
   // when set, the first choice is "All", which sends an empty value
   private boolean withAll;

   public NassauOptions(boolean withAll) {
      this(withAll, NAMES, CODES);
   }

   /**
    * Subclasses pass their own parallel tables; these arrays are kept as given, not copied.
    */
   protected NassauOptions(boolean withAll, String[] names, String[] codes) {
      this.withAll = withAll;
      this.names = names;
      this.codes = codes;
   }

   public final void attach(ChoiceGroup group) {
      if(this.withAll) {
         // All must be appended first so the index shift in valueAt lines up with the list.
         group.append(LocalizedStrings.getString(LocalizedStrings.all), null);
      }

      for(int i = 0; i < this.names.length; ++i) {
         group.append(this.names[i], null);
      }
   }

   /**
    * Maps a list index back to a code. With All, index 0 gives "" and index 1 gives the first
    * code. Any out-of-range index, including -1 for no selection, also gives "".
    */
   public final String valueAt(int index) {
      if(this.withAll) {
         --index;
      }

      if(index < 0 || index >= this.codes.length) {
         return "";
      }

      return this.codes[index];
   }
}
