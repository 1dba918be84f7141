/*
 * Bundles the parameters of one cast in final fields that the constructor assigns once. The
 * referenced Tactic and Actor objects can still change on their own.
 */
package com.weldarix.battle.skill;

import com.weldarix.game.unit.Actor;

/**
 * 一次施放的不可变参数。
 */
public final class Invocation {

    public final int slot;

    public final Tactic skill;

    public final int level;

    public final Actor target;

    public final int range;

    public final int power;

    public final boolean forced;

    public Invocation(int slot, Tactic skill, int level,
                      Actor target, int range, int power,
                      boolean forced) {
        this.slot = slot;
        this.skill = skill;
        this.level = level;
        this.target = target;
        this.range = range;
        this.power = power;
        this.forced = forced;
    }
}
