/*
 * Base widget that draws an item Slot through an ItemSlotView. It forwards taps as action 1 and
 * drags as action 2 to an optional PositionCallback listener, passing itself as the widget.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import com.weldarix.device.DeviceInfo;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.item.Slot;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget;

public class TargetWidget extends Widget {
    public PositionCallback listener;
    protected Slot target;
    protected ItemSlotView renderer;

    public TargetWidget(Style theme, Slot slot, ItemSlotView itemSlotView) {
        super(theme);
        this.target = slot;
        this.renderer = itemSlotView;
    }

    public final Slot getTarget() {
        return this.target;
    }

    @Override
    protected void layoutContent(Graphics g, Widget2 page) {
        // The stack is centred in the widget and drawn highlighted when focusState is 1; a null or
        // empty slot draws nothing.
        if (this.target != null && !this.target.isEmpty()) {
            this.renderer.drawItemStack(g, this.target, getWidth() >> 1, getHeight() >> 1, this.focusState == 1);
        }
        // When visible is false the widget still paints, and the padded inner area is tiled with
        // DIM_FILL on top.
        if (!this.visible) {
            DeviceInfo.drawTiled(g, GameScreen.DIM_FILL, getPadding(0), getPadding(1), getInnerWidth(), getInnerHeight());
        }
    }

    public void setTarget(Slot slot) {
        this.target = slot;
    }

    @Override // com.weldarix.media.ui.Widget
    public boolean hitTest(int touchX, int touchY) {
        // Without a listener, the touch is reported as not handled.
        if (this.listener == null) {
            return false;
        }
        this.listener.placeItem(this, 1);
        return true;
    }

    @Override
    public boolean onPointerDragged(int x, int y) {
        if (this.listener == null) {
            return false;
        }
        this.listener.placeItem(this, 2);
        return true;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}
