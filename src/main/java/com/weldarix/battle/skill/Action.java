/*
 * Runs one skill cast for an actor as a timed state machine that advances on each update call. A
 * start method resets any earlier cast, stores the skill, level, target and flag, and calls begin.
 * begin puts the owner into its cast pose and schedules the end of the wind-up in phase 1. When
 * that time passes, update performs the skill at once. The exception is a BoltEffect in mode 0
 * whose target is more than 50 away: the owner first dashes toward it (phase 3), then waits out a
 * second delay (phase 4) before performing. reset returns the object to phase 0 and clears the
 * skill.
 */
package com.weldarix.battle.skill;

import com.weldarix.game.skill.effect.BoltEffect;
import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.MovePath;
import com.weldarix.game.unit.Unit;

/**
 * 角色施放一次技能的过程。
 */
public class Action
{
    /**
     * Rows are indexed by unit category and columns by the state passed to getDelay, so the
     * category must be 0 to 2 and the state 0 to 4 or the lookup throws.
     */
    protected static final short[][] DELAY_TABLE = { { 200, 500, 500, 250, 250 }, { 250, 500, 500, 250, 250 }, { 500, 500, 500, 250, 250 }, };

    /**
     * Owners whose type is 1 get a flat 1000 whatever the state; every other owner is cast to Unit
     * and reads DELAY_TABLE by its category.
     */
    private static long getDelay(Actor owner, int state)
    {
        long delay;
        if (owner.getType() == 1)
        {
            delay = 1000L;
        }
        else
        {
            int cat = ((Unit) owner).getCategory();
            delay = DELAY_TABLE[cat][state];
        }
        return delay;
    }

    /** 起手结束，播放收招动作并进入阶段4。 */
    private void enterWaiting(GameStateAccess game)
    {
        int state;
        // This is reached only for BoltEffect skills, from phase 1 or 3, so the cast holds. The
        // effect's level picks both the pose (level + 3) and the delay column. A negative level
        // ends the wait at once and leaves the pose unchanged.
        state = ((BoltEffect) skill).getLevel();
        if (state >= 0)
        {
            owner.setKind((byte) (state + 3));
            nextTime = game.getElapsedTime() + getDelay(owner, state);
        }
        else
        {
            nextTime = game.getElapsedTime();
        }
        phase = 4;
    }

    /** 当前阶段，0 表示空闲。 */
    protected int phase = 0;

    /** 当前阶段结束的时刻。 */
    protected long nextTime = -1L;

    /** 开始施放一秒后的时刻。 */
    protected long endTime = 0L;

    /** 施放技能的角色。 */
    protected final Actor owner;

    /** 正在施放的技能。 */
    protected Tactic skill;

    /** 技能等级。 */
    protected int step;

    /** 目标角色，可能为null。 */
    protected Actor target;

    /** 目标纵坐标。 */
    protected int targetY;

    /** 目标横坐标。 */
    protected int targetX;

    /** 施放时传给角色的标志。 */
    protected boolean forced;

