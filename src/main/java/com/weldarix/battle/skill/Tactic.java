/*
 * Base for skills: it holds per-level values, a slot number, a cost factor, a range, a cooldown
 * and a cast pose, and leaves the targeting rules, range test and effect to subclasses. Action and
 * TrackedAction drive a cast through canUse, getPriority, getCategory and cost, and finally call
 * perform. TrackedAction takes cooldown lengths from getLevelValue. getDamage turns the caster's
 * progress into a mana cost, and resolveTarget and selectTarget pick a target from the HUD
 * selector according to getKind and getCategory.
 */
package com.weldarix.battle.skill;

import com.weldarix.c.geometry.Point;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.navigation.Route;
import com.weldarix.c.navigation.RouteTable;
import com.weldarix.pathing.TargetSelector;
import com.weldarix.game.unit.Entity;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.EntityList;
import com.weldarix.game.unit.Unit;
import com.weldarix.game.unit.missile.TimedEffect;

/**
 * 技能的基类。
 */
public abstract class Tactic
{
    /** 目标阵营的显示文本。 */
    public static String[] TARGET_NAMES = { "敌方", "友方", "全部" };

    /** 各等级对应的值。 */
    protected int[] levels;

    /** 技能编号，即在技能槽中的索引。 */
    protected int state;

    /** 消耗的百分比系数。 */
    protected int power;

    /** 作用范围。 */
    protected int range;

    /** 冷却时间。 */
    protected int cooldown = -1;

    /** 施放动作编号，为负数时不播放施放动作。 */
    protected int cost;

    /**
     * TrackedAction.startAtTarget applies its resolveHit check against the target only when this
     * returns 2.
     */
    public abstract int getPriority();

    /**
     * 返回技能释放类别。
     *
     * @return 技能释放类别。
     */
    public abstract int getCategory();

    /**
     * 返回技能释放种类。
     *
     * @return 技能释放种类。
     */
    public abstract int getKind();

    /**
     * Serves as the range test for the actions: TrackedAction begins a cast when this is true and
     * otherwise navigates the executor toward the point.
     */
    public abstract boolean canUse(Actor executor, int dx, int dy);

    /**
     * 返回技能编号。
     *
     * @return 技能编号。
     */
    public final int getState()
    {
        return state;
    }

    /**
     * 按施放者的职业与等级计算法力消耗。
     *
     * @param unit 施放者。
     * @return 法力消耗。
     */
    public final int getDamage(Unit unit)
    {
        Route data;
        int ultimate;
        int progress;
        // The caster's unit category selects a route row, and getIcon gives a 1-based position in
        // its indices. Out-of-range positions use the last entry, unlike getLevelValue, which
        // falls back to the first.
        data = RouteTable.INSTANCE.getRoutes()[unit.getCategory()];
        progress = unit.getIcon();
        if (progress > 0 && progress <= data.indices.length)
        {
            ultimate = data.indices[progress - 1];
        }
        else
        {
            ultimate = data.indices[data.indices.length - 1];
        }
        // Example: indices {10, 20, 30}, icon 2 and power 150 give 20 * 150 / 100 = 30; icon 0 or
        // 9 uses 30 and gives 45. Integer division truncates.
        return ultimate * power / 100;
    }

    /**
     * Action calls this when a cast's last phase ends, passing the cast level as state plus the
     * stored target, which may be null, and point.
     */
    public abstract void perform(GameStateAccess game, int state, Actor executor, Actor target, int dx, int dy);

    /**
     * 播放技能效果。
     * <p>
     * 范围大于50时，在距给定位置（范围减25）的四个方向各播放一次；
     * 否则有目标时在目标上播放，没有目标时在给定位置播放。
     *
     * @param game 游戏状态。
     * @param target 目标。
     * @param dx 水平坐标。
     * @param dy 垂直坐标。
     * @param effectIdx 效果索引。
     */
    protected final void playEffect(GameStateAccess game, Actor target, int dx, int dy, int effectIdx)
    {
        EntityList effects;
        int distance;
        effects = game.getTertiaryList();
        if (range > 50)
        {
            // Example: range 75 places four effects 50 from the point, one along each axis. A
            // range of exactly 50 falls through to the single-effect cases.
            distance = range - 25;
            effects.add(new TimedEffect(effectIdx, dx + distance, dy));
            effects.add(new TimedEffect(effectIdx, dx, dy + distance));
            effects.add(new TimedEffect(effectIdx, dx - distance, dy));
            effects.add(new TimedEffect(effectIdx, dx, dy - distance));
        }
        else if (target != null)
        {
            effects.add(new TimedEffect(effectIdx, target));
        }
        else
        {
            effects.add(new TimedEffect(effectIdx, dx, dy));
        }
    }

