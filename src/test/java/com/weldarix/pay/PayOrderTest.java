package com.weldarix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Hashtable;

import org.junit.Test;

/** The Xiaomi order the server hands over (QUERY_MI_PAY): key="value" pairs read by PayRunnable. */
public class PayOrderTest {
    @Test
    public void pairsAreReadUpToAnUnclosedValue() {
        Hashtable pairs = new Hashtable();
        KeyValueParser.parsePairs(pairs, "orderId=\"A7=1\"&payFee=\"1050\"&orderId=\"B2\"&note=\"open", 0);
        // a later key overwrites, an "=" inside quotes is part of the value, the unclosed pair is dropped
        assertEquals("B2", pairs.get("orderId"));
        assertEquals("1050", pairs.get("payFee"));
        assertFalse(pairs.containsKey("note"));
        assertEquals(2, pairs.size());
    }
}
