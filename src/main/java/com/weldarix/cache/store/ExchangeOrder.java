package com.weldarix.cache.store;

/**
 * One order of the exchange market, as the order query answers it. Plain mutable holder; every
 * field is public and starts at zero. Wire order (PacketHandler.readExchangeOrderQuery): int itemId,
 * byte side, long stamp, int price, int remaining, int total, int settlement, int orderId.
 */
public final class ExchangeOrder {

    /** The market item the order is for (FlagStore matches it against its id list). */
    public int itemId;
    /** 0 buy, 1 sell. */
    public byte side;
    public long stamp;
    public int price;
    /** Quantity still open; 0 when the order is done. */
    public int remaining;
    public int total;
    public int settlement;
    /** Sent back to cancel the order. */
    public int orderId;

    public ExchangeOrder() {
    }
}
