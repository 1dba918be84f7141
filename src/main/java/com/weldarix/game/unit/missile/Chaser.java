/*
 * Homing projectile that flies toward a target actor, then plays a hit animation and removes
 * itself from the tertiary list. In state 0 each update steps toward the target's current
 * position. Once it is within reach it snaps onto the target, reads the hit animation length,
 * plays a sound for some base values and switches to state 1. In state 1 age counts up to
 * lifetime, and done triggers removal.
 */
package com.weldarix.game.unit.missile;

import com.weldarix.config.Constants;
import com.weldarix.c.game.GameState;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.game.unit.Actor;

/**
 * 追击者
 */
public final class Chaser extends DirectedMover {

    private Actor target;
    private int reach;


    public Chaser(Actor source, int baseValue, int speed, Actor target) {

        this.entityId = idCounter++;
        this.baseValue = baseValue;
        this.posX = source.getX();
        this.posY = source.getY();
        this.speed2 = speed;
        this.target = target;
        // Reach is a fifth of the speed with integer division: speed 45 gives 90 / 10 = 9.
        this.reach = speed * 2 / 10;
        this.state = 0;
    }

    @Override
    public final void update(GameStateAccess gameState) {
        int soundValue;
        switch(this.state) {
            case 0:
                // The distance covered per update is speed2 * Constants.limit / 1000.
                int step = this.speed2 * Constants.limit / 1000;
                int remaining = GeometryUtils.distance(this.posX, this.posY, this.target.getX(), this.target.getY());
                if (remaining <= this.reach) {
                    // 命中目标，切换到播放命中动画
                    this.state = 1;
                    this.posX = this.target.getX();
                    this.posY = this.target.getY() + 1;
                    // With no hit animation the chaser is marked done at once and is removed in
                    // this same update.
                    FrameSequence sequence = tileRenderer.frameAt(tileRenderer.indexAt(3).lookup(this));
                    if (sequence == null) {
                        this.done = true;
                    } else {
                        this.lifetime = sequence.frameCount();
                    }

                    // Only base values 2 and 3 have a hit sound, ids 4 and 5.
                    switch(this.baseValue) {
                        case 2:
                            soundValue = 4;
                            break;
                        case 3:
                            soundValue = 5;
                            break;
                        default:
                            soundValue = -1;
                    }

                    int soundId = soundValue;
                    if (soundId != -1) {
                        GameState.INSTANCE.getSound().playSound(soundId);
                    }
                } else {
                    // Moves step units along the line toward the target. Example: from (0,0)
                    // toward (30,40), remaining 50 and step 10 land at (6,8). remaining is above
                    // reach here, so it is positive whenever reach is non-negative.
                    int nextX = this.posX + (this.target.getX() - this.posX) * step / remaining;
                    int nextY = this.posY + step * (this.target.getY() - this.posY) / remaining;
                    this.setPosition(nextX, nextY);
                    this.moveTo(this.target.getX(), this.target.getY());
                }
                break;
            case 1:
                ++this.age;
                if (this.age >= this.lifetime) {
                    this.done = true;
                }
        }

        if (this.done) {
            gameState.getTertiaryList().remove(this);
        }

    }

    @Override
    public final int size() {
        return 3;
    }
}
