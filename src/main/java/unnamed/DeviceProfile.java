package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;

public final class DeviceProfile {
   public static int tableWidth = Command.SCREEN;
   public static int tableHeight = Command.SCREEN;
   public static int labelOffset = Command.SCREEN;
   public static int highlightOffset = Command.SCREEN;
   public static int columnSpacing = Command.SCREEN;
   public static int markerSize = Command.SCREEN;

   // layout adjustments per phone model and manufacturer
   static {
      if(TellaNia.phone == TellaNia.PHONE_M600 || TellaNia.phone == TellaNia.PHONE_P990 || TellaNia.phone == TellaNia.PHONE_W950) {
         tableWidth = Command.OK;
         tableHeight = Command.CANCEL;
         labelOffset = Command.OK;
         highlightOffset = Command.OK;
         columnSpacing = Command.CANCEL;
         markerSize = Command.OK;
      } else if(TellaNia.mfg == TellaNia.MFG_NOKIA) {
         tableWidth = Command.CANCEL;
         labelOffset = Command.CANCEL;
         highlightOffset = Command.CANCEL;
         columnSpacing = Command.CANCEL;
         markerSize = Command.CANCEL;
      } else if(TellaNia.mfg == TellaNia.MFG_RIM) {
         labelOffset = Command.CANCEL;
         columnSpacing = Command.CANCEL;
         highlightOffset = Command.CANCEL;
      }

   }
}
