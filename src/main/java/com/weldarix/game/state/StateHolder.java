/*
 * Groups four queues and a TimerState counter record so reset() can empty them together under one
 * lock.
 */
package com.weldarix.game.state;

import com.weldarix.collections.Queue;

public final class StateHolder {
    public InputChecker hitChecker;
    public Queue timerA = new Queue();
    public Queue timerB = new Queue();
    public Queue timerC = new Queue();
    public Queue timerD = new Queue();
    public TimerState counters = new TimerState((byte) 0, 0, 0);

    /**
     * Holds timerA's monitor while it clears all four queues; the length and flags of counters
     * keep their values.
     */
    public final void reset() {
        synchronized (timerA) {
            timerA.clear();
            timerB.clear();
            timerC.clear();
            timerD.clear();
            counters.kind = 0;
            counters.elapsed = 0;
        }
    }
}
