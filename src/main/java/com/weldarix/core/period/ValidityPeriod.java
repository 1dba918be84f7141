/*
 * Holds a named time window and compares the shared ByteUtils.counter against it.
 */
package com.weldarix.core.period;

import com.weldarix.c.util.ByteUtils;

/**
 * 有效时间
 */
public final class ValidityPeriod {
	public String name;
	public String description;
	public String code;

	public long startTime; // 开始时间
	public long endTime; // 结束时间

	/**
	 * Returns 2 before startTime, 1 after endTime and 0 within, with both ends inclusive. For a
	 * window of 100 to 200, 99 gives 2, 200 gives 0 and 201 gives 1.
	 */
	public final int checkStatus() {
		long currentTime = ByteUtils.counter;
		return currentTime < startTime ? 2 : currentTime > this.endTime ? 1 : 0;
	}
}
