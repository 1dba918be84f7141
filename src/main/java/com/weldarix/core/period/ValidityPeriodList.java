/*
 * Wraps ValidityPeriod entries in an array that starts empty rather than null.
 */
package com.weldarix.core.period;

/**
 * 有效时间列表
 */
public final class ValidityPeriodList {
	public ValidityPeriod items[] = new ValidityPeriod[0]; // 有效时间列表
}
