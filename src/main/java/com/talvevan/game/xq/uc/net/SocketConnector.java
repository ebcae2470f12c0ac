/*
 * Keeps one socket link to the game server on its own thread. The constructor opens the socket and
 * writes a handshake, then always starts the thread. run reads length-prefixed frames and passes
 * each payload to the CommProcess that sent the matching request, or to the WaitProcess for server
 * pushes. queueRequest tags each packet with a rolling counter kept in requestsTable. asyncRequest
 * uses oneTable so each command has at most one pending request. close sets closed, which ends the
 * read loop and stops error reports.
 */
package com.talvevan.game.xq.uc.net;

import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.SocketConnection;

/**
 * socket方式连接
 */
public class SocketConnector extends Thread implements Connector {
	private boolean closed = false;
	private SocketConnection socket;
	private DataInputStream dis;
	private DataOutputStream dos;
	/**
	 * Maps the outgoing counter byte to {sender CommProcess, Integer command} until a reply with
	 * that counter arrives.
	 */
	private Hashtable requestsTable = new Hashtable(64);// Byte counter, Object[]
	private Hashtable oneTable = new Hashtable(32);
	/**
	 * Only ever 127 in this class, so frame lengths are written and read as four-byte ints.
	 */
	private int version = 127;

	public SocketConnector(WaitProcess common, String Url, boolean test) {
		try {
			this.common = common;
			String str = null;
			String url = Url;
			String memo = "";

			// The part before the first '/' is host:port. For example, "host:8000/1.2/game" gives
			// url "host:8000", head "1.2" and uri "/game". With fewer than two '/', substring
			// throws and the connector ends closed.
			int index = Url.indexOf("/", 0);
			if (index != -1) {
				url = Url.substring(0, index);
				memo = Url.substring(index, Url.length());
			}
			String uri = memo;

			index = uri.indexOf("/", 1);
			String head = uri.substring(1, index);
			uri = uri.substring(index);

			socket = (SocketConnection) javax.microedition.io.Connector.open("socket://" + url,
					javax.microedition.io.Connector.READ_WRITE, true);
			dis = socket.openDataInputStream();
			dos = socket.openDataOutputStream();

			// 将点分隔的数字逐个写为字节
			int begin = 0;
			str = new String(head + ".");
			byte[] temp = new byte[str.length()];
			int vi = 0;
			// The "." appended to head ends its last number, so each dotted number becomes one
			// byte; "1.2" is written as 1 then 2. A number outside -128..127 makes parseByte throw
			// and closes the connection.
			for (int i = str.indexOf(".", 0); i != -1; i = str.indexOf(".",
					begin)) {
				temp[vi++] = Byte.parseByte(str.substring(begin, i));
				begin = i + 1;
			}

			dos.write(temp, 0, vi);
			dos.writeUTF(uri);
			dos.write(version);
			dos.writeUTF(common.getAgent());
			dos.writeUTF(common.getVn());
			// 先清空，后启动
			requestsTable.clear();
			oneTable.clear();
		} catch (IOException e) {
			if (test == false) {
				common.messageVectorADD(-9,
						1, "联网失败，请到联网设置其他接入方式.",
						-1);
			}
			close();
		} catch (Exception ex) {
			if (test == false) {
				common.messageVectorADD(-9,
						1,
						new String("联网失败." + ex.getMessage()), -1);
			}
			close();
		} finally {
			// The thread starts even after a failure; with closed already true, run leaves its
			// loop at once.
			start();
		}
	}

	/**
	 * 测试返回连接，不打印信息
	 * 
	 * @param common
	 * @param url
	 * @return SocketConnector
	 */
	public static SocketConnector getSocketConnector(WaitProcess common,
			String url) {
		SocketConnector temp = new SocketConnector(common, url, true);
		if (temp.closed == true) {
			temp = null;
		}
		return temp;
	}

	/**
	 * 测试返回连接，不打印信息，端口池模式
	 * 
	 * @param common
	 * @param urls
	 * @return SocketConnector
	 */
	public static SocketConnector getSocketConnector(WaitProcess common,
			String[] urls) {
		SocketConnector temp;
		for (int i = 0; i < urls.length; i++) {
			temp = new SocketConnector(common, urls[i], true);
			if (temp.closed == false) {
				return temp;
			}
		}
		common.messageVectorADD(-11, 1,
				"请检查设备网络连接是否已经开启！", -1);
		return null;
	}

