// Stand-in for the client update download server (GameUpdate.URL): a plain HTTP server on 127.0.0.1 that the
// client reaches as its HTTP proxy (http.proxyHost/http.proxyPort); it answers every GET with the file it holds.
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class UpdateServer extends Thread {
	public final ServerSocket ss;
	private final byte[] file;
	/** the last request line, e.g. "GET http://host/path HTTP/1.1" */
	public String request;

	public UpdateServer(byte[] file) throws IOException {
		this.file = file;
		ss = new ServerSocket(0, 5, InetAddress.getByName(StubServer.HOST));
		setDaemon(true);
		start();
	}

	public void run() {
		try {
			while (true) {
				Socket s = ss.accept();
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
				request = in.readLine();
				while (in.readLine().length() > 0) {
				}
				OutputStream out = s.getOutputStream();
				out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + file.length + "\r\n\r\n").getBytes("ISO-8859-1"));
				out.write(file);
				s.close();
			}
		} catch (IOException e) {
		}
	}

	public void close() {
		try {
			ss.close();
		} catch (IOException e) {
		}
	}
}
