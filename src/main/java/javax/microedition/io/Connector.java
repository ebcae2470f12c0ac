/*
 * Gives the MIDP Connector API on top of java.net. open chooses by the URL prefix: socket URLs get
 * a connected Socket wrapped as a SocketConnection, http and https URLs get an HttpURLConnection
 * wrapped as an HttpConnection, and any other prefix throws. Each stream method wraps the
 * underlying stream in a new Data stream.
 */
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

/** Opens "socket://host:port" as a SocketConnection and http(s) URLs as an HttpConnection. */
public class Connector {
	public static final int READ_WRITE = 3;

	/**
	 * Opens in read-write mode without timeouts.
	 */
	public static Connection open(String name) throws IOException {
		return open(name, READ_WRITE, false);
	}

	public static Connection open(String name, int mode, boolean timeouts) throws IOException {
		if (name.startsWith("socket://")) {
			int i = name.lastIndexOf(':');
			// The Socket connects here, so connection errors come from open itself.
			final Socket s = new Socket(name.substring(9, i), Integer.parseInt(name.substring(i + 1)));
			return new SocketConnection() {
				public DataInputStream openDataInputStream() throws IOException {
					return new DataInputStream(s.getInputStream());
				}

				public DataOutputStream openDataOutputStream() throws IOException {
					return new DataOutputStream(s.getOutputStream());
				}

				public void close() throws IOException {
					s.close();
				}
			};
		}
		if (name.startsWith("http://") || name.startsWith("https://")) {
			// Nothing is sent until the request is used; openConnection only prepares it.
			final HttpURLConnection c = (HttpURLConnection) new URL(name).openConnection();
			return new HttpConnection() {
				public void setRequestMethod(String method) throws IOException {
					c.setRequestMethod(method);
				}

				public void setRequestProperty(String key, String value) {
					c.setRequestProperty(key, value);
				}

				public int getResponseCode() throws IOException {
					return c.getResponseCode();
				}

				public DataInputStream openDataInputStream() throws IOException {
					return new DataInputStream(c.getInputStream());
				}

				public DataOutputStream openDataOutputStream() throws IOException {
					// Output must be enabled before getOutputStream is called.
					c.setDoOutput(true);
					return new DataOutputStream(c.getOutputStream());
				}

				public void close() {
					c.disconnect();
				}
			};
		}
		throw new IOException("unsupported connection: " + name);
	}
}
