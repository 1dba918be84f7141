/*
 * Keeps the automatic combat state for one Navigator: the start point, the current target, a
 * search timer and the skills to choose from. Navigator.update reads and changes these fields each
 * tick as a state machine. start() arms it at the unit's current position and stop() disarms and
 * clears it. releaseTarget drops a target and cancels a running skill, and canPursue decides
 * whether a candidate must be skipped.
 */
package com.weldarix.c.navigation;

import com.weldarix.battle.skill.Action;
import com.weldarix.battle.skill.SkillInfo;
import com.weldarix.battle.skill.SkillSlots;
import com.weldarix.battle.skill.Tactic;
import com.weldarix.game.unit.Entity;
import com.weldarix.c.game.GameState;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.Player;
import com.weldarix.game.unit.Unit;

import java.util.Random;
import java.util.Vector;

public final class Tracker {
    int state;
    public int targetX;
    public int targetY;
    public boolean active;
    long lastTick;
    public Actor target;
    Navigator navigator;
    Random random;
    Tactic homeRoute;
    Tactic[] candidateRoutes;

    /**
     * The random source is seeded with the elapsed time. Only entries of kind 0 whose slot
     * resolves to a tactic become candidates, and the default id becomes the basic attack.
     */
    public Tracker(Navigator heroData) {
        this.navigator = heroData;
        this.random = new Random(GameState.INSTANCE.getElapsedTime());
        this.homeRoute = SkillSlots.instance.get(heroData.route.defaultIndex);
        SkillInfo[] skillEntries = heroData.route.entries;
        Vector vector = new Vector();
        for (int i = 0; i < skillEntries.length; ++i) {
            if(skillEntries[i].getKind() != 0) continue;
            Tactic tactic = SkillSlots.instance.get(skillEntries[i].getSkillLevel());
            if(tactic == null) continue;
            vector.addElement(tactic);
        }

        this.candidateRoutes = new Tactic[vector.size()];
        vector.copyInto(this.candidateRoutes);
    }

    /**
     * Movement is stopped first so the current position becomes the start point. An already set
     * target skips straight to the fight state.
     */
    public final void start() {
        this.navigator.resetState();
        this.active = true;
        this.targetX = this.navigator.getX();
        this.targetY = this.navigator.getY();
        this.state = this.target == null ? 0 : 1;
        this.lastTick = GameState.INSTANCE.getElapsedTime();
    }

    final void releaseTarget(Action skillTracker) {
        this.target = null;
        if (skillTracker.isIdle()) {
            return;
        }
        skillTracker.reset();
    }

    /**
     * True means skip: a null target, any resolveHit result other than 1, or a player or unit
     * missing from its list. It gives false only for a listed target.
     */
    final boolean canPursue(com.weldarix.c.game.Actor target, GameStateAccess accessor) {
        if (target == null) {
            return true;
        }
        switch (this.navigator.resolveHit(target, accessor)) {
            case 1: {
                if (target instanceof Player) {
                    Player player = (Player)target;
                    return !accessor.getSecondaryList().contains(player);
                }
                if (!(target instanceof Unit)) break;
                Unit unit = (Unit)target;
                return !accessor.getPrimaryList().contains(unit);
            }
        }
        return true;
    }

    /**
     * Resets every field, including the start point, to zero or null.
     */
    public final void stop() {
        this.active = false;
        this.state = 0;
        this.targetY = 0;
        this.targetX = 0;
        this.target = null;
    }

}
