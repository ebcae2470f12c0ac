// Stand-in for the game's center and game servers: the socket framing of net/SocketConnector, shared by both.
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public abstract class StubServer implements Runnable {
	/** head bytes of the addresses the client uses ("71.49") */
	public static final int HEAD = 2;
	public static final String HOST = "127.0.0.1";
	/** system message (Manage: cmd > 226): i8 alertType; i8 alertCmd; str8 text */
	public static final int MESSAGE = 227;

	public static CenterServer center;
	public static GameServer game;

	protected final int port;
	private ServerSocket ss;
	public final Vector conns = new Vector();

	protected StubServer(int port) {
		this.port = port;
	}

	/** Answers one request: returns true to reply with r.cmd and r's body, false to ack. */
	protected abstract boolean handle(Conn c, Req r) throws IOException;

	protected void closed(Conn c) {
	}

	public void open() throws IOException {
		for (int tries = 0;; tries++) { // another test run on this machine may hold the port a while
			ss = new ServerSocket();
			ss.setReuseAddress(true);
			try {
				ss.bind(new java.net.InetSocketAddress(InetAddress.getByName(HOST), port));
				break;
			} catch (java.net.BindException e) {
				if (tries == 600) throw e;
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
				}
			}
		}
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}

	public void close() {
		try {
			ss.close();
		} catch (Exception e) {
		}
		Object[] cs = conns.toArray();
		for (int i = 0; i < cs.length; i++) {
			((Conn) cs[i]).close();
		}
	}

	public void run() {
		try {
			while (true) {
				new Conn(ss.accept()).start();
			}
		} catch (IOException e) {
		}
	}

	public static synchronized void start(int centerPort, int gamePort) throws IOException {
		stop();
		game = new GameServer(gamePort);
		game.open();
		center = new CenterServer(centerPort, "127.0.0.1:" + gamePort + "/71.49/game");
		center.open();
	}

	public static void start() throws IOException {
		start(8897, 8898);
	}

	public static synchronized void stop() {
		if (center != null) center.close();
		if (game != null) game.close();
		center = null;
		game = null;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("center 127.0.0.1:8897, game 127.0.0.1:8898");
		Thread.currentThread().join();
	}

	/** A reply or push body. */
	public static class Out extends DataOutputStream {
		public Out() {
			super(new ByteArrayOutputStream());
		}

		public Out str(String s) throws IOException {
			writeByte(s.length());
			writeChars(s);
			return this;
		}

		public byte[] bytes() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}
	}

	public static String str(DataInputStream in) throws IOException {
		int n = in.read();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < n; i++) b.append(in.readChar());
		return b.toString();
	}

	/** One request: counter, cmd, body, and the reply body being written. */
	public static class Req extends Out {
		public final int counter, cmd;
		public final DataInputStream in;
		final Conn conn;
		boolean done;

		Req(Conn conn, int counter, int cmd, byte[] body) {
			this.conn = conn;
			this.counter = counter;
			this.cmd = cmd;
			in = new DataInputStream(new ByteArrayInputStream(body));
		}

		/** sends the reply now (so that pushes may follow it) */
		public void send() throws IOException {
			done = true;
			conn.frame(counter, cmd, bytes());
		}

		/** answers with a system message instead of the reply; returns true */
		public boolean fail(String text) throws IOException {
			return alert(0, 0, text);
		}

		/** answers with a message of that AlertDialog type and cmd (e.g. 1, 3: update); returns true */
		public boolean alert(int type, int alert, String text) throws IOException {
			done = true;
			conn.frame(counter, MESSAGE, message(type, alert, text));
			return true;
		}
	}

	public static byte[] message(int type, int alert, String text) throws IOException {
		Out o = new Out();
		o.writeByte(type);
		o.writeByte(alert);
		o.str(text);
		return o.bytes();
	}

	public class Conn extends Thread {
		final Socket s;
		DataOutputStream out;
		/** the signed-in account and the server's state for this connection (e.g. the role played) */
		public Object user, data;
		/** the address's path the client sent */
		public String path;

		Conn(Socket s) {
			this.s = s;
			setDaemon(true);
		}

		public void run() {
			conns.addElement(this);
			try {
				DataInputStream in = new DataInputStream(new java.io.BufferedInputStream(s.getInputStream()));
				out = new DataOutputStream(new java.io.BufferedOutputStream(s.getOutputStream()));
				in.readFully(new byte[HEAD]);
				path = in.readUTF();
				in.read(); // version 127
				in.readUTF(); // agent
				in.readUTF(); // vn
				while (true) {
					int len = in.readInt();
					int counter = in.readByte();
					int cmd = in.read();
					byte[] body = new byte[len - 2];
					in.readFully(body);
					Req r = new Req(this, counter, cmd, body);
					boolean reply = false;
					try {
						reply = handle(this, r);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!r.done) {
						frame(counter, reply ? cmd : -1, reply ? r.bytes() : null);
					}
				}
			} catch (IOException e) {
			} finally {
				close();
				conns.removeElement(this);
				closed(this);
			}
		}

		/** cmd -1 = the empty ack */
		synchronized void frame(int counter, int cmd, byte[] body) throws IOException {
			int n = cmd < 0 ? 0 : 1 + body.length;
			out.writeByte(1);
			out.writeInt(2 + n);
			out.writeByte(counter);
			out.writeByte(cmd < 0 ? 0 : 1);
			if (cmd >= 0) {
				out.writeByte(cmd);
				out.write(body);
			}
			out.flush();
		}

		public void push(int cmd, Out body) throws IOException {
			frame(-1, cmd, body.bytes());
		}

		public void close() {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}
}
