/*
 * Draws a corner button that slides diagonally between its home position and a spot offset by its
 * own width and height, and shows a pending count badge. Each trigger flips the direction and
 * restarts the base timer with the time reversed. tick then places the button from remaining over
 * duration. A tap is acted on only when no slide is running: it clears any count, sets the
 * RecordRing count to 3, and opens a chat dialog.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.game.queue.RecordRing;
import com.weldarix.resource.ImageCache;
import com.weldarix.game.ui.GameController;
import com.weldarix.assistant.menu.ChatDialog;
import com.weldarix.render.theme.Theme;

public final class CountBadgeButton extends TimedWidget {

    public int count;
    private GameController owner;

    public CountBadgeButton(GameController owner, int x, int y) {
        super(150);
        count = 0;
        flipped = false;
        this.owner = owner;
        normalImage = ImageCache.INSTANCE.getJet(303, true);
        activeImage = ImageCache.INSTANCE.getJet(276, true);
        labelImage = ImageCache.INSTANCE.getJet(194, true);
        // The bounds are square, sized from the larger side of the active image, and all three
        // images are centred from that box.
        int d = Math.max(activeImage.bitmap.getWidth(), activeImage.bitmap.getHeight());
        layout(x, y, d, d, 20);
        // The home position is read back from posX and posY as layout left them.
        homeY = posY;
        homeX = posX;
    }

    @Override
    public void tick(long elapsed) {
        super.tick(elapsed);
        if (remaining > 0) {
            if (flipped) {
                // When flipped, the offset grows toward the full size as remaining falls, and when
                // unflipped it shrinks back to home. Example: width 40, duration 150, 50 remaining
                // gives homeX-26 when flipped and homeX-13 when unflipped.
                posX = homeX - (duration - remaining) * width / duration;
                posY = homeY + (duration - remaining) * height / duration;
                return;
            }
            posX = homeX - remaining * width / duration;
            posY = homeY + remaining * height / duration;
        } else if (flipped) {
            posX = homeX - width;
            posY = homeY + height;
        } else {
            posX = homeX;
            posY = homeY;
        }
    }

    @Override
    public final void draw(Graphics gc) {
        gc.drawImage(activeImage, posX + width / 2, posY + height / 2, 3);
        gc.drawImage(normalImage, posX + width / 2, posY + height / 2, 3);
        gc.drawImage(labelImage, posX + (width / 4), posY + (height / 3), 3);
        if (count > 0) {
            Theme.INSTANCE.emptyFormat.drawString(gc, "(" + Integer.toString(count) + ")", posX + width - 12, posY + 6, 17);
        }
    }

    @Override
    public final void drawText(GameController instance, String _text, int _color) {
        instance.postRegionMessage(_text, _color, posX + (width * 3 / 4), posY + (height / 3), 36);
    }

    @Override
    public boolean onClick(int x, int y) {
        // A tap during a slide does nothing but is still reported as handled.
        if (remaining <= 0) {
            if (count > 0) {
                count = 0;
                RecordRing.INSTANCE.setCount(3);
            }
            owner.addChild(new ChatDialog(owner));
        }
        return true;
    }

    @Override
    public void trigger() {
        flipped = !flipped;
        // Mirrors the remaining time over the base trigger's restart. Example: duration 150 with
        // 100 left becomes 50.
        int reversed = duration - remaining;
        super.trigger();
        remaining = reversed;
    }

    private final int homeY;
    private final int homeX;
    private Image normalImage;
    private Image activeImage;
    private Image labelImage;
    private boolean flipped;
}
