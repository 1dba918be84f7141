/*
 * Transform that scrolls an image sideways by speed pixels every interval paints, wraps it after
 * one image width and draws an extra copy to cover the gap. The vertical position is half the y
 * passed in.
 */
package com.weldarix.ui.render;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.media.ui.Transform;

public final class ScrollingStrip extends Transform {
    private int interval;
    private Image image;
    private int offset;
    private int speed;
    private int tick;

    public ScrollingStrip(Image image, int speed, int interval) {
        this.image = image;
        this.speed = speed;
        this.interval = interval;
    }

    @Override // com.weldarix.media.ui.Transform
    public final void paintItem(Graphics g, int x, int y) {
        this.tick++;
        // With interval 3, speed -2 and a 100-pixel image, offset drops by 2 every third paint and
        // resets to 0 at paint 150, when it reaches -100.
        if (this.tick >= this.interval) {
            this.offset += this.speed;
            this.tick = 0;
        }
        if (this.speed < 0) {
            if (this.offset + this.image.bitmap.getWidth() <= 0) {
                this.offset = 0;
            }
            if (this.offset + this.image.bitmap.getWidth() < x) {
                g.drawImage(this.image, this.offset + this.image.bitmap.getWidth(), y >> 1, 6);
            }
        } else {
            if (this.offset >= this.image.bitmap.getWidth()) {
                this.offset = 0;
            }
            if (this.offset > 0) {
                g.drawImage(this.image, this.offset, y >> 1, 10);
            }
        }
        g.drawImage(this.image, this.offset, y >> 1, 6);
    }

    @Override
    public final int adjustHeight(int height) {
        // The strip is never shorter than the image.
        return Math.max(height, this.image.bitmap.getHeight());
    }
}
