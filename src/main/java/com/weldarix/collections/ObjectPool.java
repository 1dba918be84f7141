/*
 * Keeps released objects on a stack for reuse. acquire returns the most recently released object,
 * or null when the stack is empty, and counts hits and misses so callers can allocate on null.
 */
package com.weldarix.collections;

public final class ObjectPool {

	Object[] items;

	int
		count = 0, 
		capacity = 1,		
		maxCapacity = 32;
	
	public long
		misses = 0, 
		hits = 0;
	
	public ObjectPool() {
		this((byte) 0);

	}
	
	private ObjectPool(byte capacity) {
		this.capacity = 1;
		// Capacity ends at 32 whatever the argument.
		while (this.capacity < 32) {
			this.capacity <<= 1;
		}
		this.maxCapacity = 1024;
		if (this.maxCapacity < this.capacity) {
			this.maxCapacity = this.capacity;
		}
		this.items = new Object[this.capacity];
		this.count = 0;
	}	
	
	public final Object acquire() { 
		if (count == 0) {
			misses++;
			return null;
		} else { 
			hits++;
			count--;
			return items[count];
		}
	}
	
	public final void release(Object obj) { 
		if (obj == null) {return;};
		
		// Once 1024 objects are stored, further releases are dropped. Below that the array
		// doubles: 32, 64 and on up to 1024.
		if ((count == capacity) && (capacity == maxCapacity)) {
			return;
		}
		if (count == capacity) {
			int newCapacity;
			if (capacity < 1024) {
				newCapacity = capacity << 1;
			} else {
				newCapacity = capacity + (capacity >> 1);
			}
			if (newCapacity > maxCapacity) {
				newCapacity = maxCapacity;
			}			
			if (newCapacity > capacity) {
				Object[] old = items;
				
				items = new Object[newCapacity]; 
				for (int i = 0; (i < newCapacity) && (i < count); i++) {
					items[i] = old[i];
				}			
				capacity = newCapacity;
			} else {
				return;
			}
		}
			
		items[count] = obj; 
		count++;
	}
}
