package com.weldarix.game.unit.action;

import com.weldarix.game.core.GameObject;

/**
 * 传递参数动作
 */
public final class PassAction implements Action {

    private final GameObject unit;
    private final Visitor visitor;

    public PassAction(GameObject unit, Visitor visitor) {
        this.unit = unit;
        this.visitor = visitor;
    }

    /**
     * The visitor always receives the object given at construction.
     */
    @Override
    public final void run() {
        this.visitor.accept(this.unit);
    }
}
