/*
 * Chooses, once when the class is initialized, which Command type each kind of soft-key action
 * uses, based on the phone model and manufacturer reported by TellaNia. Every field starts as
 * Command.SCREEN, and the static block overrides some of them for the matched device.
 */
package unnamed;

import com.tellania.midlet.TellaNia;

import javax.microedition.lcdui.Command;

public final class DeviceProfile {
   public static int nextCommandType = Command.SCREEN;
   public static int previousCommandType = Command.SCREEN;
   public static int backCommandType = Command.SCREEN;
   public static int doneCommandType = Command.SCREEN;
   public static int cancelCommandType = Command.SCREEN;
   public static int toggleCommandType = Command.SCREEN;

   // command types per phone model and manufacturer
   static {
      // These three models are checked first, so they win over the manufacturer branches below. On
      // them, previous and cancel become CANCEL and all the other actions become OK.
      if(TellaNia.phone == TellaNia.PHONE_M600 || TellaNia.phone == TellaNia.PHONE_P990 || TellaNia.phone == TellaNia.PHONE_W950) {
         nextCommandType = Command.OK;
         previousCommandType = Command.CANCEL;
         backCommandType = Command.OK;
         doneCommandType = Command.OK;
         cancelCommandType = Command.CANCEL;
         toggleCommandType = Command.OK;
      } else if(TellaNia.mfg == TellaNia.MFG_NOKIA) {
         nextCommandType = Command.CANCEL;
         backCommandType = Command.CANCEL;
         doneCommandType = Command.CANCEL;
         cancelCommandType = Command.CANCEL;
         toggleCommandType = Command.CANCEL;
      } else if(TellaNia.mfg == TellaNia.MFG_RIM) {
         backCommandType = Command.CANCEL;
         cancelCommandType = Command.CANCEL;
         doneCommandType = Command.CANCEL;
      }

   }
}
