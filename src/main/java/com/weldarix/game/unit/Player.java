/*
 * A player actor with kind 1 and type 1. checkHit gives 0 for itself or a non-hit and 2 for a
 * non-Actor target; otherwise it gives 1 by facing or world looping. setVariant, setGrade and
 * setMode compare an 8-bit mask with the previous one and toggle the aura, status or effect
 * overlay for each changed bit. setRange reroutes any running path at the new rate, and the rank,
 * cost and distance getters return level, height and width.
 */
package com.weldarix.game.unit;

import com.weldarix.c.game.GameState;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.pathing.Rankable;

public class Player extends TextFieldBase implements Rankable {
    public int width;
    public int height;
    private int level;

    @Override
    protected int checkHit(final com.weldarix.c.game.Actor actor, final GameStateAccess gameStateAccess) {
        if (actor == this) {
            return 0;
        }
        if (actor instanceof Actor) {
            final Actor actor2 = (Actor) actor;
            // With the player active, a hit needs different directions; otherwise it needs a
            // looping world and a target whose kind is not 1.
            if (gameStateAccess.isPlayerActive()) {
                if (this.getDirection() != actor2.getDirection()) {
                    return 1;
                }
            } else if (gameStateAccess.getWorld().isLooping() && actor2.getKind() != 1) {
                return 1;
            }
            return 0;
        }
        return 2;
    }

    @Override
    public final void setDead(final boolean dead) {
        super.setDead(dead);
        // Dying drops any current path and sets state 2.
        if (dead) {
            // The path is dropped without running its listener.
            this.path = null;
            this.state = 2;
        } else {
            this.state = 0;
        }
    }

    @Override
    public final void setIntValues(final int[] array) {
        // The base setter runs first. The bank fetches each id's definition only while a player exists.
        super.setIntValues(array);
        if (GameState.INSTANCE.getPlayer() != null) {
            for (int i = 0; i < array.length; ++i) {
                final int n = array[i];
                GameState.INSTANCE.getBank().requestArticle(n);
            }
        }
    }

    @Override
    public byte getKind() {
        return 1;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final int getRank() {
        return this.level;
    }

    @Override
    public final void setRange(final short x) {
        // The new range becomes the rate for appendSegment, rerouting from the current position.
        this.range = x;
        if (this.path != null) {
            this.path.appendSegment(this.range, this.posX, this.posY);
        }
    }

    @Override
    public final int getCost() {
        return this.height;
    }

    @Override
    public final void setVariant(final byte groupMask) {
        final byte groupMask2 = this.getVariant();
        // Old 0101 and new 0110 turn aura 0 off and aura 1 on and leave bit 2 alone; the field is
        // written after the loop so getVariant still returns the old mask during it.
        for (int i = 0; i < 8; ++i) {
            if ((1 << i & groupMask2) != 0x0 && (1 << i & groupMask) == 0x0) {
                this.toggleAura(i, false);
            } else if ((1 << i & groupMask2) == 0x0 && (1 << i & groupMask) != 0x0) {
                this.toggleAura(i, true);
            }
        }
        this.variant = groupMask;
    }

    @Override
    public final void setGrade(final byte stateMask) {
        final byte stateMask2 = this.getGrade();
        // Same diff as setVariant, applied to status overlays.
        for (int i = 0; i < 8; ++i) {
            if ((1 << i & stateMask2) != 0x0 && (1 << i & stateMask) == 0x0) {
                this.toggleStatus(i, false);
            } else if ((1 << i & stateMask2) == 0x0 && (1 << i & stateMask) != 0x0) {
                this.toggleStatus(i, true);
            }
        }
        this.grade = stateMask;
    }

    @Override
    public final void setMode(final byte mode) {
        final byte mode2 = this.getMode();
        // Same diff, applied to effect overlays, the only ones that enter display rotation.
        for (int i = 0; i < 8; ++i) {
            if ((1 << i & mode2) != 0x0 && (1 << i & mode) == 0x0) {
                this.toggleEffect(i, false);
            } else if ((1 << i & mode2) == 0x0 && (1 << i & mode) != 0x0) {
                this.toggleEffect(i, true);
            }
        }
        this.mode = mode;
    }

    @Override
    public final byte getType() {
        // Also stamped into MovePath.kind and the top byte of hashCode.
        return 1;
    }

    @Override
    public final int getDistance() {
        return this.width;
    }
}
