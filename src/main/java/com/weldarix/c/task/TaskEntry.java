/*
 * Holds one task's progress: the record name it refers to, per-step scores, and a state where 1
 * means started and 2 means done. getRecord peeks the save-data cache on every call, so it returns
 * null until TaskStore has loaded the record.
 */
package com.weldarix.c.task;

import com.weldarix.c.game.GameState;

public final class TaskEntry {
	protected String recordName;
	protected short[] scores;
	protected long time;
	protected int state;

	public final String getRecordName() {
		return this.recordName;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final void setRecordName(String rn) {
		this.recordName = rn;
	}

	public final void setScores(short[] scores) {
		this.scores = scores;
	}

	/**
	 * A step is reached when its score meets or exceeds that step's threshold. Returns false when
	 * the record is not cached.
	 */
	public final boolean isStep(int index) {
		TaskRecord rec = getRecord();
		boolean result = false;
		if (rec != null) {
			result = this.scores[index] >= rec.steps[index].threshold;
		}
		return result;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final boolean isStarted() {
		return this.state == 1;
	}

	public final boolean isDone() {
		return this.state == 2;
	}

	public final short[] getScores() {
		return this.scores;
	}

	public final TaskRecord getRecord() {
		return GameState.INSTANCE.getSaveData().peek(this.recordName);
	}

	public final int getState() {
		return this.state;
	}
}
