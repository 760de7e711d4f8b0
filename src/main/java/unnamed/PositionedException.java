/*
 * Exception for XML pull parsing that joins an optional message, the parser's position description
 * and the cause into one message text. When a cause is present, printStackTrace prints that text
 * followed by the cause's own stack trace.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PositionedException extends Exception {
   public Throwable cause;

   public PositionedException(String message, XmlPullParser parser, Throwable cause) {
      super((message == null?"":message + ' ') + (parser == null?"":"(position:" + parser.getPositionDescription() + ") ") + (cause == null?"":"caused by: " + cause));
      this.cause = cause;
   }

   public final void printStackTrace() {
      if(this.cause == null) {
         super.printStackTrace();
      } else {
         // Holding the System.err lock keeps the heading line and the nested trace together when
         // other threads print at the same time.
         synchronized(System.err) {
            System.err.println(super.getMessage() + "; nested exception is:");
            this.cause.printStackTrace();
         }
      }
   }
}
