/*
 * One step of a task: a type, a label, a score threshold that TaskEntry.isStep compares against, a
 * target place name that TaskBook.labels shows, a from/to pair and an extra string. toBytes writes
 * the fields in the order TaskRecord.fromBytes reads them back, and TaskRecord wraps the result in
 * a length prefix.
 */
package com.weldarix.c.task;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class TaskStep {
	protected byte type;
	protected String label;
	protected short threshold;
	protected String target;
	protected int from;
	protected int to;
	protected String extra = "";

	public final byte getType() {
		return this.type;
	}

	public final void setType(byte type) {
		this.type = type;
	}

	public final void setFrom(int from) {
		this.from = from;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final void setThreshold(short threshold) {
		this.threshold = threshold;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setTo(int to) {
		this.to = to;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final short getThreshold() {
		return this.threshold;
	}

	public final void setTarget(String target) {
		this.target = target;
	}

	public final String getTarget() {
		return this.target;
	}

	public final int getFrom() {
		return this.from;
	}

	public final int getTo() {
		return this.to;
	}

	/**
	 * Returns null if any write fails. extra starts as an empty string, but label and target start
	 * as null, and writeUTF on null throws.
	 */
	public final byte[] toBytes() {
		try {
			ByteArrayOutputStream bos = null;
			byte[] res = null;
			try {
				bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				dos.writeByte(this.type);
				dos.writeUTF(this.label);
				dos.writeShort(this.threshold);
				dos.writeUTF(this.target);
				dos.writeInt(this.from);
				dos.writeInt(this.to);
				dos.writeUTF(this.extra);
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

	/**
	 * Types 0, 1, 3 and 4 count as terminal; 2 and any other value do not.
	 */
	public final boolean isTerminal() {
		return this.type == 1 || this.type == 3 || this.type == 4 || this.type == 0;
	}
}
