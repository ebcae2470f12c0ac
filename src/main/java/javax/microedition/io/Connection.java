/*
 * The common base of the connections Connector returns; close releases the socket or the HTTP
 * link.
 */
package javax.microedition.io;

import java.io.IOException;

public interface Connection {
	void close() throws IOException;
}
