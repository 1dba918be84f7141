package com.weldarix.core.schedule;

/**
 * One reward tier of the daily activity: the reward item, the activity total that unlocks it, and
 * whether it was already claimed. Plain holder; the daily-activity screen shows it as an item cell.
 */
public final class ScheduledTask {

    public int itemId;
    public short total;
    public boolean done;
    public boolean hidden;

    public ScheduledTask() {
    }
}
