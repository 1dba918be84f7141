/*
 * Pairs a count with a timestamp in public mutable fields, set directly or by the two-argument
 * constructor.
 */
package com.weldarix.card;

/**
 * 带时间戳的数量记录。
 */
public final class TimedCount
{
    /** 数量。 */
    public int count;

    /** 时间戳。 */
    public long time;

    public TimedCount()
    {
    }

    public TimedCount(int count, long time)
    {
        this.count = count;
        this.time = time;
    }
}
