package com.weldarix.c.buff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The numbers rising over a unit (FLOAT_NUMBER): each jumps 20 px up over eight frames,
 * hangs, drops back 3 px past its start, and the unit's list drops it after its 25 frames.
 */
public class FloatingNumberTest {
    @Test
    public void aNumberRisesHangsFallsAndGoes() {
        TickerList numbers = new TickerList();
        Ticker hit = new Ticker(0, "35", 100, 200);
        numbers.add(new Ticker(0, "12", 100, 200));
        numbers.add(hit);
        for (int frame = 0; frame < 8; frame++) {
            numbers.tickAll();
        }
        assertEquals(180, hit.getAmount());
        assertEquals(100, hit.getCount());
        for (int frame = 8; frame < 25; frame++) {
            numbers.tickAll();
        }
        assertTrue(hit.isFinished());
        assertEquals(203, hit.getAmount());
        numbers.tickAll();
        assertTrue(numbers.tickers.isEmpty());
    }
}
