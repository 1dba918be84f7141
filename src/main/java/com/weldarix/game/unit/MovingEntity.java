/*
 * Moves an Entity along a MovePath. startPath stamps the path with this entity's type and id,
 * records the start time on the clock that path.timed selects, sets kind 1 and faces the second
 * waypoint. followPath, run each update by Actor, turns the current time into a position between
 * waypoints and faces along the current segment. At the end it snaps to the last point, calls
 * resetState to clear the path, then runs the listener.
 */
package com.weldarix.game.unit;

import com.weldarix.c.game.GameStateAccess;
import com.weldarix.c.util.ByteUtils;

public abstract class MovingEntity extends Entity {
    /**
     * Holds a code 0 to 3 set by chooseDirection; starts at 1.
     */
    protected byte moveDirection;
    protected MovePath path;

    public MovingEntity() {
        this.moveDirection = 1;
        this.path = null;
    }

    /**
     * The vertical cases win ties: from (0,0) to (3,-5) gives 0, to (5,2) gives 3, and to (2,2)
     * gives 1.
     */
    protected void chooseDirection(final int fromX, final int fromY, final int toX, final int toY) {
        short dx;
        if (fromX > toX) {
            dx = (short) (fromX - toX);
        } else {
            dx = (short) (toX - fromX);
        }
        short dy;
        if (fromY > toY) {
            dy = (short) (fromY - toY);
        } else {
            dy = (short) (toY - fromY);
        }
        if (toY <= fromY && dy >= dx) {
            this.setMoveDirection((byte) 0);
        } else if (toY >= fromY && dy >= dx) {
            this.setMoveDirection((byte) 1);
        } else if (toX <= fromX && dx >= dy) {
            this.setMoveDirection((byte) 2);
        } else {
            this.setMoveDirection((byte) 3);
        }
    }

    public final void startPath(final MovePath path, final GameStateAccess gameStateAccess) {
        // Paths with fewer than two waypoints are ignored and any current path is kept.
        if (path != null && path.xs.length > 1) {
            this.path = path;
            path.kind = this.getType();
            path.entityId = this.entityId;
            // followPath reads the same clock, so start and end times must come from it.
            if (path.timed) {
                path.startTime = ByteUtils.counter;
            } else {
                path.startTime = gameStateAccess.getElapsedTime();
            }
            this.setKind((byte) 1);
            // Only sets facing toward waypoint 1; position is set later by followPath.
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
        long now;
        if (path.timed) {
            now = ByteUtils.counter;
        } else {
            now = gameStateAccess.getElapsedTime();
        }
        // resetState runs before the listener, so the listener sees the path cleared and can start
        // a new one.
        if (now >= path.endTime) {
            this.setPosition(path.lastX(), path.lastY());
            this.resetState();
            path.notifyListener();
            return;
        }
        // Before the start time the entity is held at the first waypoint.
        if (now < path.startTime) {
            this.setPosition(path.xs[0], path.ys[0]);
            return;
        }
        int offset = path.indexAt(now);
        int segment = 0;
        // Converts the weight offset into a segment index and an offset within that segment.
        while (offset > 0 && offset >= path.durations[segment]) {
            offset -= path.durations[segment];
            ++segment;
        }
        int y;
        int x;
        if (offset == 0) {
            x = path.xs[segment];
            y = path.ys[segment];
            // offset 0 at the final waypoint index means the path is complete, finishing it the
            // same way as reaching endTime.
            if (segment == path.durations.length) {
                this.setPosition(x, y);
                this.resetState();
                path.notifyListener();
                return;
            }
        } else {
            // Interpolate between waypoints, rounding to the nearest unit
            final short segmentDuration = path.durations[segment];
            // Adds one when the remainder exceeds half the duration: waypoints 0 to 3, duration 4
            // and offset 1 give 0 remainder 3, so x becomes 1.
            x = (path.xs[segment] * (segmentDuration - offset) + offset * path.xs[segment + 1]) / segmentDuration;
            if (((segmentDuration - offset) * path.xs[segment] + offset * path.xs[segment + 1]) % segmentDuration > segmentDuration >> 1) {
                ++x;
            }
            y = ((segmentDuration - offset) * path.ys[segment] + offset * path.ys[segment + 1]) / segmentDuration;
            if (((segmentDuration - offset) * path.ys[segment] + offset * path.ys[segment + 1]) % segmentDuration > segmentDuration >> 1) {
                ++y;
            }
        }
        this.setPosition(x, y);
        // When offset is 0 mid-path, facing follows the segment starting at this waypoint.
        this.chooseDirection(path.xs[segment], path.ys[segment], path.xs[segment + 1], path.ys[segment + 1]);
    }

    public final void setPosition(final int posX, final int posY) {
        this.posX = posX;
        this.posY = posY;
        // Keeps the bound fields in step with the new position.
        this.updateBounds();
    }

    public final void moveTo(final int x, final int y) {
        // Only updates facing; position itself is left unchanged.
        if (this.posX != x || this.posY != y) {
            this.chooseDirection(this.posX, this.posY, x, y);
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
