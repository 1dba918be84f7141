/*
 * Card whose getName ignores the name field and returns a fixed label.
 */
package com.weldarix.card;

/**
 * 槽位为空时代替显示的卡牌。
 */
final class UnknownCard extends CardInfo
{
    @Override
    public final String getName()
    {
        return "未知";
    }
}
