package unnamed;

public final class PositionedException extends Exception {
   public Throwable cause;

   public PositionedException(String message, XmlTokenizer tokenizer, Throwable cause) {
      super((message == null?"":message + ' ') + (tokenizer == null?"":"(position:" + tokenizer.getPosition() + ") ") + (cause == null?"":"caused by: " + cause));
      this.cause = cause;
   }

   public final void printStackTrace() {
      if(this.cause == null) {
         super.printStackTrace();
      } else {
         synchronized(System.err) {
            System.err.println(super.getMessage() + "; nested exception is:");
            this.cause.printStackTrace();
         }
      }
   }
}
