/*
 * Extends the cast state machine with failure codes, per-skill cooldown records and an approach
 * phase. The start methods validate the request, then enterWaiting either begins the cast when the
 * skill can reach the target or has the owner navigate there and parks the action in phase 2. Each
 * update in phase 2 rechecks range, target liveness and checkUse, and begins the cast once the
 * target is in range; other phases go to Action.update. begin records the cooldown window, may
 * lock a HUD target for repeatable skills, and sends a sound or command through the player
 * control.
 */
package com.weldarix.battle.skill;

import com.weldarix.c.media.PlayerControl;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.pathing.TargetSelector;
import com.weldarix.game.unit.Entity;
import com.weldarix.c.game.GameState;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.Unit;

import java.util.Hashtable;

/**
 * 带冷却记录的施放过程，目标不在施放范围内时先向目标移动。
 */
public final class TrackedAction extends Action
{
    public TrackedAction(Actor owner)
    {
        super(owner);
    }

    private void enterWaiting(GameStateAccess game)
    {
        // The cast begins at once when canUse accepts the stored point and either the route lists
        // this skill or the world connects the two points. Otherwise a navigateTo result of 0
        // leaves phase 2 for update to finish. Any other result drops the skill, and the phase
        // stays as reset left it.
        if (skill.canUse(owner, targetX, targetY) && (((Navigator) owner).route.indexOfEntry(skill.getState()) != -1 || game.getWorld().connects(owner.getX(), owner.getY(), targetX, targetY)))
        {
            begin(game);
        }
        else if (((Navigator) owner).navigateTo(targetX, targetY) == 0)
        {
            phase = 2;
        }
        else
        {
            skill = null;
        }
    }

    /**
     * 向指定坐标开始施放。
     *
     * @param skill 技能。
     * @param step 技能等级。
     * @param x 目标横坐标。
     * @param y 目标纵坐标。
     * @param forced 施放标志。
     * @param game 游戏状态。
     * @return 失败原因，0表示成功。
     */
    @Override
    public final byte start(Tactic skill, int step, int x, int y, boolean forced, GameStateAccess game)
    {
        // The point is tested against the global world, and an unconnected point is rejected with
        // 7 before the current cast is touched.
        if (!GameState.INSTANCE.getWorld().connects(owner.getX(), owner.getY(), x, y))
        {
            return 7;
        }
        reset();
        this.skill = skill;
        this.step = step;
        this.target = null;
        this.targetX = x;
        this.targetY = y;
        this.forced = forced;
        // Returns 0 even when enterWaiting could neither begin nor navigate.
        enterWaiting(game);
        return 0;
    }

    /**
     * 向指定角色开始施放。
     *
     * @param skill 技能。
     * @param step 技能等级。
     * @param target 目标角色。
     * @param forced 施放标志。
     * @param game 游戏状态。
     * @return 失败原因，0表示成功。
     */
    @Override
    public final byte startAtTarget(Tactic skill, int step, Actor target, boolean forced, final GameStateAccess game)
    {
        // Each check returns its code at the first failure, and the current cast is replaced only
        // after all of them pass.
        if (target.isDead())
        {
            return 4;
        }
        // For priority-2 skills, 8 refuses a target whose resolveHit result is the one
        // selectTarget treats as wrong for the category: 0 for category 0, 1 for category 1.
        if (skill.getPriority() == 2)
        {
            switch (owner.resolveHit(target, game))
            {
            case 0:
                if (skill.getCategory() == 0)
                {
                    return 8;
                }
                break;
            case 1:
                if (skill.getCategory() == 1)
                {
                    return 8;
                }
                break;
            }
        }
        // Skills the route lists also need a connected line to the target, else 7.
        if (((Navigator) owner).route.indexOfEntry(skill.getState()) != -1 && !game.getWorld().connects(owner.getX(), owner.getY(), target.getX(), target.getY()))
        {
            return 7;
        }
        reset();
        this.skill = skill;
        this.step = step;
        this.target = target;
        this.targetX = target.getX();
        this.targetY = target.getY();
        this.forced = forced;
        enterWaiting(game);
        return 0;
    }

    /**
     * 在原地开始施放。
     *
     * @param skill 技能。
     * @param step 技能等级。
     * @param forced 施放标志。
     * @param game 游戏状态。
     * @return 结果，固定为0。
     */
    @Override
    public final byte startAtSelf(Tactic skill, int step, boolean forced, GameStateAccess game)
    {
        // Self casts skip every check and the approach step and begin at once.
        reset();
        this.skill = skill;
        this.step = step;
        this.target = null;
        this.targetX = owner.getX();
        this.targetY = owner.getY();
        this.forced = forced;
        begin(game);
        return 0;
    }

    /**
     * 返回试图使用指定技能时的失败原因。
     *
     * @param game 游戏状态。
     * @param skill 技能。
     * @param step 技能等级。
     * @return 失败原因值，0表示可以使用。
     */
    @Override
    public final byte checkUse(GameStateAccess game, Tactic skill, int step)
    {
        Unit owner;
        owner = (Unit) this.owner;
        // Codes in order: 9 for level 0, 4 dead, 5 checked, 8 world not ready, 1 too little mana,
        // 2 still on cooldown, 0 usable. The first one that applies is returned.
        if (step == 0)
        {
            return 9;
        }
        if (owner.isDead())
        {
            return 4;
        }
        if (owner.isChecked())
        {
            return 5;
        }
        if (!game.getWorld().isReady())
        {
            return 8;
        }
        int damage = skill.getDamage(owner);
        // Unless the owner's ratio is 100, the mana cost is scaled by it as a percentage: a cost
        // of 40 with ratio 150 needs 40 * 150 / 100 = 60 mana. A cost of 0 or less never fails
        // this check.
        if ((damage > 0 && (owner.getRatio() != 100 ? damage * owner.getRatio() / 100 : damage) > owner.getMana()))
        {
            return 1;
        }
        // canAct is true while a cooldown record for this skill is still running.
        if (canAct(game, skill))
        {
            return 2;
        }
        return 0;
    }

