/*
 * Action that binds one actor to a visitor at construction and calls the visitor with that actor
 * on each run.
 */
package com.weldarix.game.unit.action;

import com.weldarix.c.game.Actor;

/**
 * 传递参数动作
 */
public final class PassAction implements Action {

    private final Actor unit;
    private final Visitor visitor;

    public PassAction(Actor unit, Visitor visitor) {
        this.unit = unit;
        this.visitor = visitor;
    }

    @Override
    public final void run() {
        this.visitor.accept(this.unit);
    }
}
