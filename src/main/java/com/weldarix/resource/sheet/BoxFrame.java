/*
 * Places an Actor at a fixed position. layoutFrom takes its frame sequence and six row cells from
 * a TileTable, adding posX to even columns and posY to odd ones. Example: posX 10 and a cell 0 of
 * 5 give anchorX 15.
 */
package com.weldarix.resource.sheet;

import com.weldarix.c.game.Actor;

public final class BoxFrame extends Actor {
    public final short thing;
    public final byte flag;

    public BoxFrame(short thing, byte flag, int x, int y) {
        this.posX = x;
        this.posY = y;
        this.thing = thing;
        this.flag = flag;
    }

    public final void layoutFrom(TileTable table) {
        this.setSequence(table.frameAt(table.valueAt(this.thing, this.flag)));
        this.anchorX = table.cellAt(this.thing, 0) + this.posX;
        this.ticks = table.cellAt(this.thing, 1) + this.posY;
        this.speed = table.cellAt(this.thing, 2) + this.posX;
        this.offsetX = table.cellAt(this.thing, 3) + this.posY;
        this.offsetY = table.cellAt(this.thing, 4) + this.posX;
        this.scale = table.cellAt(this.thing, 5) + this.posY;
    }
}
