/*
 * Item cell widget that draws a task's resolved article at its centre through an ItemSlotView,
 * adds a rank icon and an overlay icon depending on the task, and dims itself when not visible.
 * Presses report click type 1 and drags report type 2 to the position callback in button, when one
 * has been assigned. Both handlers consume the event whether or not a callback is set.
 */
package com.weldarix.shop.ui;

import com.weldarix.game.ui.GameScreen;
import com.weldarix.device.DeviceInfo;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.item.Article;
import com.weldarix.client.lookup.Task;

import app.ui.Graphics;

/**
 * Icon widget supports position callback.
 */
public final class ClickableItemCell extends Widget {
    protected Task info;
    protected ItemSlotView drawer;
    protected PositionCallback button;

    public ClickableItemCell(Style theme, Task task,
            ItemSlotView cellView) {
        super(theme);
        this.info = task;
        this.drawer = cellView;
    }

    @Override
    protected final void layoutContent(Graphics g, Widget2 o1) {
        if (info != null) {
            ItemSlotView d1 = drawer;
            Task h1 = info;
            // Centre point used as the anchor for the cell drawing and the overlay icon.
            int centerX = getWidth() >> 1;
            int centerY = getHeight() >> 1;
            boolean focused = focusState == 1;
            // A task id of -1 means the cell holds no item, so only the dim layer can be drawn.
            if (h1.taskId != -1) {
                Article item = h1.resolve();
                // The type is shown as a label only when above 1: type 3 draws "3", while types 0
                // and 1 draw an empty string.
                d1.drawCell(g, item, h1.type > 1 ? Byte.toString(h1.type) : "",
                        centerX, centerY, focused);
                // Rank 0 draws no icon; any other rank indexes stateIcons, placed at the cell's
                // top-left corner derived from cellSize.
                if (h1.rank != 0) {
                    g.drawImage(d1.stateIcons[h1.rank], centerX - d1.cellSize / 2,
                            centerY - d1.cellSize / 2,
                            20);
                }
                // Type 0 also gets the overlay icon at the centre point.
                if (h1.type == 0) {
                    g.drawImage(d1.overlayIcon, centerX, centerY, 3);
                }
            }
        }
        // Dim the cell when it is not available.
        if (!visible) {
            DeviceInfo.drawTiled(g, GameScreen.DIM_FILL, 0, 0, getWidth(), getHeight());
        }
    }

    @Override
    public final boolean hitTest(int x, int y) {
        // Click type 1 is reported for a press; the drag handler below reports type 2.
        if (button != null) {
            button.placeItem(this, 1);
        }
        // Returns true even without a callback, so the event counts as handled either way.
        return true;
    }

    @Override
    public final boolean onPointerDragged(int x, int y) {
        if (button != null) {
            button.placeItem(this, 2);
        }
        return true;
    }
}
