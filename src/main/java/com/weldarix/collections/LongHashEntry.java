package com.weldarix.collections;

/**
 * Bucket node of LongHashMap: the mixed hash, the key, the value and the next node of the chain.
 */
public final class LongHashEntry {
	public int hash;
	public long key;
	public Object value;
	public LongHashEntry next;

	LongHashEntry(int hash, long key, Object value, LongHashEntry next) {
		this.hash = hash;
		this.key = key;
		this.value = value;
		this.next = next;
	}
}