    /**
     * The owner is fixed for the life of this object; every cast poses and moves this same actor.
     */
    public Action(Actor owner)
    {
        this.owner = owner;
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
     * @return 结果，固定为0。
     */
    public byte start(Tactic skill, int step, int x, int y, boolean forced, GameStateAccess game)
    {
        // reset comes first so that a cast still in progress gives back its pose before the new
        // one takes over. begin must come last because it reads the skill, target and coordinates
        // stored here.
        reset();
        this.skill = skill;
        this.step = step;
        this.target = null;
        this.targetX = x;
        this.targetY = y;
        this.forced = forced;
        begin(game);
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
     * @return 结果，固定为0。
     */
    public byte startAtTarget(Tactic skill, int step, Actor target, boolean forced, GameStateAccess game)
    {
        // The target's coordinates are copied once here; this class does not refresh them if the
        // target moves.
        reset();
        this.skill = skill;
        this.step = step;
        this.target = target;
        this.targetX = target.getX();
        this.targetY = target.getY();
        this.forced = forced;
        begin(game);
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
    public byte startAtSelf(Tactic skill, int step, boolean forced, GameStateAccess game)
    {
        // A self cast aims at the owner's own position as it is at this moment.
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
    public byte checkUse(GameStateAccess game, Tactic skill, int step)
    {
        // The base class applies no checks and reports every use as allowed; TrackedAction
        // replaces this with real failure codes.
        return 0;
    }

    /**
     * 每帧推进施放过程。
     *
     * @param game 游戏状态。
     */
    public void update(GameStateAccess game)
    {
        MovePath path;
        long time;
        // All phase deadlines in this call are compared against this single reading of the clock.
        time = game.getElapsedTime();
        switch (phase)
        {
        // Phase 1 is the wind-up scheduled by begin; nothing happens until nextTime is reached.
        case 1:
            if (nextTime <= time)
            {
                if (skill instanceof BoltEffect)
                {
                    if (((BoltEffect) skill).getMode() == 0)
                    {

                        int distance;
                        distance = GeometryUtils.distance(owner.getX(), owner.getY(), targetX, targetY);
                        // Within 50 the owner is close enough to skip the dash and go straight to
                        // the recovery wait.
                        if (distance <= 50)
                        {
                            enterWaiting(game);
                        }
                        else
                        {

                            // 冲向目标，停在目标前方32像素处
                            int dx;
                            int dy;
                            int speed;
                            int stopX;
                            int stopY;
                            dx = targetX - owner.getX();
                            dy = targetY - owner.getY();
                            // The offset to the target is scaled to a step 32 long, and the stop
                            // point sits that far short of the target. Example: owner (0,0),
                            // target (400,0), distance 400 gives a step of (32,0), a stop point of
                            // (368,0) and a remaining length of 368.
                            speed = 32 * dx / distance;
                            dy = 32 * dy / distance;
                            distance -= 32;
                            stopX = targetX - speed;
                            stopY = targetY - dy;
                            // Travel time assumes 300 per 1000 of clock time: 368 * 1000 / 300 =
                            // 1226 after integer division.
                            nextTime = game.getElapsedTime() + (distance * 1000) / 300;
                            path = new MovePath(nextTime, new short[] { (short) distance }, new short[] { (short) owner.getX(), (short) stopX }, new short[] { (short) owner.getY(), (short) stopY }, false);
                            owner.startPath(path, game);
                            // Phase 3 waits for both this deadline and the owner's path to clear,
                            // so a slow or blocked move delays the strike.
                            phase = 3;
                        }
                    }
                    else
                    {

                        // BoltEffect skills in other modes take effect right after the wind-up.
                        // reset then clears the skill, so it must come after perform.
                        skill.perform(game, step, owner, target, targetX, targetY);
                        reset();
                    }
                }
                else
                {
                    // Non-BoltEffect skills likewise take effect as soon as the wind-up ends.
                    skill.perform(game, step, owner, target, targetX, targetY);
                    reset();
                }
            }
            break;
        case 3:
            if (nextTime <= time && owner.getPath() == null)
            {
                enterWaiting(game);
            }
            break;
        case 4:
            if (nextTime <= time)
            {

                // Phase 4 is the recovery delay set by enterWaiting; the skill finally takes
                // effect here.
                skill.perform(game, step, owner, target, targetX, targetY);
                reset();
            }
            break;
        // Phases 0 and 2 do nothing here; phase 2 is advanced by TrackedAction.update.
        default:
            break;
        }
    }

    /**
     * 返回是否空闲。
     *
     * @return 是否空闲。
     */
    public final boolean isIdle()
    {
        return phase == 0;
    }

    /**
     * Base actions keep no cooldown records, so no skill reports as cooling down; TrackedAction
     * overrides this and the two record methods below.
     */
    public boolean canAct(GameStateAccess game, Tactic skill)
    {
        return false;
    }

    public long[] getRecord(Tactic skill)
    {
        return null;
    }

    public void clearRecord(Tactic skill)
    {
        ;
    }

    /**
     * 让角色进入施放状态并开始起手阶段。
     */
    protected void begin(GameStateAccess game)
    {
        // The owner's previous state is cleared before onAttack and moveTo receive the stored
        // target and point.
        owner.resetState();
        owner.reset();
        owner.onAttack(skill, target, targetX, targetY, forced);
        owner.moveTo(targetX, targetY);
        long time;
        time = game.getElapsedTime();
        // Example: cost 1 for a category-0 unit gives pose 4 and a wind-up of DELAY_TABLE[0][1] =
        // 500. A negative cost skips the pose and gives a zero wind-up, so phase 1 completes on
        // the next update.
        if (skill.cost >= 0)
        {
            owner.setKind((byte) (skill.cost + 3));
            nextTime = getDelay(owner, skill.cost) + time;
        }
        else
        {
            nextTime = time;
        }
        // endTime is one second after begin whatever the wind-up length; isCoolingDown and
        // TrackedAction.isReady read it.
        endTime = time + 1000L;
        phase = 1;
    }

    /**
     * 返回是否处于空闲或阶段2。
     *
     * @return 是否处于空闲或阶段2。
     */
    public final boolean isFinished()
    {
        // Phase 2 counts as finished alongside idle because nothing has been cast yet during it.
        return phase == 2 || phase == 0;
    }

    /**
     * 返回是否处于阶段2。
     */
    public final boolean isRunning()
    {
        return phase == 2;
    }

    /**
     * 返回是否可以开始下次施放。
     *
     * @param game 游戏状态。
     * @return 是否可以开始。
     */
    public boolean isReady(GameStateAccess game)
    {
        // Base actions impose no wait between casts.
        return true;
    }

    /**
     * 中止施放，回到空闲并恢复角色的姿态。
     */
    public final void reset()
    {
        // The guard keeps an idle reset from touching the owner's pose. Dead owners get pose
        // 2, others pose 0.
        if (phase != 0)
        {
            phase = 0;
            owner.setKind(owner.isDead() ? (byte) 2 : (byte) 0);
            skill = null;
        }
    }

    /**
     * 返回开始施放后是否尚未满一秒。
     *
     * @param game 游戏状态。
     * @return 是否尚未满一秒。
     */
    public final boolean isCoolingDown(GameStateAccess game)
    {
        // True until 1000 after the last begin; reset does not clear endTime, so an aborted cast
        // still counts.
        return endTime > game.getElapsedTime();
    }
}
