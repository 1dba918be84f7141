/*
 * A circular doubly linked list built around a sentinel head node. An empty list links head to
 * itself, so inserts and removes need no null checks. first, last, next and previous return null
 * wherever they would reach the sentinel. With recycle on, removed nodes are cleared and stored in
 * pool, and addFirst and addLast take nodes from it before allocating.
 */
package com.weldarix.collections;

public final class
	NodeList {
	
	ObjectPool pool = new ObjectPool();
	public boolean recycle = false; 
	
	private Node head;

	/**
	 * 构造函数
	 */
	public NodeList() {
		head = new Node("head", null, null);
		head.prev = head;
		head.next = head;
	}

	/**
	 * 取得第一个元素
	 */
	public final Node first() {
		Node first = head.next;
		if (first == head)
			return null;
		return first;
	}

	/**
	 * 于链表的头部加入对象
	 * 
	 * @param node
	 */
	public final synchronized Node addFirst(Node node) {
		Node work = node;
		work.next = head.next;
		work.prev = head;
		// Both neighbours are reached through work's own links, so those links must be set first.
		work.prev.next = work;
		work.next.prev = work;
		return node;
	}

	/**
	 * 于链表的头部加入对象
	 * @param value
	 */ 
	public final synchronized Node addFirst(Object value) {
		Node work = null;
		if (recycle) {
			work = (Node) pool.acquire();
			if (work != null) {
				work.value = value;
				work.prev = head;
				work.next = head.next;
			} 
		} 		
		if (work == null) {
			work = new Node(value, head.next, head);
		} 
		
		work.prev.next = work;
		work.next.prev = work;
		return work;
	}

	/**
	 * 于链表的尾部加入对像
	 * 
	 * @param value
	 */
	public final synchronized Node addLast(Object value) {	
		Node
			work = null;
		
		if (recycle) {		
			work = (Node)
				pool.acquire(); 
			if (work != null) {
				work.value = value; 
				work.next = head;
				work.prev = head.prev;
			} 
		} 		
		if (work == null) {
			work = new Node(value, head, head.prev); 
		}		 
		work.prev.next = work;
		work.next.prev = work; 
		return work;
	}

	/**
	 * 取得给定位置的下一个元素
	 * 
	 * @param current
	 */
	public final Node next(Node current) {
		if (current == null)
			return null;
		if (current.next == head)
			return null;
		return current.next;
	}

	/**
	 * 取得给定位置的上一个元素
	 * 
	 * @param current
	 */
	public final Node previous(Node current) {
		if (current == null)
			return null;
		if (current.prev == head)
			return null;
		return current.prev;
	}

	/**
	 * 判断链表是否为空
	 */
	public final boolean isEmpty() {	
		return ((head.next == head) || (head.prev == head));	 
	}

	/**
	 * 取得最后的元素
	 */
	public final Node last() {		
		Node last = head.prev;	 
		if (last == head)
			return null;
		return last;
	}

	/**
	 * 移出链表中的所有对象
	 */
	public final synchronized void clear() {
		// Removes from the tail one node at a time, so each node passes through remove and, with
		// recycle on, goes back to the pool.
		for (Node node = last(); node != null; node = last()) {
			remove(node);
		} 
		head.next = head.prev = head;
	}

	/**
	 * 移出给定的元素
	 * 
	 * @param node
	 */
	public final synchronized void remove(Node node) {
		node.prev.next = node.next; 
		node.next.prev = node.prev;
		if (recycle) {
			// A recycled node may be handed out again by a later add, so callers should not keep
			// it.
			node.next = null;
			node.prev = null;
			node.value = null;
			pool.release(node); 
		}
	}

}
