/*
 * A first-in first-out queue over a NodeList: offer appends at the tail and poll unlinks from the
 * head. size is kept alongside the list, so clear must reset it as well.
 */
package com.weldarix.collections;

public final class Queue {
	
	public NodeList
		list;	
	public int
		size;
	
	public Queue() {
		list = new NodeList();
		size = 0;
	}

	public final Object poll() {
		Node node = list.first();
		if (node == null) {
			return null;
		} else {
			list.remove(node);
			size--;
			return node.value;
		}
	}	
	
	public final void offer(Object val) {
		list.addLast(val);
		size++;
	}
	
	public final Object peek() {		
		if (size > 0) {
			Node node = list.first();			
			if (node == null)	{
				return null;
			} else {
				return node.value;
			}
		} else {
			return null;
		}
	}
	
	public final void clear() {
		list.clear();
		size = 0;
	}
	
}
