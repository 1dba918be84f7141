/*
 * Plain data holder: a title with min, max and priority integers.
 */
package com.weldarix.c.save;

public final class Record {

    public String title;
    public int minValue, maxValue, priority;
}