    /**
     * 各技能的冷却记录：开始时刻与冷却结束时刻。
     */
    private Hashtable records = new Hashtable<>();

    /**
     * 返回指定技能是否在冷却中，冷却已结束时清除其记录。
     *
     * @param game 游戏状态。
     * @param skill 技能。
     * @return 是否在冷却时间之内。
     */
    @Override
    public final boolean canAct(GameStateAccess game, Tactic skill)
    {
        // Expired records are removed here on first lookup, so a later getRecord for that skill
        // returns null.
        Object record = records.get(skill);
        if (record == null)
        {
            return false;
        }
        if (((long[]) record)[1] > game.getElapsedTime())
        {
            return true;
        }
        records.remove(skill);
        return false;
    }

    /**
     * 返回该技能的冷却记录。
     * <p>
     * 没有记录时返回null。
     *
     * @param skill 技能。
     * @return 开始时刻与冷却结束时刻所组成的long数组。
     */
    @Override
    public final long[] getRecord(Tactic skill)
    {
        Object record = records.get(skill);
        // Unlike canAct, this returns an expired record without dropping it.
        return record == null ? null : (long[]) record;
    }

    /**
     * 清除指定技能的记录。
     */
    @Override
    public final void clearRecord(Tactic skill)
    {
        records.remove(skill);
    }

    /**
     * 开始施放，记录冷却，必要时锁定敌对目标并通知输入控制。
     */
    @Override
    protected final void begin(GameStateAccess game)
    {
        // Action.begin runs first, so the phase, pose and endTime are already set when the
        // cooldown and targeting work below happens.
        super.begin(game);
        Navigator owner;
        PlayerControl sound;
        com.weldarix.c.game.Actor target;
        long time;
        int index;
        owner = (Navigator) this.owner;
        time = game.getElapsedTime();
        // The cooldown length comes from the skill's per-level values: levels {3000, 2500} with
        // step 2 give an end of now + 2500, and an out-of-range step falls back to 3000.
        records.put(skill, new long[] { time, time + skill.getLevelValue(step) });
        // For a repeatable skill cast while the owner is not already tracking, this looks for a
        // HUD target with resolveHit result 1, retargeting once if the current one fails. It then
        // makes the owner follow that target and locks the selection.
        if (!owner.isTracking() && skill.isRepeatable())
        {
            TargetSelector hud = GameState.INSTANCE.getHud();
            target = hud.target;
            if (target != null && owner.resolveHit(target, game) != 1)
            {
                hud.retarget(game);
                target = hud.target;
            }
            if (target != null && (target instanceof Actor) && owner.resolveHit(target, game) == 1)
            {
                owner.setTargetPath((Actor) target);
                hud.locked = true;
            }
        }
        sound = GameState.INSTANCE.getSound();
        // The skill's route index chooses the feedback. -2 plays sound 2. -1 plays a sound by
        // owner category: 0 or 1 give sound 0, 2 gives sound 1, and others play nothing. Any other
        // index is sent as a command together with the category.
        index = owner.route.indexOfEntry(skill.getState());
        switch (index)
        {
        case -2:
            sound.playSound(2);
            break;
        case -1:
            switch (owner.getCategory())
            {
            case 0:
            case 1:
                sound.playSound(0);
                return;
            case 2:
                sound.playSound(1);
                return;
            }
            return;
        default:
            sound.sendCommand(owner.getCategory(), index);
            break;
        }
    }

    /**
     * 每帧推进施放过程；阶段2时向目标移动，进入范围后开始施放。
     *
     * @param game 游戏状态。
     */
    @Override
    public final void update(GameStateAccess game)
    {
        // Phase 2 means the owner is moving toward the target, and each frame decides whether to
        // cast, keep moving or give up.
        if (phase == 2)
        {
            if (target == null)
            {
                // For a point target the action stays in phase 2 until canUse accepts the point.
                if (skill.canUse(owner, targetX, targetY))
                {
                    if (checkUse(game, skill, step) == 0)
                    {
                        begin(game);
                    }
                    else
                    {
                        reset();
                    }
                }
            }
            else if (target.isDead() || !game.isTracked(target))
            {
                // A dead or untracked target ends the approach and clears the owner's state as
                // well as this action.
                owner.resetState();
                reset();
            }
            else if (skill.canUse(owner, target.getX(), target.getY()))
            {
                // In range but unconnected for a skill the route does not list: wait another frame
                // rather than give up.
                if (((Navigator) owner).route.indexOfEntry(skill.getState()) == -1 && !game.getWorld().connects(owner.getX(), owner.getY(), target.getX(), target.getY()))
                {
                    return;
                }
                if (checkUse(game, skill, step) == 0)
                {
                    // The point is refreshed from the target's current position because begin aims
                    // at targetX and targetY, which were captured when the approach started.
                    targetX = target.getX();
                    targetY = target.getY();
                    begin(game);
                }
                else
                {
                    reset();
                }
            }
            else if (owner.getPath() == null && ((Navigator) owner).navigateTo(target.getX(), target.getY()) != 0)
            {
                reset();
            }
        }
        else
        {
            super.update(game);
        }
    }

    /**
     * 返回是否可以开始下次施放。
     */
    @Override
    public final boolean isReady(GameStateAccess game)
    {
        // Ready only when idle or approaching and at least 1000 has passed since the last begin,
        // so no new cast starts within that second.
        return isFinished() && endTime <= game.getElapsedTime();
    }
}
