/*
 * Holds an actor's stats, currency, flags and display values, almost all as plain fields with
 * matching accessors. setProperty maps integer keys 1 to 20 onto fields. Some keys go through
 * overridable setters, so subclass overrides run, and others assign directly. coordinateOf exposes
 * four byte fields by index, and getDirection serves the Actor contract from facing.
 */
package com.weldarix.game.unit;

public abstract class ControlBase extends Actor {
	protected int score;
	protected transient int serial;
	protected boolean dead;
	/**
	 * gold, silver and copper are three independent ints, with no conversion between them in this
	 * class.
	 */
	protected int gold;
	protected int silver;
	protected int copper;
	protected transient boolean locked;
	protected transient byte faction;
	protected transient byte kind;
	protected byte category;
	protected transient byte flags[];
	protected transient byte style;
	protected transient byte pose;
	protected transient byte stance;
	protected transient boolean marked;
	protected transient boolean checked;
	protected transient byte tier;
	protected int width;
	protected int experience;
	protected transient int height;
	protected transient int limit;
	protected transient short health;
	protected transient short maxHealth;
	protected transient short mana;
	protected transient short maxMana;
	/**
	 * The only public field here. setHint and property key 18 write it, and no getter in this
	 * class reads it.
	 */
	public String hint_s;
	protected int bonus;
	protected int reward;
	protected String defaultText;
	protected short honor;
	protected short prestige;
	protected transient int timestamp;
	protected transient short attack;
	protected transient short defense;
	protected transient short magicAttack;
	protected transient short magicDefense;
	protected transient short speed;
	protected transient short accuracy;
	protected transient short evasion;
	protected transient short critical;
	protected transient short strength;
	protected transient short agility;
	protected transient short intellect;
	protected transient short stamina;
	protected transient short spirit;
	protected transient short luck;
	protected transient short resistance;
	protected short morale;
	protected byte details[];
	protected short reputation;
	protected transient byte grade;
	protected transient int counter;
	protected transient byte facing;
	protected byte rating;
	protected byte status;
	protected int position;
	protected transient int duration;
	protected String label;
	protected byte subtype;
	protected short icon;
	protected transient byte slot;
	protected transient byte badge;

	/**
	 * slot and badge start at -1, while every other field declared here keeps its default of 0 or
	 * null. getSlot and getBadge therefore return -1 until they are set.
	 */
	public ControlBase() {
		slot = -1;
		badge = -1;
	}

	public final int getSilver() {
		return silver;
	}

	public final int getCopper() {
		return copper;
	}

	public final byte getCategory() {
		return category;
	}

	/**
	 * Returns the stored array itself, so changes made through it alter this object. setFlags and
	 * property key 6 likewise keep the caller's array.
	 */
	public final byte[] getFlags() {
		return flags;
	}

	public final byte getStyle() {
		return style;
	}

	public final byte getPose() {
		return pose;
	}

	public final byte getSlot() {
		return slot;
	}

	public final byte getStance() {
		return stance;
	}

	public final boolean isChecked() {
		return checked;
	}

	public final byte getTier() {
		return tier;
	}

	public final int getExperience() {
		return experience;
	}

	public final int getLimit() {
		return limit;
	}

	public final short getHealth() {
		return health;
	}

	public final short getMaxHealth() {
		return maxHealth;
	}

	public final short getMana() {
		return mana;
	}

	public final short getMaxMana() {
		return maxMana;
	}

	public final short getAttack() {
		return attack;
	}

	public final short getDefense() {
		return defense;
	}

	public final short getMagicAttack() {
		return magicAttack;
	}

	public final short getMagicDefense() {
		return magicDefense;
	}

	public final short getSpeed() {
		return speed;
	}

	public final short getAccuracy() {
		return accuracy;
	}

	public final short getEvasion() {
		return evasion;
	}

	public final short getCritical() {
		return critical;
	}

	public final short getStrength() {
		return strength;
	}

	public final short getAgility() {
		return agility;
	}

	/**
	 * kind has no getter and is read back only as coordinateOf(2).
	 */
	@Override
	public void setKind(byte b) {
		kind = b;
	}

	/**
	 * Overridable, and property key 11 goes through it, so an override also changes how key 11 is
	 * stored.
	 */
	public void setHp(int i) {
		width = i;
	}

