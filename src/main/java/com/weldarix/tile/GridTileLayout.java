package com.weldarix.tile;

import com.weldarix.game.ui.GameController;

/**
 * Places {@code number * number} points in cells of {@code viewportWidth / number} by
 * {@code viewportHeight / number}.
 */
public final class GridTileLayout extends TileLayout {
    /**
     * Layout that fills the viewport with a square grid of points.
     */
    public GridTileLayout(final int timeout, final byte[] indices, final boolean[] flags, final byte[] frameIndices, final byte[] extraData) {
        super(timeout, indices, flags, frameIndices, extraData);
    }

    @Override
    public final void buildPoints(final TileMap sprites, final byte number) {
        // Points are stored by index i * number + j; a number of 0 throws ArithmeticException in
        // the divisions below.
        sprites.points = new Point[number * number];
        final int cellWidth = GameController.getScreenWidth() / number;
        final int cellHeight = GameController.getScreenHeight() / number;
        // Half-cell offsets centre the first point in its cell, e.g. 480 by 320 with number 4
        // gives cells of 120 by 80 and a first point at (60, 40).
        int y = cellHeight >> 1;
        int x = cellWidth >> 1;
        for (int i = 0; i < number; ++i) {
            // Each column starts again at the top cell.
            y = cellHeight >> 1;
            for (int j = 0; j < number; ++j) {
                sprites.points[i * number + j] = new Point(x, y);
                y += cellHeight;
            }
            x += cellWidth;
        }
    }
}
