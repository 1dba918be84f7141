/*
 * Action that calls start on the navigator's tracker each time it runs.
 */
package com.weldarix.game.unit.action;

import com.weldarix.c.navigation.Navigator;

/**
 * 刷新动作
 *
 */
public final class RefreshAction implements Action {

    protected final Navigator engine;

    public RefreshAction(Navigator engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        this.engine.tracker.start();
    }
}
