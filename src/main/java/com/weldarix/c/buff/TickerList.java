/*
 * Holds tickers. tickAll advances each unfinished ticker and drops the finished ones.
 */
package com.weldarix.c.buff;

import java.util.Vector;

public final class TickerList {
    public final Vector tickers = new Vector();

    public final void tickAll() {
        // Walks backwards so that removeElementAt never shifts a ticker that has not been visited
        // yet.
        for (int i = this.tickers.size() - 1; i >= 0; i--) {
            Ticker ticker = (Ticker)this.tickers.elementAt(i);
            if (ticker.isFinished()) {
                this.tickers.removeElementAt(i);
            } else {
                ticker.advance();
            }
        }
    }

    public final void add(Ticker ticker) {
        // Pushes a chain of equal indices one step ahead. Existing indices 1 and 0, newest last,
        // become 2 and 1, so the new ticker alone starts at 0.
        int slot = 0;
        for (int i = this.tickers.size() - 1; i >= 0; i--) {
            Ticker other = (Ticker)this.tickers.elementAt(i);
            if (other.index == slot) {
                slot++;
                other.index = slot;
            }
        }
        this.tickers.addElement(ticker);
    }
}
