/*
 * Positioned sprite whose bounds and animation come from an optional FrameSequence. The edge
 * getters add the sequence's offsets to the position, or use a one-pixel margin when no sequence
 * is set. nextFrame cycles a cursor that setSequence rewinds. The two static renderers are shared
 * by every actor.
 */
package com.weldarix.c.game;

import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.resource.sheet.Indexer;
import com.weldarix.resource.sheet.TileTable;

public class Actor implements Locatable {
    protected static TileTable tileRenderer;
    protected static Indexer frameRenderer;

    protected FrameSequence sequence = null;

    protected int posX;
    protected int posY;
    public int anchorX = -1;
    public int ticks = 0;
    public int speed = 1;
    public int offsetX = 0;
    public int offsetY = 0;
    public int scale = 1;

    /**
     * -1 means no frame has been stepped yet, so the first nextFrame call lands on index 0.
     */
    protected int frameCursor = -1;

    public static void setFrameRenderer(Indexer renderer) {
        frameRenderer = renderer;
    }

    public static void setTileRenderer(TileTable renderer) {
        tileRenderer = renderer;
    }

    @Override
    public final FrameSequence getSequence() {
        return sequence;
    }

    public void setSequence(FrameSequence frameSequence) {
        if (sequence != frameSequence) {
            sequence = frameSequence;
            frameCursor = -1;
        }
    }

    public final boolean containsPoint(int point_x, int point_y) {
        // The hit box is fixed at 80 by 80 around the position (40 to each side, 60 above, 20
        // below) and ignores the sequence bounds.
        return GeometryUtils.inRect(point_x, point_y,
                posX - 40, posY - 60, posX + 40, posY + 20);
    }

    @Override
    public int getY() {
        return posY;
    }

    @Override
    public final int getLeft() {
        return sequence != null ? posX + sequence.left : posX - 1;
    }

    @Override
    public final int getRight() {
        return sequence != null ? posX + sequence.right : posX + 1;
    }

    public void setX(int x_coord) {
        posX = x_coord;
    }

    @Override
    public final int getTop() {
        return sequence != null ? posY + sequence.top : posY - 1;
    }

    public void setY(int y_coord) {
        posY = y_coord;
    }

    @Override
    public final int getBottom() {
        return sequence != null ? posY + sequence.bottom : posY + 1;
    }

    @Override
    public final int nextFrame() {
        // With no sequence, or with one part, this always reports frame 0 and leaves the cursor
        // where it is.
        if (sequence == null || sequence.partCount() == 1) return 0;

        frameCursor++;
        // Wraps, so with three frames the cursor runs 0, 1, 2, 0.
        if (frameCursor == sequence.frameCount()) {
            frameCursor = 0;
        }
        return sequence.frameAt(frameCursor);
    }

    public final int currentFrameValue() {
        // Needs a sequence. A cursor of -1 maps to 0 in both shown sequence types.
        return sequence.frameAt(frameCursor);
    }

    @Override
    public int getX() {
        return posX;
    }

    public final int getGroundY() {
        // Unless getYOffset is overridden, this equals getTop: top -30 at y 200 gives 200 - 30 =
        // 170.
        return posY - getYOffset();
    }

    public int getYOffset() {
        return sequence == null ? 1 : -sequence.top;
    }
}