	public void close() {
		// Set first so that run, whose read throws once the streams close, neither reports a break
		// nor calls close again.
		closed = true;
		requestsTable.clear();
		oneTable.clear();
		common.setWaitStart(false);
		try {
			if (dos != null) {
				dos.close();
				dos = null;
			}
		} catch (Exception e) {
		}
		try {
			if (dis != null) {
				dis.close();
				dis = null;
			}
		} catch (Exception e) {
		}
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
		}
	}

	private void writeDataLen(DataOutputStream out, int len) throws IOException {
		if (version == 129) {
			out.writeShort(len);
		} else if (version == 127) {
			out.writeInt(len);
		}
	}

	private int readDataLen(DataInputStream in) throws IOException {
		if (version == 129) {
			return in.readShort();
		} else if (version == 127) {
			return in.readInt();
		} else {
			return in.readShort();
		}
	}

	private byte[] readPacket(DataInputStream in, int length) throws IOException {
		if (length < 0) {
			throw new IOException("len:" + length);
		}
		// Reads in chunks of at most 4096 bytes instead of allocating the declared length up
		// front; readFully throws EOFException if the stream ends early.
		int size = Math.min(length, 4096);
		ByteArrayOutputStream packet = new ByteArrayOutputStream(size);
		byte[] chunk = new byte[size];
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, chunk.length);
			in.readFully(chunk, 0, n);
			packet.write(chunk, 0, n);
			remaining -= n;
		}
		return packet.toByteArray();
	}

	private int len, cmd;
	private byte[] buf;
	private CommProcess commP;
	private WaitProcess common;

	public void run() {
		try {
			// Gives this thread a Looper, so response handlers running on it can create Android
			// Handlers.
			Looper.prepare();
			while (closed == false) {
				Thread.yield();
				// Incoming frames start with one discarded byte before the length; outgoing frames
				// have no such byte.
				dis.readByte();
				len = readDataLen(dis);
				buf = readPacket(dis, len);// exception
				DataInputStream in = new DataInputStream(
						new ByteArrayInputStream(buf));
				buf = null;
				// The payload is the request's counter byte, a flag byte, then the command read
				// unsigned below. A zero-length payload makes this read throw and ends the
				// connection.
				cmd = in.readByte();
				len = in.readByte();
				if (len == 0) {
					unlock((Object[]) requestsTable.remove(new Byte(
							(byte) cmd)));
					continue;
				} else if (cmd == -1) {
					commP = common;
				} else {
					if (unlock((Object[]) requestsTable.remove(new Byte(
							(byte) cmd)))) {
						in.close();
						continue;
					}
				}
				try {
					cmd = in.read();
					// Commands above 226 always go to the WaitProcess; a reply with no pending
					// entry was already dropped above.
					if (cmd > 226) {
						commP = common;
					}
					commP.doResponse(cmd, in);
					in.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					common.messageVectorADD(-1,
							1, "解包错误 cmd:" + cmd + " "
									+ ex.getMessage(), -1);
				}
			}
		} catch (Exception e) {
			if (!closed) {
				common.setWaitStart(false);
				common.messageVectorADD(-9,
						1, "网络信号中断1#，请重新登陆游戏.",
						-1);
				close();
			}
		}
	}

	/**
	 * @param handle
	 * @return boolean
	 */
	private boolean unlock(Object[] handle) {
		// Returns true when no request waited on this counter. Otherwise it makes the stored
		// sender the handler for this reply, ends its wait and frees the command for asyncRequest.
		if (handle == null) {
			return true;
		} else {
			commP = (CommProcess) handle[0];
			common.returnWait(((Integer) handle[1]).intValue(), false);
			oneTable.remove(handle[1]);
			return false;
		}
	}

	private byte counter;

	public synchronized void queueRequest(CommProcess commP, int cmd) {
		try {
			out.writeByte(counter);
			out.writeByte(cmd);
			try {
				// If doRequest throws, the error is posted and the packet is still sent with
				// whatever body was written.
				commP.doRequest(cmd, out);
			} catch (Exception e) {
				common.messageVectorADD(-1,
						1, "打包错误 cmd:" + cmd + " "
								+ e.getMessage(), -1);
			}
			byte[] data = baos.toByteArray();
			// Registered before the write, so a reply that arrives at once finds it.
			requestsTable.put(new Byte(counter), new Object[] { commP,
					new Integer(cmd) });
			writeDataLen(dos, data.length);
			dos.write(data, 0, data.length);// exception
			dos.flush();
			baos.reset();
			if (counter == (byte) 127) {
				counter = (byte) 2;
			} else {
				counter++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!closed) {
				common.setWaitStart(false);
				close();
			}
		}
	}

	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	DataOutputStream out = new DataOutputStream(baos);

	public void asyncRequest(CommProcess commP, int cmd) {
		try {
			// If this command is still pending, the new sender replaces the mapping but nothing is
			// sent or waited on.
			CommProcess handle = (CommProcess) oneTable.put(new Integer(cmd),
					commP);
			if (handle == null) {
				common.returnWait(cmd, true);// 独立包阻塞
				queueRequest(commP, cmd);
			}
		} catch (Exception e) {
		}
	}
}