	/**
	 * Each key expects one exact boxed type, such as a Short for key 1 and an Integer for key 11.
	 * Another type throws ClassCastException, and null throws NullPointerException on unboxing.
	 * Keys 6, 18 and 20 accept null. Keys 2, 6 to 11, 15 and 18 go through non-final setters, and
	 * the rest assign fields directly. Keys outside 1 to 20 are ignored.
	 */
	@Override
	public final void setProperty(int key, Object value) {
		switch (key) {
		case 1:
			icon = ((Short) value).shortValue();
			break;

		// Routed through setDead, so an override of setDead also sees this key.
		case 2:
			setDead(((Boolean) value).booleanValue());
			break;

		case 3:
			locked = ((Boolean) value).booleanValue();
			break;

		case 4:
			faction = ((Byte) value).byteValue();
			break;

		case 5:
			category = ((Byte) value).byteValue();
			break;

		case 6:
			setFlags((byte[]) (byte[]) value);
			break;

		case 7:
			setStyle(((Byte) value).byteValue());
			break;

		case 8:
			setPose(((Byte) value).byteValue());
			break;

		case 9:
			setSlot(((Byte) value).byteValue());
			break;

		case 10:
			setStance(((Byte) value).byteValue());
			break;

		case 11:
			setHp(((Integer) value).intValue());
			break;

		case 12:
			experience = ((Integer) value).intValue();
			break;

		case 13:
			height = ((Integer) value).intValue();
			break;

		case 14:
			limit = ((Integer) value).intValue();
			break;

		case 15:
			setMana(((Short) value).shortValue());
			break;

		case 16:
			grade = ((Byte) value).byteValue();
			break;

		case 17:
			counter = ((Integer) value).intValue();
			break;

		case 18:
			setHint((String) value);
			break;

		case 19:
			reward = ((Integer) value).intValue();
			break;

		case 20:
			defaultText = (String) value;
			break;

		default:
			break;
		}
	}

	public void setHint(String s) {
		hint_s = s;
	}

	public final void setIcon(short s) {
		icon = s;
	}

	public void setDead(boolean flag) {
		dead = flag;
	}

	public void setFlags(byte b[]) {
		flags = b;
	}

	public final short getIntellect() {
		return intellect;
	}

	public final short getStamina() {
		return stamina;
	}

	public final short getSpirit() {
		return spirit;
	}

	public final short getLuck() {
		return luck;
	}

	public final short getResistance() {
		return resistance;
	}

	public final short getMorale() {
		return morale;
	}

	/**
	 * Like getFlags, hands out the stored array rather than a copy.
	 */
	public final byte[] getDetails() {
		return details;
	}

	public final byte getBadge() {
		return badge;
	}

	public final byte getRating() {
		return rating;
	}

	public final byte getStatus() {
		return status;
	}

	public final int getPosition() {
		return position;
	}

	public final int getDuration() {
		return duration;
	}

	public final int getReward() {
		return reward;
	}

	public final String getDefaultText() {
		return defaultText;
	}

	public final short getHonor() {
		return honor;
	}

	public final short getPrestige() {
		return prestige;
	}

	/**
	 * subtype has no property key. Only setSubtype writes it, and it appears as getSubtype and
	 * coordinateOf(1).
	 */
	public final void setSubtype(byte b) {
		subtype = b;
	}

	public final void setLabel(String s) {
		label = s;
	}

	public final void setHealth(short s) {
		health = s;
	}

	public void setMarked(boolean flag) {
		marked = flag;
	}

	public final void setDetails(byte b[]) {
		details = b;
	}

	public final void setFaction(byte b) {
		faction = b;
	}

	public final void setDefaultText(String s) {
		defaultText = s;
	}

	public final void setMaxHealth(short s) {
		maxHealth = s;
	}

	public void setChecked(boolean flag) {
		checked = flag;
	}

	public final void setCategory(byte b) {
		category = b;
	}

	public void setMana(short s) {
		mana = s;
	}

	public final void setLocked(boolean flag) {
		locked = flag;
	}

