package com.weldarix.collections;

/**
 * Orders two objects by a negative, zero or positive result.
 */
public interface ObjectComparator { 
	public int compare(Object a, Object b);
}
