package unnamed;

// kXML2's pull parser under the name the PC sync code uses.
public final class XmlTokenizer extends org.kxml2.io.KXmlParser {
   public final String getPosition() {
      return this.getPositionDescription();
   }
}
