/*
 * One link of LinkedList; it holds its value and both neighbours and can unlink itself.
 */
package com.talvevan.game.xq.uc.util;

/**
 * LinkedList 的节点
 */
public class LinkedListNode {
	public LinkedListNode previous;
	public LinkedListNode next;
	public Object object;

	public LinkedListNode(Object object, LinkedListNode next, LinkedListNode previous) {
		this.object = object;
		this.next = next;
		this.previous = previous;
	}

	/** 从链表中移除本节点 */
	public void remove() {
		// Joins the neighbours to each other; this node's own links stay as they were.
		previous.next = next;
		next.previous = previous;
	}
}
