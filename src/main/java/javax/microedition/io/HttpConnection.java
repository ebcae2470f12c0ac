/*
 * The HTTP form of Connection that the http(s) branch of Connector returns. HTTP_OK is the code to
 * compare with getResponseCode, and POST is the method name to pass to setRequestMethod.
 */
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface HttpConnection extends Connection {
	int HTTP_OK = 200;
	String POST = "POST";

	void setRequestMethod(String method) throws IOException;

	void setRequestProperty(String key, String value) throws IOException;

	int getResponseCode() throws IOException;

	DataInputStream openDataInputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;
}
