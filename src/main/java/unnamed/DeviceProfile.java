package unnamed;

import com.tellania.midlet.TellaNia;

public final class DeviceProfile {
   public static int tableWidth = 1;
   public static int tableHeight = 1;
   public static int labelOffset = 1;
   public static int highlightOffset = 1;
   public static int columnSpacing = 1;
   public static int markerSize = 1;

   // layout adjustments per phone model and manufacturer
   static {
      if(TellaNia.phone == 2 || TellaNia.phone == 4 || TellaNia.phone == 6) {
         tableWidth = 4;
         tableHeight = 3;
         labelOffset = 4;
         highlightOffset = 4;
         columnSpacing = 3;
         markerSize = 4;
      } else if(TellaNia.mfg == 2) {
         tableWidth = 3;
         labelOffset = 3;
         highlightOffset = 3;
         columnSpacing = 3;
         markerSize = 3;
      } else if(TellaNia.mfg == 4) {
         labelOffset = 3;
         columnSpacing = 3;
         highlightOffset = 3;
      }

   }
}
