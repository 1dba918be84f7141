/*
 * Holds a name and eight public arrays of ints, shorts, bytes and strings, with no logic of its
 * own.
 */
package com.weldarix.core.data;

public final class DataBlock {
	public String name;
	public int intValues[];
	public int intValues2[];
	public short shortValues[];
	public byte byteValues[];
	public String stringValues[];
	public String titles[];
	public int indexValues[];
	public String labels[];
}
