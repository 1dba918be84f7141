/*
 * Holds a list of slots. The count methods sum stack counts for one article id over non-empty
 * slots, and countUnlocked skips locked ones; indexOf finds a slot by identity.
 */
package com.weldarix.item;

public final class Backpack {

    public Slot[] slots = new Slot[0];
    public byte capacity;

    public Backpack(byte capacity) {
        this.capacity = capacity;
    }

    public final int countArticle(int articleId) {
        int total = 0;
        for (int i = 0; i < this.slots.length; i++) {
            Slot slot = this.slots[i];
            if (!slot.isEmpty() && slot.articleId == articleId) {
                total += slot.count;
            }
        }
        return total;
    }

    public final int countUnlocked(int articleId) {
        int total = 0;
        for (int i = 0; i < this.slots.length; i++) {
            Slot slot = this.slots[i];
            if (!slot.isEmpty() && slot.articleId == articleId && !slot.locked) {
                total += slot.count;
            }
        }
        return total;
    }

    public final short indexOf(Slot slot) {
        for (short i = 0; i < this.slots.length; i++) {
            if (this.slots[i] == slot) {
                return i;
            }
        }
        // Returns -1 when this exact slot object is not in the array; an equal but distinct slot
        // does not match.
        return -1;
    }
}
