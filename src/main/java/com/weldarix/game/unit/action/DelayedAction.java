/*
 * CellAction variant that, while delay is positive (64 by default), calls navigateWithin with that
 * delay instead of navigateTo; a delay of 0 or less falls back to plain navigation.
 */
package com.weldarix.game.unit.action;

import com.weldarix.c.navigation.Navigator;

/**
 * 延迟行动
 */
public class DelayedAction extends CellAction{

    protected int delay = 64;

    public DelayedAction(Navigator world, int cellX, int cellY) {
        super(world, cellX, cellY);
    }

    @Override
    public void run() {
        if (this.delay > 0) {
            this.world.navigateWithin(this.cellX, this.cellY, this.delay);
        } else {
            super.run();
        }

    }
}
