/*
 * A worker thread that sends all queued commands in one HTTP POST and sends each reply block back
 * to the CommProcess that queued it. The body is the section header, a version byte, agent and vn
 * strings, and a length-prefixed payload. Replies come as tagged blocks that are matched to
 * requests by sequence byte or handed to the WaitProcess. Pending requests sit in requestsTable,
 * keyed by a rolling counter, and oneTable keeps a command to one outstanding asyncRequest. After
 * each cycle the finally block closes the connection and calls nextUrl. The static urlTag and
 * getServerUrl carry the URL choice over to later instances.
 */
package com.talvevan.game.xq.uc.net;

import com.talvevan.game.xq.uc.util.Cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;

public class HttpConnector extends Thread implements Connector{

	/**查询url结果*/
	private static boolean getServerUrl;
	/** 线程活动轮询标志 true:关闭,false:运行 */
	private boolean isClosed;
	/** http连接对象**/
	private HttpConnection conn;
	/** 发送序号 **/
	private static byte counter=2;
	/** 等待线程接口 **/
	private WaitProcess common;
	/**同步请求**/
	private Cache requestsTable;
	
	/**异步请求**/
	private Hashtable oneTable;

	private CommProcess commP;
	
	/** 连接网址 **/
	private String url = "";

	/** 版本标志 **/
	private String vn = "";

	/** UA **/
	private String agent = "";

	/** 版本**/
	private int version = 127;
	/**网址列表**/
	private String[] urls;
	private byte testUrlTag;
	private static byte urlTag=-1;
	private DataOutputStream dos;
	private DataInputStream dis;
	/**
	 * @param url
	 *            url地址
	 */
	public HttpConnector(WaitProcess common,
			String url) {
		init(common, url);
	}
	/**
	 * @param URL
	 *            url列表
	 */
	public HttpConnector(final WaitProcess common,
			final String[] URL) {
		urls=URL;
		if(!getServerUrl&&urlTag<urls.length-1)urlTag++;
		testUrlTag=urlTag;
		init(common, urls[testUrlTag]);
	}
	private void init(final WaitProcess common,
			final String url) {
		// Puts the shared section header back to 1 followed by zeros.
		Connector.section[0] = 1;
		for (int i = 0; i < 7; i++) {
			Connector.section[i + 1] = 0;
		}
		requestsTable = new Cache();
		oneTable = new Hashtable(32);
		this.common = common;
		this.url = url;
		vn = common.getVn();
		agent = common.getAgent();
		// The thread starts here, so every field must already be set.
		start();
	}
	
	private void urlTest(){
		if(!getServerUrl){
			getServerUrl=true;
			urlTag=testUrlTag;
		}
	}
	/**
	 * Runs after every cycle. Once a server is confirmed, it only syncs testUrlTag. Otherwise it
	 * tries the next URL, and past the last one it shows a message and shuts down.
	 */
	private void nextUrl(){
		if(getServerUrl){
			if(urlTag!=testUrlTag) testUrlTag=urlTag;
		}else{
			if(urls!=null&&testUrlTag<urls.length-1){
				testUrlTag++;
				url=urls[testUrlTag];
			}else{
				common.messageVectorADD(-11, 1,
						"请检查设备网络连接是否已经开启！", -1);
				close();
			}
		}
	}

