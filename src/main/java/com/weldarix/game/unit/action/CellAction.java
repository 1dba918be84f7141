/*
 * Action that asks a Navigator to go to a fixed cell when run. The navigator and cell are set at
 * construction and reused by DelayedAction and FallbackAction.
 */
package com.weldarix.game.unit.action;

import com.weldarix.c.navigation.Navigator;

/**
 * 方格行动
 */
public class CellAction implements Action {

    protected final Navigator world;
    protected final int cellX;
    protected final int cellY;

    public CellAction(Navigator world, int cellX, int cellY) {
        this.world = world;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public void run() {
        this.world.navigateTo(this.cellX, this.cellY);
    }
}
