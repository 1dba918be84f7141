/*
 * Keeps a skill's display data: name, description, and per-level texts, costs, cooldowns and
 * player-level requirements, plus a level cap and a slot index into SkillSlots. describe combines
 * these with the current skill level and the player level into a string with bracketed color
 * markup. For kind 0 it also looks up the matching Tactic to show its mana cost for the current
 * player. The per-level accessors take 1-based levels.
 */
package com.weldarix.battle.skill;

import com.weldarix.c.game.GameState;

/**
 * 用于界面展示的技能信息。
 */
public final class SkillInfo
{
    /** 技能在界面上的名称。 */
    protected String name;

    /** 技能在界面上的描述信息。 */
    protected String description;

    /** 各等级的说明文本。 */
    protected String[] levelTexts;

    /** 各等级的消耗。 */
    protected int[] levelCosts;

    /** 各等级的冷却时间。 */
    protected int[] levelCooldowns;

    /** 最高等级。 */
    protected int levelCap;

    /** 各等级所需的玩家角色等级。 */
    protected int[] levelRequirements;

    /** 对应技能在技能槽中的索引。 */
    protected int skillLevel;

    /** 技能种类。 */
    protected int kind;

    protected int slotIndex;

    /**
     * 返回技能种类。
     *
     * @return 技能种类。
     */
    public final int getKind()
    {
        return kind;
    }

    /**
     * 生成界面上的描述文本。
     *
     * @param level 技能当前等级，0表示尚未学会。
     * @param lvl 玩家角色等级。
     * @return 描述文本。
     */
    public final String describe(int level, int lvl)
    {
        StringBuffer desc;
        int req;
        Tactic skill;
        desc = new StringBuffer();
        desc.append(description).append('\n');
        if (this.kind == 0)
        {
            // Only kind 0 shows a mana line, and only when the slot named by skillLevel holds a
            // Tactic. The cost is computed for the global player, not from the level argument.
            skill = SkillSlots.instance.get(skillLevel);
            if (skill != null)
            {
                req = skill.getDamage(GameState.INSTANCE.getPlayer());
                desc.append("[#=ffdd00]法力消耗：[/#]").append(req).append("点").append('\n');
            }
        }
        // -1 is out of range, so this yields the first level's requirement, which is the one shown
        // for an unlearned skill.
        req = getRequirement(-1);
        // Level 0 describes learning level 1, the cap shows the current text marked as maximum,
        // and any level in between shows both the current and the next text. The 0 test comes
        // first, so a cap of 0 still reads as unlearned.
        if (level == 0)
        {
            desc.append("[#=ffdd00]下一级：[/#]1级").append('\n');
            if (req > lvl)
            {
                desc.append("[#=ffdd00]领悟：[/#][#=dd0000]玩家角色达到").append(req).append("级[/#]").append('\n');
            }
            // levelTexts is 0-based: level n's text is at n - 1 and the next level's at n, so the
            // array needs at least levelCap entries.
            desc.append(levelTexts[0]);
        }
        else if (level == levelCap)
        {
            desc.append("[#=ffdd00]当前等级：[/#]").append(level).append("级（满级）").append('\n');
            desc.append(levelTexts[level - 1]);
        }
        else
        {
            desc.append("[#=ffdd00]当前等级：[/#]").append(level).append("级").append('\n');
            desc.append(levelTexts[level - 1]).append('\n');
            if (this.kind == 0)
            {
                desc.append("[#=ffdd00]手势施放：[/#][#=00dd00]技能效果加一级！[/#]").append('\n');
            }
            desc.append("[#=ffdd00]下一级：[/#]").append(level + 1).append("级").append('\n');
            // Example: level 2, requirements {1, 5, 12} and player level 10 give getRequirement(3)
            // = 12, which is above 10, so the requirement line is added.
            if ((req = getRequirement(level + 1)) > lvl)
            {
                desc.append("[#=ffdd00]领悟：[/#][#=dd0000]玩家角色达到").append(req).append("级[/#]").append('\n');
            }
            desc.append(levelTexts[level]);
        }
        return desc.toString();
    }

    /**
     * 设置技能种类。
     *
     * @param kind 技能种类。
     */
    public final void setKind(int kind)
    {
        this.kind = kind;
    }

    /**
     * 设置该技能在界面上的显示名称。
     *
     * @param name 名称。
     */
    public final void setName(String name)
    {
        this.name = name;
    }

    /**
     * 设置该技能在各个等级下的说明文本。
     *
     * @param texts 各个等级下的说明文本。
     */
    public final void setLevelTexts(String[] texts)
    {
        this.levelTexts = texts;
    }

    /**
     * 设置该技能在各个等级下的要求等级。
     *
     * @param requirements 各个等级下的要求等级。
     */
    public final void setLevelRequirements(int[] requirements)
    {
        this.levelRequirements = requirements;
    }

    /**
     * 返回对应技能在技能槽中的索引。
     *
     * @return 技能槽索引。
     */
    public final int getSkillLevel()
    {
        return skillLevel;
    }

    /**
     * 设置该技能在界面上的介绍信息。
     *
     * @param description 技能介绍。
     */
    public final void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * 设置对应技能在技能槽中的索引。
     *
     * @param level 技能槽索引。
     */
    public final void setSkillLevel(int level)
    {
        this.skillLevel = level;
    }

    /**
     * 设置各等级的消耗。
     *
     * @param costs 消耗。
     */
    public final void setLevelCosts(int[] costs)
    {
        this.levelCosts = costs;
    }

    /**
     * 返回该技能的等级上限。
     *
     * @return 等级上限。
     */
    public final int getLevelCap()
    {
        return levelCap;
    }

    /**
     * 设置技能的等级上限。
     *
     * @param levels 等级上限。
     */
    public final void setLevelCap(int levels)
    {
        levelCap = levels;
    }

    /**
     * 设置各等级的冷却时间。
     *
     * @param cds 各级冷却时间。
     */
    public final void setLevelCooldowns(int[] cds)
    {
        this.levelCooldowns = cds;
    }

    /**
     * 返回该技能的名称。
     *
     * @return 名称。
     */
    public final String getName()
    {
        return name;
    }

    public final void setSlotIndex(int index)
    {
        slotIndex = index;
    }

    public final int getSlotIndex()
    {
        return slotIndex;
    }

    /**
     * 获取指定等级所需的玩家角色等级，等级越界时取第一级的要求。
     *
     * @param level 等级。
     * @return 该等级对应的等级要求。
     */
    public final int getRequirement(int level)
    {
        // Any level below 1 or above the array length falls back to the first requirement, so the
        // array must hold at least one entry.
        if (level > 0 && level <= levelRequirements.length)
        {
            return levelRequirements[level - 1];
        }
        return levelRequirements[0];
    }

    /**
     * 获取各等级的消耗。
     *
     * @return 各等级的消耗。
     */
    public final int[] getLevelCosts()
    {
        return levelCosts;
    }

    /**
     * 获取指定等级下的消耗。
     *
     * @param level 等级。
     * @return 消耗。
     */
    public final int getLevelCost(int level)
    {
        // There is no range check: the level must be 1 to the array length or the lookup throws
        // ArrayIndexOutOfBoundsException.
        return levelCosts[level - 1];
    }

    /**
     * 获取指定等级下的冷却时间。
     *
     * @param level 等级。
     * @return 冷却时间。
     */
    public final int getLevelCooldown(int level)
    {
        // Same 1-based rule as getLevelCost; level 0 throws.
        return levelCooldowns[level - 1];
    }
}
