package unnamed;

// The country pick-list of the course search form: the names are shown,
// the two-letter codes (as a course record keeps them) are what the course
// server is sent as country=.
public final class SkinsOptions extends NassauOptions {
   private static final String[] NAMES = new String[]{"United States", "Canada", "Mexico", "United Kingdom", "Ireland", "France", "Germany", "Spain", "Portugal", "Sweden", "Australia", "New Zealand", "South Africa", "Japan"};
   /**
    * CODES must stay parallel to NAMES. The same index is the same country, and both lists keep
    * the same length.
    */
   private static final String[] CODES = new String[]{"US", "CA", "MX", "GB", "IE", "FR", "DE", "ES", "PT", "SE", "AU", "NZ", "ZA", "JP"};
   public SkinsOptions(boolean withAll) {
      super(withAll, NAMES, CODES);
   }
}
