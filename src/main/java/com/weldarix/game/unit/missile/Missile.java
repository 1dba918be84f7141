/*
 * Straight-line projectile that flies from its start toward a target point for a fixed range and
 * puts an effect on actors it sweeps over. Both constructors compute the direction vector (dx, dy)
 * and its length. When the target equals the start, they fall back to a cardinal direction of
 * length range. They then build a two-point MovePath ending range units along that vector and
 * start it. On every second update the missile builds a quadrilateral covering its width, its
 * length and its next step, and adds a TimedEffect for each qualifying actor inside it. resetState
 * clears the path and sets done, so the next update removes the missile from the tertiary list.
 */
package com.weldarix.game.unit.missile;

import com.weldarix.config.Constants;
import com.weldarix.c.game.GameState;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.MovePath;

/**
 * 子弹类
 */
public final class Missile extends DirectedMover {

    private int speed3;
    private int radius;
    private Actor source;
    private int owner;
    private int range;
    private int dx;
    private int dy;
    private int distance;
    private int ticks2;

    public Missile(Actor source, int baseValue, int owner, int x, int y, byte direction, int speed, int targetX, int targetY, int range, int width, int length, GameStateAccess gameState) {
        this.speed3 = 64;
        this.radius = 16;
        this.ticks2 = 0;
        this.entityId = idCounter++;
        this.posX = x;
        this.posY = y;
        this.baseValue = baseValue;
        this.owner = owner;
        this.speed2 = speed;
        this.source = source;
        this.range = range;
        this.speed3 = width;
        this.radius = length;
        this.dx = targetX - x;
        this.dy = targetY - y;
        // Direction 0 goes up (negative y), 1 down, 2 left and 3 right, each of length range. Any
        // other direction leaves dx and dy at 0, while distance still becomes range.
        if (this.dx == 0 && this.dy == 0) {
            // 目标与起点重合时沿给定朝向发射
            switch(direction) {
                case 0:
                    this.dy = -range;
                    break;
                case 1:
                    this.dy = range;
                    break;
                case 2:
                    this.dx = -range;
                    break;
                case 3:
                    this.dx = range;
            }

            this.distance = range;
        } else {
            // createPath and update divide by this length.
            this.distance = (int)GeometryUtils.sqrt(this.dx * this.dx + this.dy * this.dy);
        }

        this.startPath(this.createPath(), gameState);
        this.state = 0;
    }

    /**
     * Same setup as the other constructor, but the start is the source's position and the fallback
     * direction comes from the source's move direction.
     */
    public Missile(Actor source, int baseValue, int owner, int speed, int targetX, int targetY, int range, int width, int length, GameStateAccess gameState) {
        this.speed3 = 64;
        this.radius = 16;
        this.ticks2 = 0;
        this.entityId = idCounter++;
        this.posX = source.getX();
        this.posY = source.getY();
        this.baseValue = baseValue;
        this.owner = owner;
        this.speed2 = speed;
        this.source = source;
        this.range = range;
        this.speed3 = width;
        this.radius = length;
        this.dx = targetX - this.posX;
        this.dy = targetY - this.posY;
        if (this.dx == 0 && this.dy == 0) {
            // 目标与起点重合时沿发射者朝向发射
            switch(source.getMoveDirection()) {
                case 0:
                    this.dy = -range;
                    break;
                case 1:
                    this.dy = range;
                    break;
                case 2:
                    this.dx = -range;
                    break;
                case 3:
                    this.dx = range;
            }

            this.distance = range;
        } else {
            this.distance = (int)GeometryUtils.sqrt(this.dx * this.dx + this.dy * this.dy);
        }

        this.startPath(this.createPath(), gameState);
        this.state = 0;
    }

    /**
     * Scales (dx, dy) to the full range: end = start + d * range / distance. Example: start (0,0),
     * target (3,4), distance 5 and range 100 give end (60,80). Coordinates and the segment length
     * are truncated to short.
     */
    private MovePath createPath() {
        short[] lengths = new short[1];
        short endX = (short) (this.posX + this.dx * this.range / this.distance);
        short endY = (short) (this.posY + this.dy * this.range / this.distance);
        short[] xs = new short[2];
        short[] ys = new short[2];
        xs[0] = (short)this.posX;
        ys[0] = (short)this.posY;
        xs[1] = endX;
        ys[1] = endY;
        lengths[0] = (short)GeometryUtils.distance((short)this.posX, (short)this.posY, endX, endY);
        long now = GameState.INSTANCE.getElapsedTime();
        // Arrival is the current elapsed time plus length * 1000 / speed2: a length of 100 at
        // speed2 200 arrives 500 later.
        long arrival = now + lengths[0] * 1000 / this.speed2;
        return new MovePath(arrival, lengths, xs, ys, false);
    }

