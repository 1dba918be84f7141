/*
 * Eight slot references; replaceSlots copies a same-length array into them and ignores any other
 * length.
 */
package com.weldarix.item;

public final class Inventory {

    public Slot[] slots = new Slot[8];

    public final void replaceSlots(Slot[] newSlots) {
        if (newSlots.length == this.slots.length) {
            System.arraycopy(newSlots, 0, this.slots, 0, newSlots.length);
        }
    }
}
