/*
 * Plain card data in public fields; getName returns the name field, and subclasses can override
 * it.
 */
package com.weldarix.card;

/**
 * 卡牌信息基类。
 */
public class CardInfo
{
    public byte cost;

    public boolean unique;

    /** 名称。 */
    public String name;

    public String description;

    /**
     * 返回卡牌名称。
     *
     * @return 名称。
     */
    public String getName()
    {
        return name;
    }
}
