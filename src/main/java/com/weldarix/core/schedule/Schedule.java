package com.weldarix.core.schedule;

public final class Schedule {

    public short tick;
    public short ticks;
    public Label[] entries;
    public ScheduledTask[] tasks;

    /**
     * True if any unfinished task has a total at or before ticks. An empty tasks array gives
     * false.
     */
    public final boolean hasDueEntry() {
        boolean found = false;
        for (int i = 0; i < tasks.length; i++) {
            if (!tasks[i].done && tasks[i].total <= ticks) {
                found = true;
                break;
            }
        }
        return found;
    }
}
