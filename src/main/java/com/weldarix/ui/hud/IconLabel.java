/*
 * A HUD slot that shows a frame icon and, on top of it, the action stored under entryId. The
 * action is looked up again on every draw and click, so the slot follows changes in ActionManager.
 * A click evaluates the action and, if it reports an error code, shows the matching skill or item
 * message beside the slot.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.c.action.Action;
import com.weldarix.c.action.ActionManager;
import com.weldarix.resource.ImageCache;
import com.weldarix.game.ui.GameController;
import com.weldarix.shop.ui.ItemRenderer;
import com.weldarix.render.theme.TooltipText;

public final class IconLabel extends HudWidget
{
    private GameController host;
    private int entryId;
    private ItemRenderer renderer;
    private Image icon;

    protected IconLabel(GameController host, int entryId, int anchorX, int anchorY)
    {
        this.host = host;
        this.entryId = entryId;
        this.renderer = new ItemRenderer();

        this.icon = ImageCache.INSTANCE.getJet(189, true);
        // Anchor 6 (left and vertical centre bits) puts the left edge at anchorX, centred on
        // anchorY.
        super.layout(anchorX, anchorY, this.icon.bitmap.getWidth(), this.icon.bitmap.getHeight(), 6);
    }

    @Override
    public final void draw(Graphics gfx)
    {
        gfx.drawImage(this.icon, this.posX, this.posY, 20);

        Action act = ActionManager.instance.getAction(this.entryId);
        if (act != null)
        {
            this.renderer.render(gfx, act, this.posX + (this.getWidth() >> 1), this.posY + (this.getHeight() >> 1));
        }
    }

    @Override
    public final void drawText(GameController ctx, String msg, int color)
    {
        // Text is placed toward the screen centre. Slots on the left half use three quarters of
        // the width with anchor 36 (bottom and left bits). Slots on the right half use one quarter
        // with anchor 40 (bottom and right bits).
        if (this.posX < GameController.getScreenWidth() / 2)
        {
            ctx.postRegionMessage(msg, color, this.posX + this.width * 3 / 4, this.posY + this.height / 3, 36);
        }
        else
        {
            ctx.postRegionMessage(msg, color, this.posX + this.width / 4, this.posY + this.height / 3, 40);
        }
    }

    @Override
    public final boolean onClick(int cx, int cy)
    {
        Action act = ActionManager.instance.getAction(this.entryId);
        if (act == null)
        {
            return true;
        }
        byte errCode = act.evaluate(null);
        // Only positive codes count as errors. Weights other than 1 and 2, and codes with no
        // message, show nothing, and the click is consumed either way.
        if (errCode > 0)
        {
            switch (act.getWeight())
            {
            case 1:
                String errStr = TooltipText.skillErrorMessage(errCode);
                if (errStr != null)
                {
                    drawText(host, errStr, 16751001);
                }
                break;
            case 2:
                errStr = TooltipText.itemErrorMessage(errCode);
                if (errStr != null)
                {
                    drawText(host, errStr, 16751001);
                }
                break;
            }
        }
        return true;
    }
}