	/**
	 * Maps 0 to category, 1 to subtype, 2 to kind and 3 to the inherited moveDirection. Each byte
	 * is widened to int with its sign, so a stored -1 returns -1. Any other index throws
	 * IllegalArgumentException.
	 */
	@Override
	public int coordinateOf(int field) {
		byte tem;
		switch (field) {
		case 0:
			tem = category;
			break;

		case 1:
			tem = subtype;
			break;

		case 2:
			tem = kind;
			break;

		case 3:
			tem = moveDirection;
			break;

		default:
			throw new IllegalArgumentException("Illegal mapping field:" + field);
		}

		return tem;
	}

	public void setStyle(byte b) {
		style = b;
	}

	public final void setMaxMana(short s) {
		maxMana = s;
	}

	public void setPose(byte b) {
		pose = b;
	}

	public final void setAttack(short s) {
		attack = s;
	}

	public void setSlot(byte b) {
		slot = b;
	}

	public final void setDefense(short s) {
		defense = s;
	}

	public void setStance(byte b) {
		stance = b;
	}

	public final void setScore(int i) {
		score = i;
	}

	public final void setMagicAttack(short s) {
		magicAttack = s;
	}

	public final void setTier(byte b) {
		tier = b;
	}

	public final void setSerial(int i) {
		serial = i;
	}

	public final void setMagicDefense(short s) {
		magicDefense = s;
	}

	public final void setGrade(byte b) {
		grade = b;
	}

	public final void setGold(int i) {
		gold = i;
	}

	public void setSpeed(short s) {
		speed = s;
	}

	public final void setBadge(byte b) {
		badge = b;
	}

	public final void setSilver(int i) {
		silver = i;
	}

	public final void setAccuracy(short s) {
		accuracy = s;
	}

	public final void setFacing(byte b) {
		facing = b;
	}

	public final void setCopper(int i) {
		copper = i;
	}

	public final void setEvasion(short s) {
		evasion = s;
	}

	/**
	 * Fixed at 0 here, whereas MappedRecord returns 5, TextFieldBase returns 1 and WidgetBase
	 * returns 2.
	 */
	@Override
	public int size() {
		return 0;
	}

	public final void setRating(byte b) {
		rating = b;
	}

	public final void setExperience(int i) {
		experience = i;
	}

	public final void setCritical(short s) {
		critical = s;
	}

	public void setStatus(byte b) {
		status = b;
	}

	public final void setMaxHp(int i) {
		height = i;
	}

	public final void setStrength(short s) {
		strength = s;
	}

	public final void setLimit(int i) {
		limit = i;
	}

	public final void setAgility(short s) {
		agility = s;
	}

	public final void setCounter(int i) {
		counter = i;
	}

	public final void setIntellect(short s) {
		intellect = s;
	}

	public final void setPosition(int i) {
		position = i;
	}

	public final void setStamina(short s) {
		stamina = s;
	}

	/**
	 * Dead state is the dead flag, which property key 2 sets.
	 */
	@Override
	public final boolean isDead() {
		return dead;
	}

	public final String getLabel() {
		return label;
	}

	public final void setDuration(int i) {
		duration = i;
	}

	public final void setSpirit(short s) {
		spirit = s;
	}

	public final byte getGrade() {
		return grade;
	}

	public final int getBonus() {
		return bonus;
	}

	public final byte getSubtype() {
		return subtype;
	}

	public final void setBonus(int i) {
		bonus = i;
	}

	public final void setLuck(short s) {
		luck = s;
	}

	public final short getIcon() {
		return icon;
	}

	public final void setReward(int i) {
		reward = i;
	}

	public final void setResistance(short s) {
		resistance = s;
	}

	/**
	 * HP and max HP come from the width and height fields set by property keys 11 and 13.
	 */
	@Override
	public final int getHp() {
		return width;
	}

	public final void setTimestamp(int i) {
		timestamp = i;
	}

	public final void setMorale(short s) {
		morale = s;
	}

	@Override
	public final int getMaxHp() {
		return height;
	}

	public final void setReputation(short s) {
		reputation = s;
	}

	/**
	 * Reads facing, which only setFacing writes. coordinateOf(3) reads the separate inherited
	 * moveDirection instead.
	 */
	@Override
	public final byte getDirection() {
		return facing;
	}

	public final void setHonor(short s) {
		honor = s;
	}

	public final int getScore() {
		return score;
	}

	public final void setPrestige(short s) {
		prestige = s;
	}

	public final int getSerial() {
		return serial;
	}

	public final int getGold() {
		return gold;
	}
}
