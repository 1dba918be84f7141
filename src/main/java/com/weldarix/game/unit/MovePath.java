/*
 * Describes timed movement along a polyline: xs and ys are waypoints, durations[i] weights the
 * segment from waypoint i to i+1, and totalWeight is their sum. indexAt maps a time between
 * startTime and endTime linearly onto that weight. timed selects which clock MovingEntity reads.
 * appendSegment reroutes a running path from a new point, and notifyListener runs when movement
 * ends.
 */
package com.weldarix.game.unit;

import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.game.unit.action.Action;
import com.weldarix.c.util.ByteUtils;

public final class MovePath {
    public byte kind;
    public int entityId;
    public long startTime;
    public Action listener;
    boolean timed;
    public long endTime;
    public short[] durations;
    public short[] xs;
    public short[] ys;
    public int totalWeight;

    public MovePath(final long endTime, final short[] durations, final short[] xs, final short[] ys, final boolean timed) {
        this.timed = true;
        this.endTime = endTime;
        this.durations = durations;
        this.xs = xs;
        this.ys = ys;
        this.timed = timed;
        this.recomputeTotal();
    }

    public MovePath() {
        this.timed = true;
    }

    public final int indexAt(final long n) {
        // Requires endTime != startTime; e.g. totalWeight 100, start 0, end 2000 and time 500 give
        // 25.
        return (int) (this.totalWeight * (n - this.startTime) / (this.endTime - this.startTime));
    }

    /**
     * Must be re-run whenever durations is replaced, since indexAt and appendSegment depend on the
     * total.
     */
    public final void recomputeTotal() {
        this.totalWeight = 0;
        for (int i = 0; i < this.durations.length; ++i) {
            this.totalWeight += this.durations[i];
        }
    }

    /**
     * Restarts the path from the given point, keeping the waypoints not yet reached.
     */
    public final void appendSegment(final short n, final int n2, final int n3) {
        // Does nothing once the counter has reached endTime.
        if (ByteUtils.counter < this.endTime) {
            final int indexAt = this.indexAt(ByteUtils.counter);
            int n4 = 0;
            int n5 = indexAt;
            // Finds the segment the current weight falls in: durations [10,20] and weight 15 leave
            // n4 at 1, giving one remaining segment from the new point to old waypoint 2.
            while (n4 < this.durations.length && n5 > 0 && n5 >= this.durations[n4]) {
                n5 -= this.durations[n4];
                ++n4;
            }
            final int n6 = this.durations.length - n4;
            final short[] xs = new short[n6 + 1];
            final short[] ys = new short[n6 + 1];
            xs[0] = (short) n2;
            ys[0] = (short) n3;
            System.arraycopy(this.xs, n4 + 1, xs, 1, n6);
            System.arraycopy(this.ys, n4 + 1, ys, 1, n6);
            this.xs = xs;
            this.ys = ys;
            final short[] durations = new short[n6];
            // The first new segment is weighted by the distance from the new point to the next
            // kept waypoint.
            durations[0] = (short) GeometryUtils.distance(n2, n3, xs[1], ys[1]);
            System.arraycopy(this.durations, n4 + 1, durations, 1, n6 - 1);
            this.durations = durations;
            this.recomputeTotal();
            this.startTime = ByteUtils.counter;
            // n acts as weight per 1000 counter units: total 50 and n 100 give an end 500 units
            // from now.
            this.endTime = this.startTime + this.totalWeight * 1000 / n;
        }
    }

    public final short lastX() {
        // The destination the entity snaps to when the path ends.
        return this.xs[this.xs.length - 1];
    }

    public final short lastY() {
        return this.ys[this.ys.length - 1];
    }

    public final void notifyListener() {
        if (this.listener != null) {
            this.listener.run();
        }
    }
}
