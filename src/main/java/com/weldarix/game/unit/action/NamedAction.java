/*
 * Action that looks up one active object by name in the global game state and passes the lookup
 * result to the visitor unchanged, whatever findByName returns for an unknown name.
 */
package com.weldarix.game.unit.action;

import com.weldarix.c.game.GameState;
import com.weldarix.game.unit.WidgetBase;

/**
 * 有名动作
 */
public final class NamedAction implements Action {

    private final String name;
    private final Visitor visitor;

    public NamedAction(String name, Visitor visitor) {
        this.name = name;
        this.visitor = visitor;
    }

    @Override
    public final void run() {
        WidgetBase widget = GameState.INSTANCE.getActiveObjects().findByName(this.name);
        this.visitor.accept(widget);
    }
}
