/*
 * Opens a URL in the given access mode and casts the resulting connection to HttpConnection.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpConnector {
   public static HttpConnection openConnection(String url, int mode) throws IOException {
      return (HttpConnection)Connector.open(url, mode);
   }
}
