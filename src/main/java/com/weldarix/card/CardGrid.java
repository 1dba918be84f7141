package com.weldarix.card;

/**
 * 按槽位存放卡牌的数组封装。
 */
public final class CardGrid
{
    /** 共享实例。 */
    public static final CardGrid instance = new CardGrid();

    /** 空槽位的替代卡牌。 */
    private static CardInfo unknownCard = new UnknownCard();

    private CardInfo[] cards;

    /**
     * 重设容量，清空所有槽位。
     *
     * @param size 新的容量。
     */
    public final void resize(int size)
    {
        // Call this before any other method, since cards is null until then. Indexes must be in
        // 0..size-1, or the array access throws.
        cards = new CardInfo[size];
    }

    /**
     * 设置卡牌。
     *
     * @param index 槽位。
     * @param card 卡牌。
     */
    public final void setCard(int index, CardInfo card)
    {
        cards[index] = card;
    }

    /**
     * 返回槽位是否已设置卡牌。
     *
     * @param index 槽位。
     * @return 是否已设置。
     */
    public final boolean hasCard(int index)
    {
        return cards[index] != null;
    }

    /**
     * 取得指定槽位的卡牌，槽位为空时返回替代卡牌。
     *
     * @param index 槽位。
     * @return 卡牌。
     */
    public final CardInfo getCard(int index)
    {
        // Never returns null for an in-range slot. All empty slots share one placeholder instance.
        return cards[index] == null ? unknownCard : cards[index];
    }
}
