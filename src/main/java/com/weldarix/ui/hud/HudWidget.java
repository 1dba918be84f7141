/*
 * Base for HUD elements: holds a screen rectangle, places it from an anchor point and bit mask,
 * and supplies defaults that subclasses override: a no-op tick, always visible, clicks consumed,
 * and a hit test against the rectangle.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.game.ui.GameController;

public abstract class HudWidget
{
    protected int posX;
    protected int posY;
    protected int width;
    protected int height;

    // Anchor bits: 4 left, 1 horizontal center, 8 right; 16 top, 2 vertical center, 32 bottom.
    protected void layout(int anchorX, int anchorY, int w, int h, int anchor)
    {
        // Bits are tested in the order left, centre, right, so only the first set bit counts; with
        // none set, posX keeps its old value. Example: anchor 24 (8 and 16) gives posX = anchorX -
        // w and posY = anchorY.
        if ((anchor & 4) == 4)
            this.posX = anchorX;
        else if ((anchor & 1) == 1)
            this.posX = anchorX - w / 2;
        else if ((anchor & 8) == 8)
            this.posX = anchorX - w;

        if ((anchor & 0x10) == 16)
            this.posY = anchorY;
        else if ((anchor & 2) == 2)
            this.posY = anchorY - h / 2;
        else if ((anchor & 0x20) == 32)
            this.posY = anchorY - h;

        this.width = w;
        this.height = h;
    }

    public void tick(long elapsed)
    {
    }

    public abstract void draw(Graphics gfx);

    public abstract void drawText(GameController ctx, String text, int color);

    public boolean isVisible()
    {
        return true;
    }

    public boolean onClick(int tapX, int tapY)
    {
        return true;
    }

    public int getX()
    {
        return this.posX;
    }

    public boolean contains(int px, int py)
    {
        // The point is turned into widget-local coordinates before the rectangle test at 0,0.
        return GeometryUtils.inRect(px - this.posX, py - this.posY, 0, 0, this.width, this.height);
    }

    public int getY()
    {
        return this.posY;
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final int getHeight()
    {
        return this.height;
    }
}
