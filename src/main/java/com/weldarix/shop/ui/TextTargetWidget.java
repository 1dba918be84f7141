/*
 * Variant of TargetWidget, used by FollowItem, that draws the slot's article with a fixed caption
 * through drawCell. It has no null check and no dimming, so target must be non-null.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import com.weldarix.item.Slot;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Style;

final class TextTargetWidget extends TargetWidget {
    final FollowItem owner;
    private String text;

    TextTargetWidget(FollowItem owner, Style theme, Slot slot, String text, ItemSlotView itemSlotView) {
        super(theme, slot, itemSlotView);
        this.owner = owner;
        this.text = text;
    }

    @Override
    protected final void layoutContent(Graphics graphics, Widget2 page) {
        this.renderer.drawCell(graphics, this.target.getArticle(), this.text, getWidth() >> 1, getHeight() >> 1, this.focusState == 1);
    }
}
