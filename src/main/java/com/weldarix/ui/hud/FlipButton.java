/*
 * A HUD button that slides diagonally between a rest corner and a point one width left and one
 * height down, and opens the social menu when clicked at rest. tick recomputes the position from
 * the countdown fields inherited from TimedWidget. trigger reverses the direction mid-slide
 * without a jump. Clicks made during a slide are consumed without action.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.resource.ImageCache;
import com.weldarix.game.ui.GameController;
import com.weldarix.assistant.menu.SocialMenu;

public final class FlipButton extends TimedWidget
{
    private GameController host;
    private Image iconMain;
    private Image iconBase;
    private Image iconTitle;
    private boolean flipped = false;
    private final int originY;
    private final int originX;

    public FlipButton(GameController host, int anchorX, int anchorY)
    {
        super(150);
        this.host = host;

        this.iconMain = ImageCache.INSTANCE.getJet(249, true);
        this.iconBase = ImageCache.INSTANCE.getJet(276, true);
        this.iconTitle = ImageCache.INSTANCE.getJet(194, true);
        // The widget is a square as large as the base icon's longer side; anchor 20 (top and left
        // bits) puts its top-left corner on the anchor point.
        int size = Math.max(this.iconBase.bitmap.getWidth(), this.iconBase.bitmap.getHeight());
        super.layout(anchorX, anchorY, size, size, 20);
        this.originY = this.posY;
        this.originX = this.posX;
    }

    @Override
    public final void tick(long delta)
    {
        super.tick(delta);

        if (this.remaining > 0)
        {
            if (flipped)
            {
                // The offset grows as remaining falls: with duration 150, width 40 and remaining
                // 75 the button sits 20 pixels left of origin.
                this.posX = originX - (this.duration - this.remaining) * this.width / this.duration;
                this.posY = originY + (this.duration - this.remaining) * this.height / this.duration;
            }
            else
            {
                // This mirrors the flipped case: the offset shrinks to zero as remaining falls, so
                // the button returns to origin.
                this.posX = originX - this.remaining * this.width / this.duration;
                this.posY = originY + this.remaining * this.height / this.duration;
            }
        }
        else if (flipped)
        {
            this.posX = originX - this.width;
            this.posY = originY + this.height;
        }
        else
        {
            this.posX = originX;
            this.posY = originY;
        }
    }

    @Override
    public final void draw(Graphics gfx)
    {
        gfx.drawImage(this.iconBase, this.posX + this.width / 2, this.posY + this.height / 2, 3);
        gfx.drawImage(this.iconMain, this.posX + this.width / 2, this.posY + this.height / 2, 3);
        gfx.drawImage(this.iconTitle, this.posX + this.width / 4, this.posY + this.height / 3, 3);
    }

    @Override
    public final void drawText(GameController ctx, String msg, int color)
    {
        ctx.postRegionMessage(msg, color, this.posX + this.width * 3 / 4, this.posY + this.height / 3, 36);
    }

    @Override
    public final boolean onClick(int cx, int cy)
    {
        if (this.remaining <= 0)
        {
            host.addChild(new SocialMenu(host));
        }
        return true;
    }

    @Override
    public final void trigger()
    {
        this.flipped = !this.flipped;
        // Replacing remaining with duration minus remaining keeps the position: the offset
        // computed before the flip equals the offset computed after it. At rest, reversed equals
        // duration, so a full slide runs.
        int reversed = this.duration - this.remaining;
        super.trigger();
        this.remaining = reversed;
    }
}
