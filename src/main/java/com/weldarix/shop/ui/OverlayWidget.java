/*
 * Draws a slot into an offscreen image, for use inside an ItemBoxPanel, and reuses that image
 * until something that changes the picture marks it dirty. Focus, unfocus, visibility and target
 * changes set needsRedraw. layoutContent repaints the image and clears the flag, then sets it
 * again while the slot is empty or its task is cooling down. Taps and drags are not sent to a
 * listener; they become parentList.select calls with the widget's child index.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.c.game.GameState;
import com.weldarix.device.DeviceInfo;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.item.Article;
import com.weldarix.item.ArticleManager;
import com.weldarix.item.CooldownManager;
import com.weldarix.item.Slot;
import com.weldarix.item.Task;
import com.weldarix.media.ui.Widget2;
import com.weldarix.render.theme.Theme;

final class OverlayWidget extends TargetWidget {
    final ItemBoxPanel parentList;
    private boolean needsRedraw;
    // offscreen buffer, repainted only while needsRedraw is set
    private Image canvasImage = Image.createEmpty(getWidth(), getHeight());

    /**
     * Field initializers run after the super constructor returns, so the canvas takes the size the
     * widget has at that point.
     */
    public OverlayWidget(ItemBoxPanel parentList, Slot slot, ItemSlotView renderer) {
        super(Theme.INSTANCE.okButtonStyle, slot, renderer);
        this.parentList = parentList;
        // The canvas is filled with color 0 once here; later repaints draw over it without
        // clearing it.
        this.canvasImage.getGraphics().setColor(0);
        this.canvasImage.getGraphics().fillRect(0, 0, this.canvasImage.bitmap.getWidth(), this.canvasImage.bitmap.getHeight());
        this.needsRedraw = true;
    }

    @Override
    public final void render(Graphics graphics) {
        // Only a dirty widget renders through the base class, and it renders into the canvas
        // rather than into the given graphics.
        if (this.needsRedraw) {
            super.render(this.canvasImage.getGraphics());
        }
    }

    @Override
    protected final void layoutContent(Graphics graphics, Widget2 page) {
        if (this.needsRedraw) {
            if (this.target != null && !this.target.isEmpty()) {
                // Unlike TargetWidget, centring uses the canvas bitmap size, and the dim tiling
                // covers the whole canvas instead of the padded inner area.
                this.renderer.drawItemStack(this.canvasImage.getGraphics(), this.target, this.canvasImage.bitmap.getWidth() >> 1, this.canvasImage.bitmap.getHeight() >> 1, this.focusState == 1);
                if (!this.visible) {
                    DeviceInfo.drawTiled(this.canvasImage.getGraphics(), GameScreen.DIM_FILL, 0, 0, this.canvasImage.bitmap.getWidth(), this.canvasImage.bitmap.getHeight());
                }
            }
            // The flag is cleared before the checks below, so they alone decide whether the next
            // frame repaints.
            this.needsRedraw = false;
            // keep redrawing while the slot is empty or its task is cooling down
            Article article = this.target != null ? this.target.getArticle() : null;
            if (article != null) {
                if (article == ArticleManager.EMPTY) {
                    this.needsRedraw = true;
                } else if (article.hasFlag2()) {
                    Task task = (Task) article;
                    CooldownManager cooldowns = (CooldownManager) GameState.INSTANCE.getPlayer().getMoveController();
                    if (cooldowns.isCoolingDown(GameState.INSTANCE, task)) {
                        this.needsRedraw = true;
                    }
                }
            }
        }
        // The cached canvas is drawn on every call, whether or not it was repainted.
        graphics.drawImage(this.canvasImage, 0, 0, 20);
    }

    @Override
    public final void setTarget(Slot slot) {
        super.setTarget(slot);
        this.needsRedraw = true;
    }

    @Override
    public final boolean hitTest(int x, int y) {
        // A tap selects this widget's index among its parent's children with action 1 (drags below
        // use 2). The touch is always consumed, even when the widget is not found.
        for (int i = 0; i < this.parent.children.size(); i++) {
            if (this == this.parent.getChild(i)) {
                this.parentList.select(i, 1);
                break;
            }
        }
        return true;
    }

    @Override
    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        this.needsRedraw = true;
    }

    @Override
    public final boolean onPointerDragged(int x, int y) {
        for (int i = 0; i < this.parent.children.size(); i++) {
            if (this == this.parent.getChild(i)) {
                this.parentList.select(i, 2);
                break;
            }
        }
        return true;
    }

    @Override
    public final boolean isInteractive() {
        return false;
    }

    @Override
    public final void focus() {
        super.focus();
        this.needsRedraw = true;
    }

    @Override
    public final void unfocus() {
        super.unfocus();
        this.needsRedraw = true;
    }
}
