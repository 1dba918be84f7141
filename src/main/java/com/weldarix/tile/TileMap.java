/*
 * Holds the overlay sprites that a TileLayout places on a game screen, and draws them. draw walks
 * the sprite list, advances each multi-part sprite by one frame per call, and renders the selected
 * part at the sprite's offset through UnitRenderer. points starts empty until a layout's
 * buildPoints fills it.
 */
package com.weldarix.tile;

import app.ui.Graphics;

import com.weldarix.battle.render.UnitRenderer;
import com.weldarix.collections.Node;
import com.weldarix.collections.NodeList;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.game.ui.GameController;

public final class TileMap {
    public long deadline;
    public Point[] points;
    public long lastUpdate;
    public NodeList sprites;
    public TileLayout layout;
    public int cursor;
    public int spriteCount;
    public long lastFrameTime;
    public GameController map;

    public TileMap(final GameController map) {
        this.points = new Point[0];
        this.map = map;
        this.sprites = new NodeList();
    }

    public final void draw(final Graphics g) {
        if (this.sprites.isEmpty()) {
            return;
        }
        for (Node node = this.sprites.first(); node != null; node = this.sprites.next(node)) {
            final Sprite sprite = (Sprite) node.getValue();
            final FrameSequence image = sprite.image;
            int partIndex;
            // A single-part sequence always draws part 0, and its frameIndex is left unchanged.
            if (image.partCount() == 1) {
                partIndex = 0;
            } else {
                // advance one frame; on the last frame restart only when looping
                if (sprite.frameIndex == image.frameCount() - 1) {
                    if (sprite.looping) {
                        sprite.frameIndex = 0;
                    }
                } else {
                    ++sprite.frameIndex;
                }
                // The sequence's frameAt turns the frame index into the part index to draw.
                partIndex = image.frameAt(sprite.frameIndex);
            }
            // Animation speed follows the draw rate, because each call advances exactly one frame.
            UnitRenderer.drawAnimation(image, partIndex, sprite.offsetX, sprite.offsetY, g);
        }
    }
}
