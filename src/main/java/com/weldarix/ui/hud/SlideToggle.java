/*
 * Draws a button that starts and stops the player's Tracker. It slides diagonally the same way the
 * badge button does: trigger flips the direction and reverses the remaining time, and tick moves
 * the button between home and home offset by its size. draw chooses the background image from
 * whether the tracker is active. A tap outside a slide toggles the tracker.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.navigation.Tracker;
import com.weldarix.resource.ImageCache;
import com.weldarix.game.ui.GameController;

public final class SlideToggle extends TimedWidget {

    private GameController owner;

    public SlideToggle(GameController owner, int x, int y) {
        super(150);
        this.owner = owner;
        normalImage = ImageCache.INSTANCE.getJet(116, true);
        alternateImage = ImageCache.INSTANCE.getJet(276, true);
        activeImage = ImageCache.INSTANCE.getJet(336, true);
        labelImage = ImageCache.INSTANCE.getJet(194, true);
        // The bounds are square, sized from the larger side of the alternate image.
        int d = Math.max(alternateImage.bitmap.getWidth(), alternateImage.bitmap.getHeight());
        layout(x, y, d, d, 20);
        homeY = posY;
        homeX = posX;
    }

    @Override
    public void tick(long elapsed) {
        super.tick(elapsed);
        if (remaining > 0) {
            if (flipped) {
                // Example: height 40, duration 150, 30 remaining gives homeY+32 when flipped and
                // homeY+8 when unflipped.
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
        Tracker tracker = GameState.INSTANCE.getPlayer().tracker;
        // A missing tracker draws the same background as an inactive one.
        if (tracker != null && tracker.active) {
            gc.drawImage(activeImage, posX + width / 2, posY + height / 2, 3);
        } else {
            gc.drawImage(alternateImage, posX + width / 2, posY + height / 2, 3);
        }
        gc.drawImage(normalImage, posX + width / 2, posY + height / 2, 3);
        gc.drawImage(labelImage, posX + (width / 4), posY + (height / 3), 3);
    }

    @Override
    public final void drawText(GameController instance, String _text, int _color) {
        instance.postRegionMessage(_text, _color, posX + (width * 3 / 4), posY + (height / 3), 36);
    }

    @Override
    public boolean onClick(int x, int y) {
        // Taps are ignored while sliding or while the player is dead, but the tap is still
        // reported as handled.
        if (remaining <= 0) {
            Navigator player = GameState.INSTANCE.getPlayer();
            // Without a tracker the tap changes nothing. Only starting posts a message, placed
            // near the button through drawText; stopping is silent.
            if (!player.isDead() && player.tracker != null) {
                Tracker tracker = player.tracker;
                if (tracker.active) {
                    tracker.stop();
                } else {
                    tracker.start();
                    drawText(owner, "挂机开启", 10092441);
                }
            }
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
    private Image alternateImage;
    private Image activeImage;
    private Image labelImage;
    /**
     * Holds the direction of the current or last slide; false means the button rests at home.
     */
    private boolean flipped = false;
}
