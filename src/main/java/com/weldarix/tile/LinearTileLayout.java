package com.weldarix.tile;

import com.weldarix.game.ui.GameController;

/**
 * Places the points in one row along the top edge, spread evenly over the viewport width.
 * Sprites also expire once they have moved below the viewport.
 */
public final class LinearTileLayout extends TileLayout {
    /**
     * Layout that puts its points in one row along the top edge of the viewport.
     */
    public LinearTileLayout(final int timeout, final byte[] indices, final boolean[] flags, final byte[] frameIndices, final byte[] extraData) {
        super(timeout, indices, flags, frameIndices, extraData);
    }

    @Override
    public final void buildPoints(final TileMap sprites, final byte number) {
        sprites.points = new Point[number];
        // Integer division drops the remainder, so the last point stops short of the right edge; a
        // number of 0 throws ArithmeticException here.
        final int step = GameController.getScreenWidth() / number;
        // Starting at half a step centres each point in its slot, e.g. width 480 and 4 points give
        // x = 60, 180, 300, 420.
        int x = step >> 1;
        for (int i = 0; i < number; ++i) {
            sprites.points[i] = new Point(x, 0);
            x += step;
        }
    }

    @Override
    public final boolean isExpired(final GameController controller, final long t, final Sprite sprite) {
        return super.isExpired(controller, t, sprite) || sprite.offsetY + sprite.image.top > GameController.getScreenHeight();
    }
}
