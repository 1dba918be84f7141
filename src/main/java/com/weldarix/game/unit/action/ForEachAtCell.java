/*
 * Action that walks the whole active-object array of the global game state. It hands each widget
 * whose x and y equal the stored cell to the visitor, in array order, so several matches mean
 * several visitor calls and no match means none.
 */
package com.weldarix.game.unit.action;

import com.weldarix.c.game.GameState;
import com.weldarix.game.unit.WidgetBase;

/**
 * 每个单元格
 *
 */
public final class ForEachAtCell implements Action {

    private int cellX;
    private int cellY;
    private final Visitor visitor;

    public ForEachAtCell(int cellX, int cellY, Visitor visitor) {
        this.cellX = cellX;
        this.cellY = cellY;
        this.visitor = visitor;
    }

    @Override
    public final void run() {
        WidgetBase[] entries = GameState.INSTANCE.getActiveObjects().entries;

        for(int index = 0; index < entries.length; ++index) {
            WidgetBase widget = entries[index];
            if (widget.getX() == this.cellX && widget.getY() == this.cellY) {
                this.visitor.accept(widget);
            }
        }

    }
}
