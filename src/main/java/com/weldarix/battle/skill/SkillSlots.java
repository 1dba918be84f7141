package com.weldarix.battle.skill;

/**
 * 按技能编号存放技能的技能槽。
 */
public final class SkillSlots
{
    /** 技能槽的共享实例。 */
    public static SkillSlots instance = new SkillSlots();

    private Tactic[] slots;

    private SkillSlots()
    {
    }

    /**
     * 重设技能槽容量。
     *
     * @param size 新的容量。
     */
    public final void resize(int size)
    {
        slots = new Tactic[size];
    }

    /**
     * 按技能编号放入一个技能。
     *
     * @param tactic 技能。
     */
    public final void put(Tactic tactic)
    {
        // Index comes from the tactic's state, so set the state and call resize first. A tactic
        // with the same state replaces the earlier one.
        slots[tactic.state] = tactic;
    }

    /**
     * 取得指定槽中的技能。
     *
     * @param index 技能槽索引。
     * @return 该槽中的技能，可能为null。
     */
    public final Tactic get(int index)
    {
        // Returns null for an empty slot. An index outside the resized size throws.
        return slots[index];
    }
}
