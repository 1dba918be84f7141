/*
 * Decides whether the owner may use the article in a slot and returns a byte code, where 0 means
 * started or queued. The owner is the Navigator given to the constructor, and the casts back to
 * Navigator rely on that. Plain tasks are reported to the packet sink and get a cooldown window
 * [start, start + duration] in elapsed game time, with the duration read from results by task key.
 * Missions instead start a tactic through the owner's renderer, or park an Invocation on the
 * navigator.
 */
package com.weldarix.item;

import com.weldarix.battle.skill.Invocation;
import com.weldarix.battle.skill.SkillSlots;
import com.weldarix.battle.skill.Tactic;
import com.weldarix.battle.skill.TrackedAction;
import com.weldarix.c.game.GameState;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.c.geometry.Point;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.game.unit.Actor;

import java.util.Hashtable;

public final class CooldownManager extends ActionHandler {

    private Hashtable cooldowns = new Hashtable();

    public CooldownManager(Navigator navigator) {
        super(navigator);
    }

    /**
     * Returns the summed stack count of this task's article across the navigator's stepPath slots.
     */
    public final int getSlotIndex(Task task) {
        Navigator navigator = (Navigator) this.owner;
        return navigator.stepPath.countArticle(task.getId());
    }

    @Override
    public final byte resolve(Slot slot, GameStateAccess state) {
        Navigator navigator = (Navigator) this.owner;
        // Codes so far: 5 for an empty slot, 6 for a non-task article, then 2 dead, 1 level
        // too low, 4 cooling down.
        if (slot.count == 0 || slot.articleId == -1) {
            return 5;
        }
        Article article = slot.getArticle();
        if (!article.hasFlag2()) {
            return 6;
        }
        Task task = (Task) article;
        int result;
        if (this.owner.isDead()) {
            result = 2;
        } else if (!task.meetsLevel(this.owner)) {
            result = 1;
        } else if (isCoolingDown(state, task)) {
            result = 4;
        } else {
            result = 0;
        }
        // The dead, level and cooldown checks apply to plain tasks and missions alike; only a 0
        // continues.
        if (result != 0) {
            return (byte) result;
        }
        // Missions return from this branch and never reach recordUse, so they start no cooldown
        // window here.
        if (article.hasFlag4()) {
            Mission mission = (Mission) article;
            if (this.owner.isDead()) {
                result = 2;
            } else if (this.owner.isChecked()) {
                result = 3;
            } else if (!GameState.INSTANCE.getWorld().isReady()) {
                result = 7;
            } else {
                result = 0;
            }
            if (result == 0) {
                // The slot is stored as the current path before the tactic starts, even when no
                // target is found afterwards.
                navigator.currentPath = slot;
                Tactic tactic = SkillSlots.instance.get(mission.getStage());
                // The tactic's priority picks the targeting: 0 acts on self, 1 on a resolved
                // point, 2 on a selected actor. Code 8 means there was nothing to aim at.
                switch (tactic.getPriority()) {
                    case 0: {
                        TrackedAction actor = (TrackedAction) this.owner.getRenderer();
                        if (actor.isReady(state)) {
                            return toCode(actor.startAtSelf(tactic, 1, false, state));
                        }
                        // The renderer is busy, so the request is queued on the navigator and 0 is
                        // returned as if it had started.
                        navigator.pendingRequest = new Invocation(2, tactic, 1, null, 0, 0, false);
                        return 0;
                    }
                    case 1: {
                        Point point = tactic.resolveTarget(state, GameState.INSTANCE.getHud());
                        if (point == null) {
                            return 8;
                        }
                        int x = point.x;
                        int y = point.y;
                        TrackedAction actor = (TrackedAction) this.owner.getRenderer();
                        if (actor.isReady(state)) {
                            return toCode(actor.start(tactic, 1, x, y, false, state));
                        }
                        navigator.pendingRequest = new Invocation(1, tactic, 1, null, x, y, false);
                        return 0;
                    }
                    case 2: {
                        Actor target = tactic.selectTarget(state, GameState.INSTANCE.getHud());
                        if (target == null) {
                            return 8;
                        }
                        TrackedAction actor = (TrackedAction) this.owner.getRenderer();
                        if (actor.isReady(state)) {
                            return toCode(actor.startAtTarget(tactic, 1, target, false, state));
                        }
                        navigator.pendingRequest = new Invocation(0, tactic, 1, target, target.getX(), target.getY(), false);
                        return 0;
                    }
                    default:
                        return -1;
                }
            }
            return (byte) result;
        } else {
            // indexOf gives -1 when the slot is not in stepPath, and that value is sent as is.
            short index = navigator.stepPath.indexOf(slot);
            GameState.INSTANCE.getPacketSink().onClick(index);
            recordUse(state, task);
        }
        return 0;
    }

    // Maps the result of starting an action to the code returned by resolve.
    private static byte toCode(byte result) {
        switch (result) {
            case 0:
                return 0;
            case 7:
                return 8;
            case 8:
                return 9;
            default:
                return -1;
        }
    }

    private long[] getWindow(Task task) {
        return (long[]) this.cooldowns.get(task.getKey());
    }

    public final boolean isCoolingDown(GameStateAccess state, Task task) {
        String key = task.getKey();
        // A window with equal ends, which comes from a zero duration, never counts as cooling.
        // Otherwise both ends are inclusive.
        if (this.cooldowns.containsKey(key)) {
            long[] window = getWindow(task);
            if (window[0] != window[1]) {
                long now = state.getElapsedTime();
                return now <= window[1] && now >= window[0];
            }
        }
        return false;
    }

    public final void recordUse(GameStateAccess state, Task task) {
        String key = task.getKey();
        // A missing duration defaults to 0. Example: a duration of 5000 at elapsed time 12000
        // stores the window [12000, 17000].
        long cooldown = this.results.containsKey(key) ? ((Long) this.results.get(key)) : 0;
        long start = state.getElapsedTime();
        this.cooldowns.put(key, new long[]{start, cooldown + start});
    }

    public final int getCooldownPercent(GameStateAccess state, Task task) {
        if (!isCoolingDown(state, task)) {
            return 100;
        }
        long[] window = getWindow(task);
        // total is nonzero here because isCoolingDown rejects equal ends. Example: window [12000,
        // 17000] at 14500 gives remaining 2500 and percent 50; total 5000 is at most 60000, so the
        // result is 50 * 50 / 100 = 25.
        long total = window[1] - window[0];
        long remaining = window[1] - state.getElapsedTime();
        int percent = 100 - (int) (remaining * 100 / total);
        if (total <= 60000 || percent * total / 100 <= 60000) {
            return percent * percent / 100;
        }
        return 0;
    }
}
