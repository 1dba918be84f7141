/*
 * Shows one scheduled task's item centred with a "ticks/total" progress string, and forwards
 * presses and drags to an optional PositionCallback. Nothing is drawn while the task is hidden.
 * The numerator comes from the game's global progress ticks, not from the task, and both numbers
 * are truncated to int.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import com.weldarix.c.game.GameState;
import com.weldarix.core.schedule.ScheduledTask;
import com.weldarix.item.Article;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

public final class ClickableItemPanel extends Widget {
    protected PositionCallback listener;
    private ScheduledTask itemInfo;
    protected ItemSlotView painter;

    public ClickableItemPanel(Style theme, ScheduledTask itemInfo, ItemSlotView painter) {
        super(theme);
        this.itemInfo = itemInfo;
        this.painter = painter;
    }

    @Override
    protected final void layoutContent(Graphics g, Widget2 root) {
        int centerX = this.getWidth() >> 1;
        int centerY = this.getHeight() >> 1;
        // A focusState of 1 counts as focused and is passed through to drawCell.
        boolean focused = this.focusState == 1;
        if (!this.itemInfo.hidden) {
            Article article = GameState.INSTANCE.getBank().getArticle(this.itemInfo.itemId);
            String progress = (int)GameState.INSTANCE.getProgress().ticks
                    + "/" + (int)this.itemInfo.total;
            this.painter.drawCell(g, article, progress, centerX, centerY, focused);
        }

    }

    public final void setListener(PositionCallback listener) {
        this.listener = listener;
    }

    /**
     * A press reports action 1 and a drag reports action 2 to the listener; both handlers return
     * true whether or not a listener is set.
     */
    @Override
    public final boolean hitTest(int x, int y) {
        if (this.listener != null) {
            this.listener.placeItem(this, 1);
        }

        return true;
    }

    @Override
    public final boolean onPointerDragged(int x, int y) {
        if (this.listener != null) {
            this.listener.placeItem(this, 2);
        }

        return true;
    }

    @Override
    public final boolean isInteractive() {
        return true;
    }
}
