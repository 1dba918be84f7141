/*
 * Tracks a group of up to five entity ids and rebuilds the matching Unit array on each refresh.
 * Each id is looked up first in the game's primary list, then in the given nearby units, then in
 * the members kept from the previous refresh, so a unit seen earlier stays in the roster while it
 * is absent elsewhere. slots and count record, in id order, the ids the primary list did not hold.
 */
package com.weldarix.c.buff;

import com.weldarix.c.game.GameState;
import com.weldarix.game.unit.Unit;

import java.util.Vector;

public final class Squad {
    public int id;
    public int[] ids = new int[5];
    public int count;
    public int[] slots = new int[5];
    public Unit[] members = new Unit[0];

    public long time = 0;

    public Squad(int tid, int[] p) {
        this.id = tid;

        for (int i = 0; i < this.ids.length; i++) {
            this.ids[i] = -1;
        }
        // Slots past the length of p stay -1, so refresh skips them. A p longer than five makes
        // arraycopy throw.
        System.arraycopy(p, 0, this.ids, 0, p.length);
    }

    /**
     * Scans the pool linearly and returns the first unit with the id. Returns null for a null or
     * empty pool, or when nothing matches.
     */
    public static Unit findMember(int searchId, Unit[] pool) {
        if (pool == null || pool.length <= 0) {
            return null;
        }
        for (int i = 0; i < pool.length; i++) {
            if (pool[i].getEntityId() == searchId) {
                return pool[i];
            }
        }
        return null;
    }

    public final void refresh(Unit[] nearby) {
        Vector roster = new Vector(5);
        this.count = 0;

        for (int i = 0; i < this.ids.length; i++) {
            int pid = this.ids[i];
            if (pid < 0) continue;

            Unit unit = (Unit) GameState.INSTANCE.getPrimaryList().findById(pid);
            if (unit == null) {
                if (nearby != null) {
                    unit = Squad.findMember(pid, nearby);
                }
                if (unit == null) {
                    unit = Squad.findMember(pid, this.members);
                }

                // An id counts here even when a fallback lookup then finds it, so count reflects
                // misses in the primary list, not units that are gone.
                this.slots[this.count] = pid;
                this.count++;
            }
            if (unit != null) {
                roster.addElement(unit);
            }
        }

        this.members = new Unit[roster.size()];
        roster.copyInto(this.members);
    }

    public final boolean matches(int tid) {
        return this.id == tid;
    }

    public final boolean contains(int entityId) {
        for (int i = 0; i < this.ids.length; i++) {
            if (this.ids[i] == entityId) {
                return true;
            }
        }
        return false;
    }
}
