/*
 * Holds two groups of four Slot objects, each group with its own count and flag. id 0 picks the
 * first group and any other id picks the second.
 */
package com.weldarix.slots;

import com.weldarix.item.Slot;

public final class Slots {
    public int count0;
    public int count1;
	public boolean flag0;
	public boolean flag1;
	
	public Slot[] slots0 = new Slot[4];
	public Slot[] slots1 = new Slot[4];
	
	public final void reset() {
		for (int i = 0; i < 4; i++) {
			slots0[i] = new Slot();
			slots1[i] = new Slot();
    	}
    	count0 = 0;
    	count1 = 0;
		flag0 = false;
		flag1 = false;
	}
	
	/**
	 * Needs reset first, because the arrays start out holding nulls. Fills the first empty slot
	 * and does nothing when no slot is empty.
	 */
	public final void insert(int id, Slot slot) {
		Slot[] slots = getSlots(id);
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].isEmpty()) {
				slots[i] = slot; 
				break;
			}
		}
	}
	
	public final Slot[] getSlots(int id) {
		return (id == 0) ? slots0 : slots1;
	}

	public final boolean isFlagged(int id) {
		return (id == 0) ? flag0 : flag1;
	}

	public final int getCount(int id) {
		return (id == 0) ? count0 : count1;
	}
	
}
