/*
 * Builds a header panel twice the size of the given image, holding the image, a label of the level
 * name followed by its mode, and an animated label whose frame sequence is centred over the image.
 * Children are placed by absolute left and top offsets set here, and the animated label starts
 * hidden.
 */
package com.weldarix.shop.ui;

import com.weldarix.render.theme.Theme;
import com.weldarix.ui.render.FrameAnimator;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.core.navigation.level.LevelHeader;

import app.ui.Image;

public final class ItemInfoPanel extends WidgetContainer {

    public ItemInfoPanel(LevelHeader header, Image image, FrameSequence frames) {
        super(Theme.INSTANCE.headerStyle);
        setWidth(image.bitmap.getWidth() << 1);
        setHeight(image.bitmap.getHeight() << 1);
        // Image size is reused for offsets: a 40 by 30 image gives an 80 by 60 panel with the icon
        // at (20, 15).
        int f1 = image.bitmap.getWidth();
        int f2 = image.bitmap.getHeight();
        Label g1;
        // Background icon.
        g1 = new Label(Theme.INSTANCE.selectedTileStyle, image, 0);
        addChild(g1);
        g1.setLeft(f1 >> 1);
        g1.setTop(f2 >> 1);
        // Level indicator.
        Label f3 = new Label(Theme.INSTANCE.orangeTileStyle, header.name + (int) header.mode,
                17);
        f3.setLeft(g1.getCenterX() - (g1.getWidth() >> 1));
        // Top lies half the image height below the icon's centre Y.
        f3.setTop((f2 >> 1) + g1.getCenterY());
        addChild(f3);
        // Front image.
        Style m = new Style(new Transform[] {
                new FrameAnimator(frames, frames.right - frames.left >> 1, frames.bottom - frames.top >> 1) },
                new TextFont[] {
                        Theme.INSTANCE.defaultPadding });
        Label g2 = new Label(m, "");
        // Added hidden, so at first only the icon and the level label are visible.
        g2.setVisible(false);
        // Keep animation icon centered.
        g2.setLeft(g1.getCenterX() - (frames.right - frames.left >> 1));
        g2.setTop(g1.getCenterY() - (frames.bottom - frames.top >> 1));
        addChild(g2);
    }
}
