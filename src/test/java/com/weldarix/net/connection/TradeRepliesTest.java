/*
 * Builds reply frames with GameServer.frame, passes each to PacketCodec.dispatchPacket with one
 * recording handler, and checks the decoded arrays the handler was given. The handler's callbacks
 * copy their arguments into the shared got slots, so each assertion block reads what the latest
 * dispatch left there.
 */
package com.weldarix.net.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.weldarix.cache.store.StoreEntry;
import com.weldarix.inventory.Quota;
import com.weldarix.item.Slot;
import com.weldarix.stub.server.GameServer;

import org.junit.Test;

/** The trade replies (jobs 34, 35) decoded field by field into what the screens show. */
public class TradeRepliesTest {
    /**
     * Slot 0 holds the first callback argument and slot 1 the second; a later dispatch overwrites
     * slot 0, while slot 1 keeps what an earlier two-argument callback stored.
     */
    private final Object[] got = new Object[2];
    private final PacketHandler handler = new PacketHandler() {
        @Override
        public void onAuctionQueryRes(Quota[] quotas, Slot[] slots) {
            got[0] = quotas;
            got[1] = slots;
        }

        @Override
        public void onGoldExchangeOrderQueryRes(StoreEntry[] entries) {
            got[0] = entries;
        }

        @Override
        public void onGoldExchangePriceQueryRes(int[] prices, int[] amounts) {
            got[0] = prices;
            got[1] = amounts;
        }
    };

    @Test
    public void anAuctionPageGivesEachEntryItsSellerPricesAndItem() throws Exception {
        // The leading byte, the int 1, the first long and the bid step are written only to keep
        // the reader in step with the layout; none of them is asserted.
        PacketCodec.dispatchPacket(GameServer.frame(0x8000EE01, 0, out -> {
            out.writeByte(0);
            out.writeInt(1);
            out.writeInt(42);          // auction id
            out.writeUTF("张三");       // seller
            out.writeLong(1000L);
            out.writeLong(2000L);      // ends
            out.writeInt(10);          // bid step
            out.writeInt(500);         // current price
            out.writeInt(3000);        // buy-now price
            out.writeUTF("李四");       // highest bidder
            out.writeInt(1);
            out.writeInt(400);         // the item
            out.writeByte(2);
            out.writeBoolean(false);
            out.writeByte(3);          // +3
            out.writeLong(0L);
            out.writeInt(1);
            out.writeInt(77);          // one gem
        }), handler);
        Quota q = ((Quota[]) got[0])[0];
        assertEquals(42, q.level);
        assertEquals("张三", q.title);
        // 2000, the second of the two longs, lands in endTime; the 1000 written before it is not
        // checked.
        assertEquals(2000L, q.endTime);
        assertEquals(500, q.base);
        assertEquals(3000, q.cap);
        assertEquals("李四", q.label);
        Slot s = ((Slot[]) got[1])[0];
        assertEquals(400, s.articleId);
        assertEquals(2, s.count);
        assertEquals(3, s.bonus);
        assertArrayEquals(new int[] {77}, s.effects);
    }

    @Test
    public void goldOrdersAndPricesKeepSideAndAmounts() throws Exception {
        // Two int lists, each preceded by its length of 2: the prices first, then the amounts,
        // which keep their sign so -30 arrives unchanged beside 50.
        PacketCodec.dispatchPacket(GameServer.frame(0x8001FF05, 0, out -> {
            out.writeInt(2);
            out.writeInt(1200);
            out.writeInt(1150);
            out.writeInt(2);
            out.writeInt(-30);         // an offer to sell
            out.writeInt(50);
        }), handler);
        assertArrayEquals(new int[] {1200, 1150}, (int[]) got[0]);
        assertArrayEquals(new int[] {-30, 50}, (int[]) got[1]);

        // This dispatch replaces got[0], so the price assertions above must run before it.
        PacketCodec.dispatchPacket(GameServer.frame(0x8001FF01, 0, out -> {
            out.writeInt(1);
            out.writeInt(5);           // order number, sent back to withdraw it
            out.writeByte(1);          // sell
            out.writeLong(0L);
            out.writeInt(100);         // ordered
            out.writeInt(1200);        // price
            out.writeInt(40);          // traded
            out.writeInt(48000);       // traded sum
        }), handler);
        StoreEntry e = ((StoreEntry[]) got[0])[0];
        assertEquals(5, e.index);
        assertEquals(1, e.mode);
        assertEquals(100, e.count);
        assertEquals(1200, e.value);
        assertEquals(40, e.min);
        // max carries the traded sum, which in this frame equals 40 traded x 1200 price = 48000.
        assertEquals(48000, e.max);
    }
}
