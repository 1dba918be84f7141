/*
 * Holds actor state. setProperty keys 0 to 8 feed the dead flag, mode, variant, grade, both
 * lengths, range, state and an int array, and coordinateOf exposes code, kind and moveDirection by
 * index.
 */
package com.weldarix.game.unit;

/**
 * getHp and getMaxHp return maxLength and minLength. getDirection returns direction, while
 * getField(2) returns moveDirection.
 */
public abstract class TextFieldBase extends Actor {
	protected transient int intValues[];

	protected transient String text;

	protected transient byte code;

	protected transient short shortValue;

	protected transient byte byteValue;

	protected transient boolean dead;

	/**
	 * Written by setKind and read only through coordinateOf(1).
	 */
	protected transient byte kind;
	protected transient byte mode;
	protected transient byte variant;

	protected byte grade;

	protected transient int maxLength;

	protected transient int minLength;

	protected transient short range;

	protected transient byte direction;

	protected transient byte state;

	@Override
	public final void setKind(byte val) {
		kind = val;
	}

	public final void setMaxLength(int i) {
		maxLength = i;
	}

	/**
	 * Keys 0 to 3, 6 and 8 go through non-final setters, so overrides run, while keys 4, 5 and 7
	 * assign fields directly. Each key needs its exact boxed type, and a mismatch throws
	 * ClassCastException. Keys outside 0 to 8 are ignored. text, code, shortValue and byteValue
	 * have no key and change only through their setters.
	 */
	@Override
	public final void setProperty(int key, Object value) {
		switch (key) {
		case 0:
			setDead(((Boolean) value).booleanValue());
			break;

		case 1:
			setMode(((Byte) value).byteValue());
			break;

		case 2:
			setVariant(((Byte) value).byteValue());
			break;

		case 3:
			setGrade(((Byte) value).byteValue());
			break;

		case 4:
			maxLength = ((Integer) value).intValue();
			break;

		case 5:
			minLength = ((Integer) value).intValue();
			break;

		case 6:
			setRange(((Short) value).shortValue());
			break;

		case 7:
			state = ((Byte) value).byteValue();
			break;

		case 8:
			setIntValues((int[]) (int[]) value);
			break;

		default:
			break;
		}
	}

	public final void setText(String s) {
		text = s;
	}

	public final void setShortValue(short s) {
		shortValue = s;
	}

	public void setDead(boolean flag) {
		dead = flag;
	}

	public void setIntValues(int s[]) {
		intValues = s;
	}

	public final void setCode(byte b) {
		code = b;
	}

	public final void setMinLength(int i) {
		minLength = i;
	}

	public void setRange(short s) {
		range = s;
	}

	public final void setByteValue(byte b) {
		byteValue = b;
	}

	public void setMode(byte val) {
		mode = val;
	}

	/**
	 * Index 0 reads code, 1 reads kind and 2 reads moveDirection, each sign-extended to int. Any
	 * other index throws IllegalArgumentException.
	 */
	@Override
	public final int coordinateOf(int field) {
		byte tem;
		switch (field) {
		case 0:
			tem = code;
			break;

		case 1:
			tem = kind;
			break;

		case 2:
			tem = moveDirection;
			break;

		default:
			throw new IllegalArgumentException("Illegal mapping field:" + field);
		}
		return tem;
	}

	public void setVariant(byte val) {
		variant = val;
	}

	public void setGrade(byte val) {
		grade = val;
	}

	public final void setDirection(byte b) {
		direction = b;
	}

	public final void setState(byte k) {
		state = k;
	}

	public final String getText() {
		return text;
	}

	public final short getShortValue() {
		return shortValue;
	}

	public final byte getByteValue() {
		return byteValue;
	}

	@Override
	public final int size() {
		return 1;
	}

	/**
	 * Dead state is the dead flag, which property key 0 sets.
	 */
	@Override
	public final boolean isDead() {
		return dead;
	}

	public final byte getMode() {
		return mode;
	}

	public final byte getVariant() {
		return variant;
	}

	public final byte getGrade() {
		return grade;
	}

	@Override
	public final int getHp() {
		return maxLength;
	}

	@Override
	public final int getMaxHp() {
		return minLength;
	}

	@Override
	public final byte getDirection() {
		return direction;
	}

	public final byte getState() {
		return state;
	}

	/**
	 * Returns the array passed to setIntValues or key 8 itself, not a copy.
	 */
	public final int[] getIntValues() {
		return intValues;
	}
}
