/*
 * Fixed grid of item cells, five per row, mirroring a backpack's slots and followed by one action
 * button that sends a request carrying the backpack capacity. The panel owns its children: the
 * public add, insert, remove and clear methods all throw, so rebuildCells is the only way cells
 * change, and it uses the super versions. Selection is kept as an index; select focuses the cell
 * and notifies listener, and updateAvailability asks selectionListener per item, setting a cell
 * not visible when the answer is true.
 */
package com.weldarix.shop.ui;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.FlowAlgorithm;
import com.weldarix.item.Backpack;
import com.weldarix.item.Slot;

public final class ItemBoxPanel extends WidgetContainer implements PositionCallback {
    /**
     * Consulted by updateAvailability for each item cell.
     */
    public SelectionListener selectionListener;
    /**
     * Index of the selected cell, or -1 for none.
     */
    public int selectedIndex = -1;
    /**
     * Notified with this panel when select picks a non-negative index.
     */
    public PositionCallback listener;
    private Backpack itemSource;
    private GameController host;
    private MediaItem actionButton;
    /**
     * Shared renderer passed to every cell built by rebuildCells.
     */
    private ItemSlotView cellFactory;

    public ItemBoxPanel(GameController host, Backpack itemSource,
            ItemSlotView cellFactory, SelectionListener selectionListener) {
        super(Theme.INSTANCE.noticeStyle);
        setFooterLayout(Theme.INSTANCE.hintTextStyle);
        this.cellFactory = cellFactory;
        this.host = host;
        this.itemSource = itemSource;
        this.selectionListener = selectionListener;
        setLayoutManager(new FlowAlgorithm());

        // The button is created once and re-added as the last child on each full rebuild.
        actionButton = new MediaItem(Theme.INSTANCE.cancelStyle, "");
        // Registers this panel as the button's callback; placeItem matches it by reference.
        actionButton.setPlayer(this);
        // Must run before the width line below, which reads child 0.
        rebuildCells();
        // Five cells per row plus the padding.
        super.setWidth(getChild(0).getWidth() * (int) 5 + getPadding(0)
                + getPadding(2));
    }

    /**
     * Ignored, so the width computed in the constructor through super.setWidth cannot be changed
     * by callers.
     */
    @Override
    public final void setWidth(int w1) {
    }

    @Override
    public final void addChild(Widget element) {
        throw new IllegalArgumentException("ItemBox NOT allow the operation");
    }

    @Override
    public final void insertChild(Widget element) {
        throw new IllegalArgumentException("ItemBox NOT allow the operation");
    }

    @Override
    public final void removeChild(Widget element) {
        throw new IllegalArgumentException("ItemBox NOT allow the operation");
    }

    @Override
    public final void removeChildAt(int index) {
        throw new IllegalArgumentException("ItemBox NOT allow the operation");
    }

    /**
     * Always null, so no child is found by position.
     */
    @Override
    public final Widget findChildAt(int x, int y) {
        // No hit test.
        return null;
    }

    @Override
    public final void placeItem(Widget child, int clickType) {
        // Only the action button is handled here; the request carries the backpack capacity.
        if (child == actionButton) {
            host.getHost().sendPacket(PacketCodec.encodeRequest0x36(itemSource.capacity), false);
        }
    }

    /**
     * Unfocuses the old cell when the index changes, then stores the new index; only a
     * non-negative index with listener set focuses the cell and notifies. Without a listener the
     * index is recorded but the cell is not focused; select(-1, 1) only clears.
     */
    final void select(int index, int clickType) {
        if (selectedIndex != index && selectedIndex >= 0) {
            getChild(selectedIndex).unfocus();
        }
        selectedIndex = index;
        if (index >= 0 && listener != null) {
            getChild(index).focus();
            listener.placeItem(this, clickType);
        }
    }

    @Override
    public final void clearChildren() {
        throw new IllegalArgumentException("ItemBox NOT allow the operation");
    }

    public final void rebuildCells() {
        Slot[] threads = itemSource.slots;
        // The children include the action button, hence the -1: 10 slots match 11 children and
        // only retarget the cells.
        if (threads.length == children.size() - 1) {
            // Same cell count: only update the items.
            for (int f1 = 0; f1 < threads.length; f1++) {
                ((OverlayWidget) getChild(f1)).setTarget(threads[f1]);
            }
        } else {
            // Super calls bypass this class's overrides, which throw.
            super.clearChildren();
            for (int f1 = 0; f1 < threads.length; f1++) {
                super.addChild(new OverlayWidget(this, threads[f1], cellFactory));
            }
            super.addChild(actionButton);
            // A backpack of 99 slots hides the action button.
            if (threads.length == 99) {
                actionButton.setVisible(false);
            }
        }
        // Availability is recomputed after either branch.
        updateAvailability();
    }

    public final Slot getSelectedItem() {
        // The index addresses itemSource.slots directly, so it must be below the slot count.
        return selectedIndex == -1 ? null : itemSource.slots[selectedIndex];
    }

    public final void clearSelection() {
        if (selectedIndex != -1 && selectedIndex >= 0) {
            getChild(selectedIndex).unfocus();
        }
        // With a negative index select resets selectedIndex without focusing or notifying.
        select(-1, 1);
    }

    public final void updateAvailability() {
        for (int f1 = 0; f1 < children.size(); f1++) {
            Widget c1 = getChild(f1);
            // Only item cells are checked; the action button is skipped.
            if (c1 instanceof OverlayWidget) {
                OverlayWidget w1 = (OverlayWidget) c1;
                w1.setVisible(!selectionListener.isSelectable(w1.getTarget()));
            }
        }
    }
}
