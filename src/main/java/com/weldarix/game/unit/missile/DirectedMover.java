/*
 * Base for directed movers that holds a base value, a state and one of eight facings. coordinateOf
 * exposes them as field 0, field 1 and any other field respectively. chooseDirection derives the
 * facing from a segment; setKind writes the state and setProperty ignores its input.
 */
package com.weldarix.game.unit.missile;

import com.weldarix.game.unit.MovingEntity;

/**
 * 直接移动
 */
public abstract class DirectedMover extends MovingEntity {

    protected int baseValue;
    protected byte state;
    protected byte facing;
    protected int speed2;
    protected boolean done;
    protected int lifetime;
    protected int age;

    @Override
    public final void setKind(byte state) {
        this.state = state;
    }

    // 按两点连线的斜率确定八个朝向之一
    @Override
    protected final void chooseDirection(int fromX, int fromY, int toX, int toY) {
        // deltaY is negated so that up is positive. A vertical segment, or a slope (100 * deltaY /
        // deltaX) of magnitude 241 or more, gives 1 when toY >= fromY and 0 otherwise. Slopes from
        // -41 to 41 give 2 (left) or 3 (right), and slopes between those ranges give the diagonals
        // 4/7 or 5/6. Example: (0,0) to (10,-10) has deltaY 10, slope 100 and facing 5.
        int deltaX = toX - fromX;
        int deltaY = -(toY - fromY);

        if (deltaX == 0) {
            this.facing = toY >= fromY ? (byte) 1 : (byte) 0;
        } else {
            int slope = deltaY * 100 / deltaX;
            if (slope > -241 && slope < 241) {
                if (slope <= -41) {
                    this.facing = toY < fromY ? (byte) 4 : (byte) 7;
                } else if (slope <= 41) {
                    this.facing = toX < fromX ? (byte) 2 : (byte) 3;
                } else {
                    this.facing = toY < fromY ? (byte) 5 : (byte) 6;
                }
            } else {
                this.facing = toY >= fromY ? (byte) 1 : (byte) 0;
            }
        }
    }

    @Override
    public final void setProperty(int key, Object value) {
    }

    @Override
    public final byte getMoveDirection() {
        return this.facing;
    }

    @Override
    public final int coordinateOf(int field) {
        switch(field) {
            case 0:
                return this.baseValue;
            case 1:
                return this.state;
            default:
                return this.facing;
        }
    }

    @Override
    public final byte getType() {
        return 3;
    }

    @Override
    public int size() {
        return 3;
    }

    @Override
    public final void setMoveDirection(byte facing) {
        this.facing = facing;
    }
}