    @Override
    public final void update(GameStateAccess gameState) {
        if (this.path != null) {
            this.followPath(gameState);
            ++this.ticks2;
            // Collisions are tested only on even ticks, so step covers two ticks of movement.
            if (this.ticks2 % 2 == 0) {
                int step = this.speed2 * Constants.limit * 2 / 1000;
                // 本次移动扫过的四边形区域
                short[] xs = new short[4];
                short[] ys = new short[4];
                // The width offsets are half of speed3 across the travel direction, and the length
                // offsets are half of radius along it, both scaled by 1 / distance. Example:
                // moving along +x with dx = distance = 100, speed3 64 and radius 16 gives
                // widthOffsetY 32 and lengthOffsetX 8. The quad then spans y ±32 and x from posX -
                // 8 to posX + step + 8.
                int widthOffsetX = this.speed3 * this.dy / (this.distance * 2);
                int widthOffsetY = this.speed3 * this.dx / (this.distance * 2);
                int lengthOffsetX = this.radius * this.dx / (this.distance * 2);
                int lengthOffsetY = this.radius * this.dy / (this.distance * 2);
                xs[0] = (short)(this.posX - widthOffsetX - lengthOffsetX);
                ys[0] = (short)(this.posY + widthOffsetY - lengthOffsetY);
                xs[1] = (short)(this.posX + widthOffsetX - lengthOffsetX);
                ys[1] = (short)(this.posY - widthOffsetY - lengthOffsetY);
                xs[2] = (short)(this.posX + this.dx * step / this.distance + widthOffsetX + lengthOffsetX);
                ys[2] = (short)(this.posY + this.dy * step / this.distance - widthOffsetY + lengthOffsetY);
                xs[3] = (short)(this.posX + this.dx * step / this.distance - widthOffsetX + lengthOffsetX);
                ys[3] = (short)(this.posY + step * this.dy / this.distance + widthOffsetY + lengthOffsetY);
                com.weldarix.c.game.Actor[] primary = gameState.getPrimaryList().toArray();
                com.weldarix.c.game.Actor[] secondary = gameState.getSecondaryList().toArray();
                int primaryCount = primary.length;

                int index;
                Actor actor;
                // Skips the source and dead actors. A hit needs the actor inside the quad,
                // resolveHit returning 1 and a non-negative owner. Each such actor gets an
                // anchored effect on every checked tick it stays inside.
                for(index = 0; index < primaryCount; ++index) {
                    actor = (Actor)primary[index];
                    // The owner check comes last, so resolveHit is still called when owner is
                    // negative.
                    if (actor.getEntityId() != this.source.getEntityId() && !actor.isDead() && GeometryUtils.containsPoint(xs, ys, primary[index].getX(), primary[index].getY()) && this.source.resolveHit(actor, gameState) == 1 && this.owner >= 0) {
                        gameState.getTertiaryList().add(new TimedEffect(this.owner, (Actor)primary[index]));
                    }
                }

                // The secondary list gets the same test as the primary list; index is reused as
                // its length.
                index = secondary.length;

                for(int secondaryIndex = 0; secondaryIndex < index; ++secondaryIndex) {
                    actor = (Actor)secondary[secondaryIndex];
                    if (actor.getEntityId() != this.source.getEntityId() && !actor.isDead() && GeometryUtils.containsPoint(xs, ys, secondary[secondaryIndex].getX(), secondary[secondaryIndex].getY()) && this.source.resolveHit(actor, gameState) == 1 && this.owner >= 0) {
                        gameState.getTertiaryList().add(new TimedEffect(this.owner, (Actor)secondary[secondaryIndex]));
                    }
                }
            }
        }

        // Removal waits for done, which resetState sets.
        if (this.done) {
            gameState.getTertiaryList().remove(this);
        }

    }

    @Override
    public final void resetState() {
        // Without a path, update stops moving and sweeping, and done makes the next update remove
        // the missile.
        this.path = null;
        this.done = true;
    }
}
