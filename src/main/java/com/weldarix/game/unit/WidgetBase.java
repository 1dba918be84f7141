/*
 * Holds display and ranking data for an Actor from com.weldarix.c.game and serves the Rankable and
 * IndexSource contracts from plain fields. The position accessors read and write the inherited
 * posX and posY directly. title, subtitle and caption start empty rather than null.
 */
package com.weldarix.game.unit;

import com.weldarix.pathing.Rankable;
import com.weldarix.resource.sheet.IndexSource;

/**
 * The superclass is named in full because an unqualified Actor in this package resolves to the
 * package's own Actor, which ControlBase and TextFieldBase extend.
 */
public class WidgetBase extends com.weldarix.c.game.Actor implements Rankable, IndexSource {
	protected byte value;
	protected byte flags;
	protected byte type;
	protected int index;
	/** Server id of the NPC; also names its photo (photo/<id>.png). */
	protected int id;

	/**
	 * level starts at 1 and weight at 4, and every other field declared here keeps its Java
	 * default.
	 */
	public WidgetBase() {
		title = "";
		subtitle = "";
		caption = "";
		level = 1;
		weight = 4;
	}

	public final void setValue(byte opcode) {
		value = opcode;
	}

	public final void setIndex(int fishType) {
		index = fishType;
	}

	public final void setFlags(byte age) {
		flags = age;
	}

	public final void setType(byte x) {
		type = x;
	}

	public final void setActive(boolean flag) {
		active = flag;
	}

	public final void setEncoding(byte isHungry) {
		encoding = isHungry;
	}

	public final byte getValue() {
		return value;
	}

	public final int getIndex() {
		return index;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final byte getType() {
		return type;
	}

	public final boolean isActive() {
		return active;
	}

	public final byte getEncoding() {
		return encoding;
	}

	@Override
	public final int getX() {
		return posX;
	}

	@Override
	public final int getY() {
		return posY;
	}

	@Override
	public final void setX(int x) {
		posX = x;
	}

	@Override
	public final void setY(int y) {
		posY = y;
	}

	/**
	 * distance and cost are public fields that can change without a setter, and getDistance and
	 * getCost just read them.
	 */
	@Override
	public final int getDistance() {
		return distance;
	}

	public final void setStyle(byte style) {
		this.style = style;
	}

	public final byte getStyle() {
		return style;
	}

	@Override
	public final int getRank() {
		return rank;
	}

	@Override
	public final int getCost() {
		return cost;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final String getTitle() {
		return title;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final String getCaption() {
		return caption;
	}

	public final void setTitle(String str) {
		title = str;
	}

	public final void setSubtitle(String str) {
		subtitle = str;
	}

	public final void setCaption(String str) {
		caption = str;
	}

	@Override
	public final int size() {
		return 2;
	}

	/**
	 * Returns flags for any index without throwing, unlike the coordinateOf methods of the other
	 * classes here.
	 */
	@Override
	public final int coordinateOf(int field) {
		return flags;
	}

	private int rank;
	public int distance;
	public int cost;
	protected String title;
	protected String subtitle;
	protected String caption;
	protected boolean active;
	protected byte style;
	protected byte encoding;
	protected int level;
	public int weight;
}
