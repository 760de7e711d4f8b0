package unnamed;

import java.io.IOException;
import java.io.Reader;

// A small XmlPull-style pull parser: just what the PC sync messages need.
// Elements and text only; attributes are read past, namespaces are not processed,
// comments, processing instructions and a DOCTYPE are skipped, CDATA is text.
public final class XmlTokenizer {
   public static final int START_DOCUMENT = 0;
   public static final int END_DOCUMENT = 1;
   public static final int START_TAG = 2;
   public static final int END_TAG = 3;
   public static final int TEXT = 4;
   private static final String[] TYPES = new String[]{"START_DOCUMENT", "END_DOCUMENT", "START_TAG", "END_TAG", "TEXT"};

   private Reader reader;
   private int[] pushed = new int[2];
   private int pushedCount;
   private int line;
   private int column;
   private int eventType;
   private String name;
   private String text;
   private boolean emptyElement;
   private String[] openTags = new String[16];
   private int depth;

   public XmlTokenizer() {
   }

   public final void setInput(Reader reader) throws PositionedException {
      if(reader == null) {
         throw new PositionedException("no input", this, null);
      }

      this.reader = reader;
      this.pushedCount = 0;
      this.line = 1;
      this.column = 0;
      this.eventType = START_DOCUMENT;
      this.name = null;
      this.text = null;
      this.emptyElement = false;
      this.depth = 0;
   }

   public final String getPosition() {
      StringBuffer buf = new StringBuffer();
      buf.append(this.eventType < TYPES.length ? TYPES[this.eventType] : "unknown");
      if(this.eventType == START_TAG) {
         buf.append(" <").append(this.name).append('>');
      } else if(this.eventType == END_TAG) {
         buf.append(" </").append(this.name).append('>');
      }

      buf.append('@').append(this.line).append(':').append(this.column);
      return buf.toString();
   }

   // skips white space text; the event must then be a start or an end tag
   public final int nextTag() throws PositionedException, IOException {
      this.next();
      if(this.eventType == TEXT && this.isWhitespace()) {
         this.next();
      }

      if(this.eventType != START_TAG && this.eventType != END_TAG) {
         throw new PositionedException("expected START_TAG or END_TAG not " + TYPES[this.eventType], this, null);
      }

      return this.eventType;
   }

   public final void require(int type, String namespace, String name) throws PositionedException {
      // namespaces are not processed, so only the type and the name are checked
      if(type != this.eventType || name != null && !name.equals(this.name)) {
         throw new PositionedException("expected " + TYPES[type] + (name == null ? "" : " " + name), this, null);
      }
   }

   // on a start tag: returns the element's text and leaves the parser on its end tag
   public final String nextText() throws PositionedException, IOException {
      if(this.eventType != START_TAG) {
         throw new PositionedException("precondition: START_TAG", this, null);
      }

      this.next();
      String result = "";
      if(this.eventType == TEXT) {
         result = this.text;
         this.next();
      }

      if(this.eventType != END_TAG) {
         throw new PositionedException("END_TAG expected", this, null);
      }

      return result;
   }

   private boolean isWhitespace() {
      for(int i = 0; i < this.text.length(); ++i) {
         if(this.text.charAt(i) > ' ') {
            return false;
         }
      }

      return true;
   }

   private int next() throws PositionedException, IOException {
      if(this.reader == null) {
         throw new PositionedException("no input", this, null);
      }

      this.text = null;
      if(this.emptyElement) {
         // <name/> gives a start tag and then an end tag
         this.emptyElement = false;
         --this.depth;
         this.eventType = END_TAG;
         return this.eventType;
      }

      StringBuffer buf = null;

      while(true) {
         int c = this.read();
         if(c == -1) {
            if(buf != null) {
               break;
            }

            if(this.depth > 0) {
               throw new PositionedException("unexpected end of document", this, null);
            }

            this.name = null;
            this.eventType = END_DOCUMENT;
            return this.eventType;
         }

         if(c != '<') {
            if(buf == null) {
               buf = new StringBuffer();
            }

            if(c == '&') {
               this.readEntity(buf);
            } else {
               buf.append((char)c);
            }
            continue;
         }

         c = this.read();
         if(c == '?') {
            this.skipPast("?>");
         } else if(c == '!') {
            c = this.read();
            if(c == '-') {
               this.expect('-');
               this.skipPast("-->");
            } else if(c == '[') {
               this.expect('C');
               this.expect('D');
               this.expect('A');
               this.expect('T');
               this.expect('A');
               this.expect('[');
               if(buf == null) {
                  buf = new StringBuffer();
               }

               this.readPast("]]>", buf);
            } else {
               this.skipPast(">");
            }
         } else {
            if(buf != null) {
               // report the text first, the tag comes with the next call
               this.unread(c);
               this.unread('<');
               break;
            }

            if(c == '/') {
               this.readEndTag();
            } else {
               this.readStartTag(c);
            }

            return this.eventType;
         }
      }

      this.text = buf.toString();
      this.eventType = TEXT;
      return this.eventType;
   }