	public synchronized void close() {
		isClosed = true;
		requestsTable.clear();
		oneTable.clear();
		// Wakes run() if it is waiting, so the loop sees isClosed and exits.
		notify();
	}
	private void writeDataLen(final DataOutputStream out,final int len) throws IOException{
		if(version== 129){
			out.writeShort(len);
		}else if(version== 127){
			out.writeInt(len);
		}
	}
	private int readDataLen(final DataInputStream in)throws IOException{
		if(version== 129){
			return in.readShort();
		}else if(version== 127){
			return in.readInt();
		}
		return in.readShort();
	}
	private static byte[] readBlock(final DataInputStream in,final int len)throws IOException{
		// Reads exactly len bytes in chunks of at most 4096. A negative len is rejected, and an
		// early end of stream throws EOFException.
		if(len<0) throw new IOException("invalid length:"+len);
		final byte[] chunk = new byte[Math.min(len, 4096)];
		final ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int remaining = len;
		while(remaining>0){
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if(n<0) throw new EOFException();
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
	/**http连接网络交互**/
	public void run() {

		while (!isClosed) {
			try {
				synchronized (this) {
					// Waits only when nothing is queued; queueRequest and close notify.
					if (requestsTable.getSize() == 0) {
						Thread.yield();
						wait();
					}
				}
				if (isClosed) {
					break;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				conn = (HttpConnection) javax.microedition.io.Connector.open(url);
				conn.setRequestMethod(HttpConnection.POST);
				conn.setRequestProperty("Connection", "Keep-Alive");
				dos = new DataOutputStream(baos);
				// Walks the element array from its end. Each request writes its sequence byte, its
				// cmd byte, then its payload.
				Object[][] objs = requestsTable.elements();
				for (int i = 0; i < objs.length; i++) {
					Object[] handle = (Object[]) objs[objs.length - 1 - i][1];
					int cmd = ((Integer) handle[1]).intValue();
					dos.writeByte(((Byte) handle[0]).byteValue());
					dos.writeByte(cmd);
					try {
						((CommProcess) handle[2]).doRequest(cmd, dos);
					} catch (Exception e) {
						common.messageVectorADD(
								-1, 1,
								"打包错误 cmd:" + cmd + " " + e, -1);
						// Rethrowing ends this cycle; nothing here removes the queued requests.
						throw e;
					}
				}
				DataOutputStream out = conn.openDataOutputStream();
				out.write(section, 0, section.length);
				out.write(version);
				out.writeUTF(agent);
				out.writeUTF(vn);
				byte[] data = baos.toByteArray();

				writeDataLen(out, data.length);
				out.write(data, 0, data.length);
				out.close();
				baos.reset();
				dos.close();
				dos = null;
				int rc = conn.getResponseCode();
				// After a non-OK status it sleeps 2 s, and the requests stay queued for the next
				// cycle.
				if (rc != HttpConnection.HTTP_OK) {
					Thread.sleep(2000);
					urlTest();
				} else {
					dis = new DataInputStream(conn.openDataInputStream());
					urlTest();
					// Each block is a tag byte, a length, then the body. Reading stops at end of
					// stream.
					do {
						int tag = dis.read();
						if (tag <= -1) break;
						int len = readDataLen(dis);
						byte[] buf = readBlock(dis, len);
						DataInputStream in = new DataInputStream(
								new ByteArrayInputStream(buf));
						// First body byte is the sequence number; -1 sends the block to common
						// instead.
						int cmd =in.readByte(); 
						if(cmd==-1){
							
							commP=common;
							
						}else{
							
							Object[] handle =(Object[]) requestsTable.remove(new Byte((byte) cmd));
							// An unknown sequence number stops reading the rest of the reply.
							if(handle==null)break;
							commP=(CommProcess)handle[2];
							oneTable.remove(handle[1]);
							// Releases the wait for this cmd with false.
							common.returnWait(((Integer) handle[1]).intValue(),false);
						}
						// Flag 0 means the block carries no payload.
						int flag = in.readByte();
						if (flag == 0) {
							continue;
						}
						cmd = in.read();
						if(cmd<0)
							throw new EOFException();
						// Commands above 226 always go to common, whoever sent the request.
						if(cmd>226){
							commP=common;
						}
						commP.doResponse(cmd, in);
						in.close();
					} while (true);
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (dis != null) {
						dis.close();
						dis = null;
					}
				} catch (Exception ex) {
				}
				try {
					if (conn != null) {
						conn.close();
						conn = null;
					}
				} catch (Exception ex) {
				}
				if (!isClosed) {
					nextUrl();
				}
			}
		}
	}

	/**
	 * 加入到逻辑通讯处理队列
	 * 
	 * @param cmd
	 *            逻辑处理命令
	 */
	public synchronized void queueRequest(CommProcess commP,final int cmd) {
		
		requestsTable.add(new Byte(counter), new Object[] {new Byte(counter), new Integer(cmd), commP});
		if(counter==127)counter=2;
		else counter++;

		notify();
	}

	public void asyncRequest(CommProcess commP,final int cmd) {
		// Only the first call for a cmd queues a request and starts a wait. A repeat call just
		// replaces the stored CommProcess.
		Object handle = oneTable.put(new Integer(cmd), commP);
		if (handle == null) {
			queueRequest(commP, cmd);
			common.returnWait(cmd,true);
		}
	}

}
