/*
 * Record with a label and a priority for PriorityStore; priority feeds the comparator, and
 * deactivate clears the active flag so the entry sorts after active ones.
 */
package com.weldarix.cache;

/**
 * Entry with a secondary label and a priority value.
 */
public final class PriorityEntry extends BaseRecord {
    protected String label;
    protected short priority;

    PriorityEntry() {
    }

    public final String getLabel() {
        return label;
    }

    public final void setPriority(short priority) {
        this.priority = priority;
    }

    public final void deactivate() {
        this.active = false;
    }

    public final short getPriority() {
        return priority;
    }
}
