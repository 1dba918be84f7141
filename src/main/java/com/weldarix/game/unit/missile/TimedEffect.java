/*
 * Short-lived effect that plays a sound when created, lasts for the frame count of its animation
 * and then removes itself from the tertiary list. It is either fixed at a given position or
 * anchored to an actor, one unit below the actor's y, and moved with it on each frame. A missing
 * animation marks it finished at once. coordinateOf returns effectId for every field.
 */
package com.weldarix.game.unit.missile;

import com.weldarix.c.game.GameState;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.Entity;

/**
 * 计时效果
 */
public final class TimedEffect  extends Entity {

    protected final int effectId;
    private boolean finished;
    private int maxFrames;
    private int frame;
    protected final Actor anchor;
    protected final boolean followsAnchor;


    public TimedEffect(int effectId, int x, int y) {
        this.entityId = idCounter++;
        this.effectId = effectId;
        this.posX = x;
        this.posY = y;
        this.anchor = null;
        this.followsAnchor = false;
        // Fixed effects keep their position; only anchored effects are moved in update.
        this.loadDuration();
        playSoundFor(effectId);
    }

    public TimedEffect(int effectId, Actor anchor) {
        this.entityId = idCounter++;
        this.effectId = effectId;
        this.anchor = anchor;
        this.followsAnchor = true;
        // The position follows the anchor from construction on.
        this.moveToAnchor();
        this.loadDuration();
        playSoundFor(effectId);
    }

    /**
     * Effect ids map to sound ids in groups. Unlisted ids, such as 9 to 12, 15 or anything above
     * 30, play no sound.
     */
    private static void playSoundFor(int id) {
        int soundId;
        switch(id) {
            case 0:
            case 1:
            case 3:
                soundId = 7;
                break;
            case 2:
            case 7:
                soundId = 6;
                break;
            case 4:
            case 6:
            case 13:
            case 14:
            case 16:
                soundId = 4;
                break;
            case 5:
                soundId = 5;
                break;
            case 8:
                soundId = 0;
                break;
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                soundId = 8;
                break;
            case 30:
                soundId = 9;
                break;
            default:
                soundId = -1;
                break;
        }

        if (soundId != -1) {
            GameState.INSTANCE.getSound().playSound(soundId);
        }

    }

    private void moveToAnchor() {
        this.posX = this.anchor.getX();
        // Sits one unit below the anchor, as Chaser does when it lands a hit.
        this.posY = this.anchor.getY() + 1;
    }

    private void loadDuration() {
        // A missing sequence leaves maxFrames at 0 and sets finished.
        FrameSequence sequence = tileRenderer.frameAt(tileRenderer.indexAt(4).lookup(this));
        if (sequence == null) {
            this.finished = true;
        } else {
            this.maxFrames = sequence.frameCount();
        }

    }

    @Override
    public final void setKind(byte kind) {
    }

    @Override
    public final void setProperty(int key, Object value) {
    }

    @Override
    public final void update(GameStateAccess gameState) {
        // frame counts up to maxFrames, and the update that finds them equal removes the effect,
        // so N frames last N + 1 updates. With no animation, maxFrames is 0 and the first update
        // removes it.
        if (this.frame == this.maxFrames) {
            this.finished = true;
        } else {
            ++this.frame;
            if (this.followsAnchor) {
                this.moveToAnchor();
            }
        }

        if (this.finished) {
            gameState.getTertiaryList().remove(this);
        }

    }

    @Override
    public final int coordinateOf(int field) {
        return this.effectId;
    }

    @Override
    public final byte getType() {
        return 3;
    }

    @Override
    public final int size() {
        return 4;
    }
}
