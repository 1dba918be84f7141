/*
 * Expands a MappedRecord's parallel arrays into separate RecordItem entities.
 */
package com.weldarix.game.unit;

import com.weldarix.c.game.GameStateAccess;

public final class RecordGroup extends MappedRecord {

	public RecordGroup() {
	}

	/**
	 * Item i gets intKeys[i] as its id, with shortKeys[i] and shortValues[i] as x and y. All three
	 * arrays must be set and at least as long as intKeys.
	 */
	public final RecordItem[] createItems() {
		RecordItem items[] = new RecordItem[intKeys.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new RecordItem(intKeys[i], shortKeys[i], shortValues[i], this);
		}

		return items;
	}

	@Override
	public final void setKind(byte kind) {
	}

	@Override
	public final byte getType() {
		return 2;
	}

	@Override
	public final void update(GameStateAccess state) {
	}
}
