/*
 * Single-method factory producing an Actor from a GameStateAccess.
 */
package com.weldarix.game.unit;

import com.weldarix.c.game.GameStateAccess;

public interface EntityFactory {
    Actor create(GameStateAccess gameStateAccess);
}
