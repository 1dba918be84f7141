/*
 * Header subtype holding label strings, Unit entries and two integer counters.
 */
package com.weldarix.c.save;

public final class Group extends Header {

    public String[] labels;
    public Unit[] units;
    public int size, capacity;
}
