/*
 * Maps primitive long keys to objects by separate chaining in a power-of-two table. put replaces
 * the value of an existing key, or else pushes a new entry onto the head of its bucket and doubles
 * the table once size passes threshold. get and containsKey walk the same chain. With pooling on,
 * clear hands entries to pool and put takes them back instead of allocating.
 */
package com.weldarix.collections;

public final class LongHashMap {
	final int 
		loadFactor;
	public transient int 
		size;     
	int 
		threshold;
	public transient LongHashEntry[]
		table;
	public ObjectPool pool = new ObjectPool();
	public boolean pooling = false;
	
	public LongHashMap() {
		// loadFactor is a percentage, so 16 buckets at 75 give a threshold of 12.
		this.loadFactor = 75;
		this.threshold = (int)((float)16 * loadFactor/100);
		this.table = new LongHashEntry[16];
	}
	
	public static int hash(long key) {
		long
			work = key;
		
		// Folds higher bits into the low bits, so masking with table.length - 1 still spreads keys
		// that differ only above the mask.
		work ^= ((work >>> 20) ^ (work >>> 12));
		return (int)(work ^ (work >>> 7) ^ (work >>> 4));
	}

	public final Object put(long key, Object value) {
		
		int
			hash,
			index;		
		
		Object 
			oldValue;
		
		LongHashEntry
			e,
			f;		
			
		hash = hash(key);
		index = hash & (table.length - 1);		
		for (e = table[index]; e != null; e = e.next) {
			if (e.hash == hash && e.key == key) {
				oldValue = e.value;
				e.value = value;  
				return oldValue;
			}
		} 
		
		f = table[index];
		if (pooling) {
			table[index] = (LongHashEntry)pool.acquire();
			if (table[index] == null) { 
				table[index] = new LongHashEntry(hash, key, value, f);
			} else {
				table[index].hash = hash;
				table[index].key = key;
				table[index].value = value;
				table[index].next = f;
			}
		} else {
			table[index] = new LongHashEntry(hash, key, value, f);
		}
		// The count is compared before it is incremented, so the 13th new key in 16 buckets grows
		// the table to 32 with threshold 24.
		if (size++ >= threshold) {
			//resize
			int newCapacity = 2 * table.length;
			if (table.length == 1 << 30) {
				threshold = Integer.MAX_VALUE;
				return null;
			} 
			LongHashEntry[] newTable = new LongHashEntry[newCapacity]; 
			LongHashEntry[] src = this.table;
			int newIndex;
			LongHashEntry next;
			LongHashEntry[] newTab = newTable;
			int newCap = newTable.length;
			for (int j = 0; j < src.length; j++) {
				e = src[j];
				if (e != null) {
					src[j] = null;
					do {
						next = e.next;
						// Each entry moves to the head of its new bucket, which reverses chain
						// order, and the stored hash is reused rather than recomputed.
						newIndex = e.hash & (newCap-1);
						e.next = newTab[newIndex];
						newTab[newIndex] = e;
						e = next;
					} while (e != null);
				}
			}
			table = newTable;
			threshold = loadFactor * newCapacity / 100;
			return null;
		} 		
		return null;
	}

	public final void clear() {
		LongHashEntry[] tab = table;
		LongHashEntry n;
		for (int i = 0; i < tab.length; i++) {
			if (pooling) {
				for (LongHashEntry e = tab[i]; e != null; e = n) { 
					n = e.next;
					e.next = null;
					e.value = null;
					pool.release(e);
				}
			}
			tab[i] = null;
		}
		size = 0;
	}

	public final Object get(long key) {
		int hash = hash(key);
		// Subtraction binds tighter than &, so this masks with table.length - 1.
		for (LongHashEntry e = table[hash & table.length - 1];
				 e != null; e = e.next) {
			if (e.hash == hash && e.key == key) {
				return e.value;
			}
		}
		return null;
	}
	
	public final boolean containsKey(long key) {
		int hash = hash(key);
		int index = hash & (table.length -1);
		for (LongHashEntry e = table[index]; e != null; e = e.next) {
			if (e.hash == hash && e.key == key)
				return true;
		}
		return false;
	}
}
