/*
 * A doubly linked list cell holding a value with next and prev links, whose toString delegates to
 * the value.
 */
package com.weldarix.collections;

public final class Node { 
	protected Object value; 
	protected Node next;
	protected Node prev;

	protected Node(Object val, Node n, Node p) {
		value = val;
		next = n;
		prev = p;
	}

	public final String toString() {
		return value.toString();
	}
	
	public final  Object getValue() {
		return value;
	}
}
