/*
 * Holds a named set of skill entries plus a default id, and lets callers look up an entry or its
 * position by the value each entry gives through getSkillLevel.
 */
package com.weldarix.c.navigation;

import com.weldarix.battle.skill.SkillInfo;

public final class Route {
    public String description;
    public SkillInfo[] entries;
    public String name;
    public int[] indices;
    public int defaultIndex;

    public Route() {
        this.entries = new SkillInfo[0];
    }

    /**
     * Returns the first matching entry, or null when there is none.
     */
    public final SkillInfo findEntry(int id) {
        for (int i = 0; i < this.entries.length; i++) {
            if (this.entries[i].getSkillLevel() == id) {
                return this.entries[i];
            }
        }
        return null;
    }

    // -1 for the default entry, -2 when the id is not listed
    public final int indexOfEntry(int id) {
        // The default id is checked before the entries, so it gives -1 even if it is also listed.
        if (id == this.defaultIndex) {
            return -1;
        }
        for (int i = 0; i < this.entries.length; i++) {
            if (this.entries[i].getSkillLevel() == id) {
                return i;
            }
        }
        return -2;
    }
}