   private void readStartTag(int c) throws PositionedException, IOException {
      this.name = this.readName(c);
      if(this.depth == this.openTags.length) {
         String[] tags = new String[this.depth * 2];
         System.arraycopy(this.openTags, 0, tags, 0, this.depth);
         this.openTags = tags;
      }

      this.openTags[this.depth++] = this.name;

      while(true) {
         c = this.read();
         if(c == '>') {
            break;
         }

         if(c == '/') {
            this.expect('>');
            this.emptyElement = true;
            break;
         }

         if(c == '"' || c == '\'') {
            // an attribute value
            int quote = c;

            do {
               c = this.read();
            } while(c != quote && c != -1);
         }

         if(c == -1) {
            throw new PositionedException("unexpected end of document", this, null);
         }
      }

      this.eventType = START_TAG;
   }

   private void readEndTag() throws PositionedException, IOException {
      this.name = this.readName(this.read());

      int c;
      while((c = this.read()) != '>') {
         if(c > ' ') {
            throw new PositionedException("expected >", this, null);
         }
      }

      if(this.depth == 0 || !this.name.equals(this.openTags[this.depth - 1])) {
         throw new PositionedException("end tag </" + this.name + "> does not match " + (this.depth == 0 ? "any start tag" : "<" + this.openTags[this.depth - 1] + ">"), this, null);
      }

      --this.depth;
      this.eventType = END_TAG;
   }

   private String readName(int c) throws PositionedException, IOException {
      StringBuffer buf = new StringBuffer();

      while(c != -1 && c > ' ' && c != '>' && c != '/' && c != '=') {
         buf.append((char)c);
         c = this.read();
      }

      if(buf.length() == 0) {
         throw new PositionedException("name expected", this, null);
      }

      this.unread(c);
      return buf.toString();
   }

   private void readEntity(StringBuffer buf) throws PositionedException, IOException {
      StringBuffer ref = new StringBuffer();

      int c;
      while((c = this.read()) != ';') {
         if(c == -1 || c <= ' ' || c == '<' || ref.length() > 8) {
            throw new PositionedException("unterminated entity &" + ref.toString(), this, null);
         }

         ref.append((char)c);
      }

      String entity = ref.toString();
      if(entity.equals("amp")) {
         buf.append('&');
      } else if(entity.equals("lt")) {
         buf.append('<');
      } else if(entity.equals("gt")) {
         buf.append('>');
      } else if(entity.equals("quot")) {
         buf.append('"');
      } else if(entity.equals("apos")) {
         buf.append('\'');
      } else if(entity.startsWith("#")) {
         try {
            if(entity.startsWith("#x")) {
               buf.append((char)Integer.parseInt(entity.substring(2), 16));
            } else {
               buf.append((char)Integer.parseInt(entity.substring(1)));
            }
         } catch (NumberFormatException e) {
            throw new PositionedException("bad character reference &" + entity + ";", this, null);
         }
      } else {
         throw new PositionedException("unknown entity &" + entity + ";", this, null);
      }
   }

   private void expect(int expected) throws PositionedException, IOException {
      int c = this.read();
      if(c != expected) {
         throw new PositionedException("expected " + (char)expected, this, null);
      }
   }

   private void skipPast(String end) throws PositionedException, IOException {
      this.readPast(end, null);
   }

   // reads up to and past end; what comes before end goes to buf
   private void readPast(String end, StringBuffer buf) throws PositionedException, IOException {
      StringBuffer seen = new StringBuffer();

      while(true) {
         int c = this.read();
         if(c == -1) {
            throw new PositionedException("unexpected end of document", this, null);
         }

         seen.append((char)c);
         int start = seen.length() - end.length();
         if(start >= 0 && c == end.charAt(end.length() - 1) && seen.toString().endsWith(end)) {
            if(buf != null) {
               buf.append(seen.toString().substring(0, start));
            }

            return;
         }
      }
   }

   private int read() throws IOException {
      int c;
      if(this.pushedCount > 0) {
         c = this.pushed[--this.pushedCount];
      } else {
         c = this.reader.read();
      }

      if(c == '\n') {
         ++this.line;
         this.column = 0;
      } else if(c != -1) {
         ++this.column;
      }

      return c;
   }

   private void unread(int c) {
      if(c == -1) {
         return;
      }

      if(c == '\n') {
         --this.line;
      } else {
         --this.column;
      }

      this.pushed[this.pushedCount++] = c;
   }
}
