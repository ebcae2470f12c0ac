/*
 * Keeps objects in a circular doubly linked list around a sentinel head node, so no link is ever
 * null. New entries go to the front and getLast returns the oldest.
 */
package com.talvevan.game.xq.uc.util;

/**
 * 带头节点的双向循环链表（Cache 记录Key的加入顺序）
 */
public class LinkedList {
	/**
	 * The sentinel; its object is null and it is never returned as an entry.
	 */
	public LinkedListNode head = new LinkedListNode(null, null, null);

	public LinkedList() {
		head.next = head.previous = head;
	}

	/** 加到表头，返回新节点 */
	public LinkedListNode addFirst(Object object) {
		// The new node sits between head and the old first node, and both neighbours are relinked
		// to it.
		LinkedListNode node = new LinkedListNode(object, head.next, head);
		node.previous.next = node;
		node.next.previous = node;
		return node;
	}

	/** 最后（最早加入）的节点，空表返回null */
	public LinkedListNode getLast() {
		// head.previous is the oldest node; if it is head itself, the list is empty.
		LinkedListNode node = head.previous;
		return node == head ? null : node;
	}

	public void clear() {
		// Only the head's links are reset; the old nodes can no longer be reached from head.
		head.next = head.previous = head;
	}
}
