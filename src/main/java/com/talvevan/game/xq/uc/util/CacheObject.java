package com.talvevan.game.xq.uc.util;

/**
 * Keeps the list node so remove can unlink the key without searching the list.
 */
public class CacheObject {
	/** The object that host is holding in the cache. */
	public Object object;// 当链表的原始存储的对象数据

	/** The node of this entry's key in the last-accessed list. */
	public LinkedListNode lastAccessedListNode;
}
