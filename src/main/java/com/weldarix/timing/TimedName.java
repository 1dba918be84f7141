package com.weldarix.timing;

/**
 * 名称及其对应的时刻。
 */
public final class TimedName
{
    /** 名称。 */
    public String name;

    /** 时刻。 */
    public long time;
}
