/*
 * Base for game objects whose identity is the pair of getType() and entityId: equals and hashCode
 * use only these, and EntityList relies on them to reject duplicates. setSequence stores the
 * sequence's frameId as animId and recomputes the bound fields from position and the sequence's
 * left, right and bottom extents.
 */
package com.weldarix.game.unit;

import com.weldarix.c.game.GameStateAccess;
import com.weldarix.resource.sheet.IndexSource;
import com.weldarix.c.u.animation.FrameSequence;

public abstract class Entity extends com.weldarix.c.game.Actor implements IndexSource {
    protected static int idCounter;
    protected int entityId;
    protected int animId;
    protected int phase;
    protected int timer;

    public Entity() {
        // -1 means no sequence has been set yet.
        this.animId = -1;
        this.phase = 0;
        this.timer = 0;
    }

    public abstract void setKind(final byte kind);

    public abstract void setProperty(final int index, final Object value);

    @Override
    public final void setSequence(final FrameSequence sequence) {
        // updateBounds reads this.sequence, so the base setter must run before it.
        super.setSequence(sequence);
        this.animId = sequence.frameId;
        this.updateBounds();
    }

    public abstract void update(final GameStateAccess gameStateAccess);

    public final int getEntityId() {
        return this.entityId;
    }

    public final int getAnimId() {
        return this.animId;
    }

    protected final void updateBounds() {
        // With no sequence or a zero-width one, a fixed box is used: posX 10 gives anchorX 8 and
        // speed 12, with scale equal to posY.
        if (this.sequence == null || this.sequence.left == this.sequence.right) {
            this.anchorX = this.posX - 2;
            this.ticks = this.posY;
            this.speed = this.posX + 2;
            this.offsetX = this.posY;
            this.offsetY = this.posX;
            this.scale = this.posY;
        } else {
            // With posX 10, posY 20, left -4, right 4 and bottom 6, this gives anchorX 6, speed 14
            // and scale 26.
            this.anchorX = this.posX + this.sequence.left;
            this.ticks = this.posY;
            this.speed = this.posX + this.sequence.right;
            this.offsetX = this.posY;
            this.offsetY = this.posX;
            this.scale = this.posY + this.sequence.bottom;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Entity) {
            final Entity entity = (Entity) o;
            // Same id with a different type is not equal.
            return entity.entityId == this.entityId && entity.getType() == this.getType();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The type fills the top byte, e.g. type 1 and id 5 give 16777221; equal entities hash
        // alike.
        return (this.getType() << 24) + this.entityId;
    }

    public abstract byte getType();

    public final void setEntityId(final int entityId) {
        this.entityId = entityId;
    }
}
