/*
 * Keeps objects in a min-heap ordered by the supplied ObjectComparator, so poll returns an element
 * that compares no greater than any other. add places a new element at the end and moves larger
 * parents down until it fits. poll and remove both call siftDown, which shrinks size and refills
 * the vacated slot with the last element. elements and size are public, and only slots below size
 * hold heap entries.
 */
package com.weldarix.collections;

/**
 * 以数组存储的二叉堆. 对于在位置n上的节点，其左右子结点的数组位置为2n+1及2n+2
 */
public final class BinaryHeap {

	public Object[]
		elements;
					
	public int
		size;
	
	private ObjectComparator
		comparator;
	
	public BinaryHeap(ObjectComparator comp) {
		comparator = comp;
		size = 0;
		elements = new Object[10]; 
	}
	
	private final int compare(Object a, Object b) {
		return comparator.compare(a, b);
	}
	
	/**
	 * Removes the entry at index by decrementing size and taking the former last element. Smaller
	 * children then move up until that element fits, and the old last slot is nulled. When two
	 * children compare equal, the right one is chosen.
	 */
	private final void siftDown(int index) {
		
		int
			work = index,
			left,
			right;
		
		Object
			object;
		
		size--;
		object = elements[size];
		while(true) {
			left = work + work + 1;
			if (left < size) {
				right = work + work + 2;
				if (right < size)
					if (compare(elements[left], elements[right]) >= 0) 
						left = right;
				if (compare(object, elements[left]) > 0) {
					elements[work] = elements[left];
					work = left;
				} else {
					break;
				}
			} else {
				break;
			}
		}
		elements[work] = object;
		elements[size] = null;
	} 
	
	public final  Object poll() {
		Object object;
		if (size <= 0) {
			object = null;
		} else {		
			object = elements[0];
			siftDown(0);		
		}		
		return object;
	}
	
	public final  void add(Object object) {
		
		int index,
			length,
			parent;
			
		Object
			data[];
			
		index = size;
		length = elements.length;		
		// A full array doubles, for example from 10 to 20 on the eleventh add.
		if (index == length) {
			data = new Object[length + length];
			System.arraycopy(elements, 0, data, 0, length);
			elements = data;
		}		
		
		//查找加入点
		while(index > 0) {
			parent = (index - 1) >> 1;
			if (compare(object, elements[parent]) < 0) {	
				elements[index] = elements[parent];
			} else { 
				break;
			}	
			index = parent;
		}
		 
		elements[index] = object;
 		size++;
	}	
	
	public final Object remove(Object object) {
		int
			index = -1;

		// The loop compares with equals and keeps the last matching position.
		for (int i = 0; i < size; i++) {
			if (elements[i].equals(object)) {
				index = i;
			}
		}

		if (index == -1) {
			return null;
		} else {
			Object
				result = elements[index];
			siftDown(index);  
			// The last element moved into index may be smaller than its new parent: lift it.
			if (index < size) {
				Object moved = elements[index];
				while (index > 0 && compare(moved, elements[(index - 1) >> 1]) < 0) {
					elements[index] = elements[(index - 1) >> 1];
					index = (index - 1) >> 1;
				}
				elements[index] = moved;
			}
			return result;
		}		
	}
	
	public final  void clear() {
		for (int i = 0; i < elements.length; i++) {
			elements[i] = null;
		}		
		size = 0;
	}
	
}
