/*
 * Holds a bit set of item categories and tests slots against it: select ORs bits in, reset clears
 * them, and isSelectable passes a slot when any set bit matches the slot or its article.
 */
package com.weldarix.shop.ui;

import com.weldarix.item.Article;
import com.weldarix.item.Slot;

public class ItemFilter implements SelectionListener {
	public byte flags;

	public ItemFilter() {
		this.flags = 0;
	}

	// inverts every filter bit
	public final void clearSelection() {
		this.flags ^= -1;
	}

	public final void select(int type) {
		this.flags |= type;
	}

	/**
	 * With no bits set everything is rejected, and an empty slot always passes. Otherwise bits are
	 * tried in ascending order and the first match wins. For example, flags 9 passes items with
	 * flag 1 and items with neither flag 1 nor flag 2.
	 */
	public boolean isSelectable(Slot slot) {
		if (this.flags == 0)
			return false;
		if (slot.isEmpty())
			return true;
		Article item = slot.getArticle();

		for (int i = 0; i < 6; i++)
			if ((this.flags & 1 << i) > 0) {
				switch (1 << i) {
				case 1:
					if (item.hasFlag1())
						return true;
					break;
				case 2:
					if (item.hasFlag2())
						return true;
					break;
				case 4:
					if (item.hasFlag4())
						return true;
					break;
				case 16:
					if (slot.locked) {
						return true;
					}
					break;
				case 8:
					if ((!item.hasFlag1()) && (!item.hasFlag2())) {
						return true;
					}
					break;
				}
			}
		return false;
	}

	public final void reset() {
		this.flags = 0;
	}
}
