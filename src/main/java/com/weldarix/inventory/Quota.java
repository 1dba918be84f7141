/*
 * Limit rule whose computeLimit adds a growth bonus to base and clamps the sum to a positive cap.
 */
package com.weldarix.inventory;

import com.weldarix.item.Slot;

/**
 * 带成长与封顶的数量上限规则。
 */
public final class Quota
{
    public String title;

    public Slot template;

    public String label;

    public int level;

    /** 上限基线。 */
    public int base;

    /** 成长值，按十分之一计入上限。 */
    public int growth;

    /** 上限封顶，非正数表示不封顶。 */
    public int cap;

    public long startTime;

    public long endTime;

    /**
     * 计算数量上限：基线加上成长值的十分之一（成长值不超过10时加1），
     * 封顶为正数时不超过封顶。
     *
     * @return 数量上限。
     */
    public final int computeLimit()
    {

        int amount;
        int extra;

        amount = base;
        // Growth adds growth / 10 when above 10, else 1: base 5, growth 35 and cap 7 give 5 + 3 =
        // 8, clamped to 7.
        extra = growth > 10 ? growth / 10 : 1;
        amount += extra;
        return cap > 0 && amount > cap ? cap : amount;
    }
}
