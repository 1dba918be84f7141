/*
 * Rectangular zone centred on its position that reaches halfWidth and halfHeight in each
 * direction; overlaps tests an actor's position against it with GeometryUtils.inRect.
 */
package com.weldarix.game.unit;

import com.weldarix.c.geometry.GeometryUtils;

/**
 * 区域触发器
 */
public final class ZoneTrigger extends WidgetBase{

    private int halfWidth;
    private int halfHeight;

    public boolean visible;
    public String tag;

    public ZoneTrigger(int index, String tag, String subtitle, int x, int y, int halfWidth, int halfHeight) {
        this.index = index;
        this.tag = tag;
        this.subtitle = subtitle;
        this.posX = x;
        this.posY = y;
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        this.style = 0;
    }

    public final boolean overlaps(com.weldarix.c.game.Actor object) {
        // Example: centre (100, 50) with half sizes 10 and 5 spans x 90 to 110 and y 45 to 55.
        return GeometryUtils.inRect(object.getX(), object.getY(), this.posX - this.halfWidth, this.posY - this.halfHeight, this.posX + this.halfWidth, this.posY + this.halfHeight);
    }
}
