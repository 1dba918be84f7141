/*
 * Draws one hotkey slot cell in HotkeySettingsPanel. It keeps only its slot index and reads that
 * slot's Action from ActionManager on every draw, so a change made by the panel or by a tap shows
 * on the next frame without extra wiring.
 */
package com.weldarix.assistant.menu;

import app.ui.Graphics;
import com.weldarix.render.theme.Theme;
import com.weldarix.shop.ui.ItemRenderer;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Widget;
import com.weldarix.c.action.Action;
import com.weldarix.c.action.ActionManager;

final class ItemSlotWidget extends Widget {

    final HotkeySettingsPanel owner;
    private int slot;
    private ItemRenderer slotRenderer;

    public ItemSlotWidget(HotkeySettingsPanel owner, int slot, ItemRenderer renderer) {
        super(Theme.INSTANCE.okButtonStyle);
        this.owner = owner;
        this.slot = slot;
        slotRenderer = renderer;
    }

    @Override
    protected final void layoutContent(Graphics g, Widget2 parent) {
        // An action with weight 0 counts as empty and draws nothing. An assigned action draws
        // centred, with the panel's delete icon near the top-right corner, inset 3 pixels.
        Action action = ActionManager.instance.getAction(slot);
        if (action.getWeight() != 0) {
            slotRenderer.render(g, action, getWidth() >> 1, getHeight() >> 1);
            g.drawImage(owner.deleteIcon, getWidth() - 3, 3, 24);
        }
    }

    // Tapping a slot clears its shortcut
    @Override
    public final boolean onPointerPressed(int x, int y) {
        // Clearing happens even when the slot is already empty, and every press returns true.
        ActionManager.instance.setAction(slot, Action.NONE);
        return true;
    }

    @Override
    public final boolean isInteractive() {
        return true;
    }
}
