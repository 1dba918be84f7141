/*
 * Runs the DelayedAction navigation and then chains a follow-up action. If the navigator has no
 * path afterwards, the fallback runs at once; otherwise it becomes the path's listener.
 */
package com.weldarix.game.unit.action;

import com.weldarix.c.navigation.Navigator;
import com.weldarix.game.unit.MovePath;

/**
 * 后续动作
 */
public final class FallbackAction extends DelayedAction {

    protected Action fallback;

    public FallbackAction(Navigator world, int cellX, int cellY, Action fallback) {
        super(world, cellX, cellY);
        this.fallback = fallback;
    }

    @Override
    public final void run() {
        super.run();
        MovePath path = this.world.getPath();
        if (path == null) {
            this.fallback.run();
        } else {
            path.listener = this.fallback;
        }

    }
}
