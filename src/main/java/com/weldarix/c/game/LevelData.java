/*
 * Declares what a level supplies: grid size, start position, tile ids, layered collision maps,
 * renderables and actors.
 */
package com.weldarix.c.game;

import com.weldarix.resource.sheet.SpriteFrame;

public interface LevelData {
    int getCols();
    int getRows();
    int getStartX();
    int getStartY();
    short[] getTileIds();
    int getLayerCount();
    byte[][] getCollisionMaps();
    SpriteFrame[] getRenderables();
    Actor[] getActors();
}
