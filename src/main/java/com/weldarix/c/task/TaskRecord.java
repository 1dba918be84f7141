/*
 * Holds a task definition and converts it to and from a byte array with Data streams. The
 * definition includes names and place strings, level bounds, a type byte, requirement and reward
 * article ids, a payload and steps. toBytes and fromBytes walk the fields in one fixed order, so
 * adding or moving a field means changing both together. Otherwise stored records misread.
 * getSummary, getProgressText, getRewardText and getOfferText return scene, region, url and tag,
 * so their names differ from the fields they read.
 */
package com.weldarix.c.task;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class TaskRecord {
	protected long startTime;
	protected long deadline;
	protected byte type;
	protected int priority;
	protected int level;
	protected int minLevel;
	protected int maxLevel;
	protected int repeat;
	protected int limit;
	protected int group;
	protected byte state;
	protected int score;
	protected int rank;
	protected String name = "";
	protected String owner = "";
	protected String author = "";
	protected String groupName = "";
	protected String host = "";
	protected String title = "";
	protected String subtitle = "";
	protected String tag = "";
	protected String scene = "";
	protected String region = "";
	protected String url = "";
	protected int[] requirements = new int[0];
	protected byte[] payload = new byte[0];
	protected int[] rewards = new int[0];
	protected TaskStep[] steps = new TaskStep[0];

	public final String getName() {
		return this.name;
	}

	public final void setType(byte type) {
		this.type = type;
	}

	public final void setPriority(int pri) {
		this.priority = pri;
	}

	public final void setDeadline(long deadline) {
		this.deadline = deadline;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public final void setRequirements(int[] req) {
		this.requirements = req;
	}

	public final void setSteps(TaskStep[] steps) {
		this.steps = steps;
	}

	public final String getOwner() {
		return this.owner;
	}

	public final void setState(byte state) {
		this.state = state;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setStartTime(long time) {
		this.startTime = time;
	}

	public final void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * Fills this record from toBytes output. If reading fails partway, the stack trace is printed.
	 * Fields read so far are already assigned and the rest keep their earlier values, because each
	 * array is assigned only after it has been fully read.
	 */
	public final void fromBytes(byte[] data) {
		try {
			ByteArrayInputStream bis;
			try {
				bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				this.name = dis.readUTF();
				this.owner = dis.readUTF();
				this.type = dis.readByte();
				this.priority = dis.readInt();
				this.level = dis.readInt();
				this.startTime = dis.readLong();
				this.groupName = dis.readUTF();
				this.author = dis.readUTF();
				this.host = dis.readUTF();
				this.minLevel = dis.readInt();
				this.maxLevel = dis.readInt();
				this.title = dis.readUTF();
				this.subtitle = dis.readUTF();
				this.repeat = dis.readInt();
				this.limit = dis.readInt();
				this.scene = dis.readUTF();
				this.tag = dis.readUTF();
				this.region = dis.readUTF();
				this.url = dis.readUTF();
				this.group = dis.readInt();
				this.state = dis.readByte();
				this.score = dis.readInt();
				this.rank = dis.readInt();
				// Each array length is a single signed byte, matching toBytes. Arrays therefore
				// round-trip only while they stay under 128 entries.
				int reqLen = dis.readByte();
				int[] reqs = new int[reqLen];
				for (int i = 0; i < reqs.length; i++)
					reqs[i] = dis.readInt();
				this.requirements = reqs;
				int payloadLen = dis.readByte();
				byte[] payload = new byte[payloadLen];
				for (int i = 0; i < payload.length; i++)
					payload[i] = dis.readByte();
				this.payload = payload;
				int rewardLen = dis.readByte();
				int[] rwds = new int[rewardLen];
				for (int i = 0; i < rwds.length; i++)
					rwds[i] = dis.readInt();
				this.rewards = rwds;
				int stepCount = dis.readByte();
				TaskStep[] sp = new TaskStep[stepCount];
				for (int si = 0; si < sp.length; si++) {
					// Each step is prefixed by its byte count, so a step whose inner parse fails
					// still leaves the outer stream aligned at the next step.
					int size = dis.readInt();
					byte[] stepData = new byte[size];
					dis.readFully(stepData);
					TaskStep step = new TaskStep();
					try {
						ByteArrayInputStream sbis = new ByteArrayInputStream(stepData);
						DataInputStream sdis = new DataInputStream(sbis);
						step.setType(sdis.readByte());
						step.setLabel(sdis.readUTF());
						step.setThreshold(sdis.readShort());
						step.setTarget(sdis.readUTF());
						step.setFrom(sdis.readInt());
						step.setTo(sdis.readInt());
						step.setExtra(sdis.readUTF());
						sdis.close();
						sbis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A step that failed to parse is still kept, with whatever fields were set
					// before the failure.
					sp[si] = step;
				}
				this.steps = sp;
				// deadline comes last, after every step, so the step count and sizes must be right
				// for it to read correctly.
				this.deadline = dis.readLong();
				dis.close();
				bis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
		}
	}

	public final void setRewards(int[] rw) {
		this.rewards = rw;
	}

	public final int getLevel() {
		return this.level;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setGroupName(String grp) {
		this.groupName = grp;
	}

	public final String getGroupName() {
		return this.groupName;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final void setHost(String host) {
		this.host = host;
	}

	public final String getHost() {
		return this.host;
	}

	public final void setMinLevel(int level) {
		this.minLevel = level;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setMaxLevel(int level) {
		this.maxLevel = level;
	}

	public final void setSubtitle(String sub) {
		this.subtitle = sub;
	}

	public final String getSubtitle() {
		return this.subtitle;
	}

	public final void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public final void setScene(String scene) {
		this.scene = scene;
	}

	public final String getSummary() {
		return this.scene;
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final String getProgressText() {
		return this.region;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getRewardText() {
		return this.url;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final int getScore() {
		return this.score;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final int getRank() {
		return this.rank;
	}

	public final int[] getRequirements() {
		return this.requirements;
	}

	public final byte[] getPayload() {
		return this.payload;
	}

	public final int[] getRewards() {
		return this.rewards;
	}

	public final byte getState() {
		return this.state;
	}

	public final TaskStep[] getSteps() {
		return this.steps;
	}

	public final long getDeadline() {
		return this.deadline;
	}

	/**
	 * Writes fields in exactly the order fromBytes reads them. Returns null if any write throws,
	 * for example writeUTF on a null string.
	 */
	public final byte[] toBytes() {
		try {
			ByteArrayOutputStream bos = null;
			byte[] res = null;
			try {
				bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				dos.writeUTF(this.name);
				dos.writeUTF(this.owner);
				dos.writeByte(this.type);
				dos.writeInt(this.priority);
				dos.writeInt(this.level);
				dos.writeLong(this.startTime);
				dos.writeUTF(this.groupName);
				dos.writeUTF(this.author);
				dos.writeUTF(this.host);
				dos.writeInt(this.minLevel);
				dos.writeInt(this.maxLevel);
				dos.writeUTF(this.title);
				dos.writeUTF(this.subtitle);
				dos.writeInt(this.repeat);
				dos.writeInt(this.limit);
				dos.writeUTF(this.scene);
				dos.writeUTF(this.tag);
				dos.writeUTF(this.region);
				dos.writeUTF(this.url);
				dos.writeInt(this.group);
				dos.writeByte(this.state);
				dos.writeInt(this.score);
				dos.writeInt(this.rank);
				dos.writeByte(this.requirements.length);
				for (int i = 0; i < this.requirements.length; i++)
					dos.writeInt(this.requirements[i]);
				dos.writeByte(this.payload.length);
				for (int i = 0; i < this.payload.length; i++)
					dos.writeByte(this.payload[i]);
				dos.writeByte(this.rewards.length);
				for (int i = 0; i < this.rewards.length; i++)
					dos.writeInt(this.rewards[i]);
				// A step's toBytes returns null when its label or target is null. The length write
				// here then throws, so the whole record returns null.
				dos.writeByte(this.steps.length);
				for (int i = 0; i < this.steps.length; i++) {
					byte[] stepBytes = this.steps[i].toBytes();
					dos.writeInt(stepBytes.length);
					dos.write(stepBytes);
				}
				dos.writeLong(this.deadline);
				res = bos.toByteArray();
				dos.close();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		} finally {
		}
	}

	public final String getOfferText() {
		return this.tag;
	}

	public final String getAuthor() {
		return this.author;
	}

	/**
	 * Types 0 and 4; no type is both a story task and a daily task.
	 */
	public final boolean isStoryTask() {
		return this.type == 0 || this.type == 4;
	}

	/**
	 * Types 1 to 3. TaskBook.refreshStates uses this to choose mark 2 over mark 1.
	 */
	public final boolean isDailyTask() {
		return this.type == 2 || this.type == 1 || this.type == 3;
	}
}
