package com.weldarix.game.unit;

import com.weldarix.c.game.GameStateAccess;
import com.weldarix.c.util.ByteUtils;

public abstract class MovingEntity extends Entity {
    protected byte moveDirection;
    protected MovePath path;

    public MovingEntity() {
        this.moveDirection = 1;
        this.path = null;
    }

    /**
     * Picks the dominant axis, with ties going vertical. Vertical gives 0 when the target y is not
     * greater than the start y, otherwise 1. Horizontal gives 2 when the target x is not greater
     * than the start x, otherwise 3.
     */
    protected void chooseDirection(final int posX, final int posY, final int n, final int n2) {
        short n3;
        if (posX > n) {
            n3 = (short) (posX - n);
        } else {
            n3 = (short) (n - posX);
        }
        short n4;
        if (posY > n2) {
            n4 = (short) (posY - n2);
        } else {
            n4 = (short) (n2 - posY);
        }
        if (n2 <= posY && n4 >= n3) {
            this.setMoveDirection((byte) 0);
        } else if (n2 >= posY && n4 >= n3) {
            this.setMoveDirection((byte) 1);
        } else if (n <= posX && n3 >= n4) {
            this.setMoveDirection((byte) 2);
        } else {
            this.setMoveDirection((byte) 3);
        }
    }

    public final void startPath(final MovePath path, final GameStateAccess gameStateAccess) {
        // A path with fewer than two waypoints is ignored and leaves the entity unchanged.
        if (path != null && path.xs.length > 1) {
            this.path = path;
            path.kind = this.getType();
            path.entityId = this.entityId;
            // The clock chosen here must match the one followPath reads, or the elapsed time is
            // measured against the wrong start.
            if (path.timed) {
                path.startTime = ByteUtils.counter;
            } else {
                path.startTime = gameStateAccess.getElapsedTime();
            }
            this.setKind((byte) 1);
            this.moveTo(path.xs[1], path.ys[1]);
        }
    }

    public byte getMoveDirection() {
        return this.moveDirection;
    }

    public final MovePath getPath() {
        return this.path;
    }

    protected final void followPath(final GameStateAccess gameStateAccess) {
        // Kept locally because resetState() clears the field
        final MovePath path = this.path;
        if (path == null) {
            return;
        }
        long n;
        if (path.timed) {
            n = ByteUtils.counter;
        } else {
            n = gameStateAccess.getElapsedTime();
        }
        // Past the end, the entity snaps to the last point and resets before the listener runs, so
        // the listener may start a new path.
        if (n >= path.endTime) {
            this.setPosition(path.lastX(), path.lastY());
            this.resetState();
            path.notifyListener();
            return;
        }
        // Before the start time, the entity holds at the first waypoint.
        if (n < path.startTime) {
            this.setPosition(path.xs[0], path.ys[0]);
            return;
        }
        int n2 = path.indexAt(n);
        int n3 = 0;
        // Converts the weight offset into a segment index n3 and an offset n2 within that segment.
        while (n2 > 0 && n2 >= path.durations[n3]) {
            n2 -= path.durations[n3];
            ++n3;
        }
        int n6;
        int n5;
        int n4;
        if (n2 == 0) {
            n4 = path.xs[n3];
            n5 = path.ys[n3];
            n6 = n3;
            if (n3 == path.durations.length) {
                this.setPosition(n4, n5);
                this.resetState();
                path.notifyListener();
                n6 = n3;
                return;
            }
        } else {
            // Interpolate between waypoints, rounding to the nearest unit
            final short n7 = path.durations[n3];
            n4 = (path.xs[n3] * (n7 - n2) + n2 * path.xs[n3 + 1]) / n7;
            // The entity rounds up when the remainder exceeds half the segment weight. For x from
            // 0 to 10 with weight 3, offset 1 gives 3 and offset 2 gives 7.
            if (((n7 - n2) * path.xs[n3] + n2 * path.xs[n3 + 1]) % n7 > n7 >> 1) {
                ++n4;
            }
            n5 = ((n7 - n2) * path.ys[n3] + n2 * path.ys[n3 + 1]) / n7;
            n6 = n3;
            if (((n7 - n2) * path.ys[n3] + n2 * path.ys[n3 + 1]) % n7 > n7 >> 1) {
                ++n5;
                n6 = n3;
            }
        }
        this.setPosition(n4, n5);
        // Faces along the current segment.
        this.chooseDirection(path.xs[n6], path.ys[n6], path.xs[n6 + 1], path.ys[n6 + 1]);
    }

    public final void setPosition(final int posX, final int posY) {
        this.posX = posX;
        this.posY = posY;
        this.updateBounds();
    }

    public final void moveTo(final int n, final int n2) {
        // If the target equals the current position, the direction is left as it is.
        if (this.posX != n || this.posY != n2) {
            this.chooseDirection(this.posX, this.posY, n, n2);
        }
    }

    public void resetState() {
        this.path = null;
        this.setKind((byte) 0);
    }

    public void setMoveDirection(final byte moveDirection) {
        this.moveDirection = moveDirection;
    }
}
