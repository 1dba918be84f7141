/*
 * Walks an amount along a fixed 25-step delta curve, one step per advance, and reports finished
 * once all steps have been applied. The deltas sum to +3, so a ticker that starts at amount 10 and
 * runs from index 0 ends at 13.
 */
package com.weldarix.c.buff;

public final class Ticker {
    private static final int[] TICK_DELTAS = {
        -4, -4, -4, -2, -2,
        -2, -1, -1,  0, 0,
         0,  0,  0,  0, 0,
         0,  0,  1,  1, 2,
         2,  2,  5,  5, 5
    };

    public final String name;
    public final int id;
    private int count;
    private int amount;
    /**
     * Package-visible so that TickerList.add can shift it. It is both the position on the curve
     * and a stagger slot.
     */
    int index = 0;

    public final int kind;

    public Ticker(int idx, String lbl, int cnt, int a) {
        this.id = idx;
        this.name = lbl;
        this.count = cnt;
        this.amount = a;
        this.kind = 0;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getAmount() {
        return this.amount;
    }

    // Moves the amount one step along the delta curve.
    public final void advance() {
        this.amount += TICK_DELTAS[this.index];
        if (this.index < TICK_DELTAS.length) {
            this.index++;
        }
    }

    public final boolean isFinished() {
        return this.index >= TICK_DELTAS.length;
    }

}
