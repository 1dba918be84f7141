/*
 * Holds three parallel key and value arrays plus a byte tag for an entity. The arrays are kept by
 * reference, and RecordGroup reads them.
 */
package com.weldarix.game.unit;

public abstract class MappedRecord extends Entity {
	protected transient int intKeys[];

	protected transient short shortKeys[];

	protected transient short shortValues[];

	protected transient byte tag;

	public MappedRecord() {
	}

	public final void setIntKeys(int set[]) {
		intKeys = set;
	}

	public final void setShortKeys(short set[]) {
		shortKeys = set;
	}

	public final void setTag(byte t) {
		tag = t;
	}

	public final void setShortValues(short v[]) {
		shortValues = v;
	}

	/**
	 * Exposes only the tag, as index 0. Any other index throws IllegalArgumentException.
	 */
	@Override
	public final int coordinateOf(int field) {
		switch (field) {
		case 0:
			return tag;

		default:
			throw new IllegalArgumentException("Illegal mapping field:" + field);
		}
	}

	public final int[] getIntKeys() {
		return intKeys;
	}

	/**
	 * Ignores every key.
	 */
	@Override
	public final void setProperty(int key, Object value) {
	}

	@Override
	public final int size() {
		return 5;
	}
}
