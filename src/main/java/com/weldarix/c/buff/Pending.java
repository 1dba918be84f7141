/*
 * Remembers one pending target actor and level along with the game time when it was set; clear
 * deactivates it and drops the target, but keeps level and time.
 */
package com.weldarix.c.buff;

import com.weldarix.c.game.Actor;
import com.weldarix.c.game.GameState;

public final class Pending {
    public boolean active;
    public Actor target;
    public int level;
    public long time;
    public final void clear() { this.active = false; this.target = null; }
    public final void set(Actor a, int lv) {
        this.target = a;
        this.level = lv;
        this.time = GameState.INSTANCE.getElapsedTime();
        this.active = true;
    }
}
