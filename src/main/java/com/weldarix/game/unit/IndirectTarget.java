/*
 * Reference to an actor held by index in one of the game state's lists, resolved on demand. create
 * uses the primary list for kind 0 and the secondary list for kind 1, and keeps resolving while
 * the result is itself an EntityFactory. checkHit hands the decision to the resolved actor.
 */
package com.weldarix.game.unit;

import com.weldarix.c.game.GameStateAccess;

/**
 * 间接目标
 */
public final class IndirectTarget  extends Player implements EntityFactory {

    public byte kind;
    public int index;

    @Override
    protected final int checkHit(com.weldarix.c.game.Actor target, GameStateAccess gameState) {
        // Result codes: 0 for itself, for equal directions while the player is active, or in a
        // non-looping world; 1 for differing directions; otherwise the resolved actor's answer,
        // and 2 when the target is not a game-unit Actor or nothing resolves.
        if (target == this) {
            return 0;
        } else {
            if (target instanceof Actor) {
                if (gameState.isPlayerActive()) {
                    return this.getDirection() == ((Actor)target).getDirection() ? 0 : 1;
                }

                if (!gameState.getWorld().isLooping()) {
                    return 0;
                }

                Actor resolved = this.create(gameState);
                if (resolved != null) {
                    return resolved.checkHit(target, gameState);
                }
            }

            return 2;
        }
    }

    @Override
    public final Actor create(GameStateAccess gameState) {
        Actor found = null;
        // Any kind other than 0 or 1 leaves found null, so create returns null.
        if (this.kind == 0) {
            found = (Actor)gameState.getPrimaryList().findById(this.index);
        } else if (this.kind == 1) {
            found = (Actor)gameState.getSecondaryList().findById(this.index);
        }

        return found != null && found instanceof EntityFactory ? ((EntityFactory)found).create(gameState) : found;
    }

    @Override
    public final byte getKind() {
        return this.kind;
    }
}
