/*
 * Callbacks SocketConnector relies on: per-command wait start and end, handshake strings, and user
 * messages.
 */
package com.talvevan.game.xq.uc.net;

public interface WaitProcess extends CommProcess {
	public void returnWait(int command, boolean foreground);

	public String getVn();

	public String getAgent();

	public void setWaitStart(boolean foreground);

	public void messageVectorADD(int code, int subCode, String str, int zoom);
}