    /**
     * 根据等级获取对应的值，等级越界时取第一级的值。
     *
     * @param level 等级。
     * @return 该等级对应的值。
     */
    public final long getLevelValue(int level)
    {
        // Levels are 1-based. Level 0, a negative level or one past the end uses levels[0], so the
        // array must not be empty.
        if (level > 0 && level <= levels.length)
        {
            return levels[level - 1];
        }
        return levels[0];
    }

    /**
     * 返回技能释放冷却时间。
     *
     * @return 冷却时间。
     */
    public final int getCooldown()
    {
        return cooldown;
    }

    /**
     * 取得施放的目标坐标。
     *
     * @param game 游戏状态。
     * @param hud 目标选择器。
     * @return 目标的坐标，没有目标时为施放者的坐标。
     */
    public Point resolveTarget(GameStateAccess game, TargetSelector hud)
    {
        Actor target;
        Navigator player;
        // Only kinds 1 and 2 look for a target; any other kind, or a search that finds nothing,
        // resolves to the selector's home position.
        if (getKind() == 2 || getKind() == 1)
        {
            if ((target = selectTarget(game, hud)) != null)
            {
                return new Point(target.getX(), target.getY());
            }
        }
        player = hud.home;
        return new Point(player.getX(), player.getY());
    }

    /**
     * 按技能的释放类别挑选目标，可能与选择器当前所选者不同。
     *
     * @param game 游戏状态。
     * @param hud 目标选择器。
     * @return 目标，可能为null。
     */
    public final Actor selectTarget(GameStateAccess game, TargetSelector hud)
    {
        com.weldarix.c.game.Actor target;
        Navigator player;
        player = hud.home;
        // The search starts from the selector's current target when that is a unit Actor, and from
        // the home navigator otherwise.
        target = hud.target instanceof Actor ? hud.target : player;
        // Category 0 wants a resolveHit result of 1. It retargets once when the current choice
        // fails and yields null if the new selection is not a unit Actor. Category 1 wants 0 and
        // otherwise falls back to the home navigator. Other categories keep the starting choice.
        if (getCategory() == 0 && player.resolveHit(target, game) != 1)
        {
            hud.retarget(game);
            target = hud.target instanceof Actor ? hud.target : null;
        }
        else if (getCategory() == 1 && player.resolveHit(target, game) != 0)
        {
            target = player;
        }
        return (Actor) target;
    }

    /**
     * 设置技能编号。
     *
     * @param state 技能编号。
     */
    public final void setState(int state)
    {
        this.state = state;
    }

    /**
     * 设置各等级对应的值。
     *
     * @param levels 各个等级对应的值。
     */
    public final void setLevels(int[] levels)
    {
        this.levels = levels;
    }

    /**
     * 设置冷却时间。
     *
     * @param cd 冷却时间。
     */
    public final void setCooldown(int cd)
    {
        this.cooldown = cd;
    }

    /**
     * 设置消耗的百分比系数。
     *
     * @param power 百分比系数。
     */
    public final void setPower(int power)
    {
        this.power = power;
    }

    /**
     * TrackedAction.begin locks a HUD target for skills that return true here.
     */
    public boolean isRepeatable()
    {
        return false;
    }

    /**
     * 设置作用范围。
     *
     * @param range 范围。
     */
    public final void setRange(int range)
    {
        this.range = range;
    }

    /**
     * 设置施放动作编号。
     *
     * @param cost 施放动作编号。
     */
    public final void setCost(int cost)
    {
        this.cost = cost;
    }
}
