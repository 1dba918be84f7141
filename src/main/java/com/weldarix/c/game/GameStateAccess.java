/*
 * Query methods over game state that GameState implements: world, three entity lists, active
 * objects, elapsed time, tracking and player status.
 */
package com.weldarix.c.game;

import com.weldarix.game.unit.Catalog;
import com.weldarix.game.unit.EntityList;
import com.weldarix.resource.sheet.MapData;

public interface GameStateAccess {
    boolean isTracked(Actor actor);
    MapData getWorld();
    EntityList getPrimaryList();
    EntityList getSecondaryList();
    EntityList getTertiaryList();
    Catalog getActiveObjects();
    long getElapsedTime();
    boolean isPlayerActive();
    boolean isPlayerDefeated();
}
