/*
 * Contract for queued and deduplicated requests, plus an 8-byte section header (1, then seven
 * zeros) written before each request body.
 */
package com.talvevan.game.xq.uc.net;

public interface Connector{
	public final static byte[] section = createSection();
	static byte[] createSection() {
		final byte[] section = new byte[8];
		section[0] = 1;
		for (int i = 0; i < 7; i++) {
			section[i + 1] = 0;
		}
		return section;
	}
	/**异步请求**/
	void asyncRequest(CommProcess commP, int cmd);
    /**加进发送队列**/
	void queueRequest(CommProcess commP, int cmd);
	void close ();
}
