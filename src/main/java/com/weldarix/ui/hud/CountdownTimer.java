/*
 * tick decides on each call whether the countdown runs and, in one-second steps, rebuilds an mm:ss
 * string from endTime minus ByteUtils.counter. draw and onClick use that string and the running
 * flag. The widget starts in a small layout. A tap outside the small icon switches it to a large
 * layout. A tap on the icon, or any tap once it is large, opens the revive screen with endTime and
 * mode. Drawing and taps are skipped while the controller has a top widget.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.c.game.GameState;
import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.TextFont;
import com.weldarix.game.ui.GameController;
import com.weldarix.assistant.menu.ReviveScreen;
import com.weldarix.render.theme.Theme;

/**
 * Countdown shown while the player is dead, until endTime passes. Tapping it opens the revive
 * screen.
 */
public final class CountdownTimer extends HudWidget {

    public byte mode;
    public long endTime;
    public GameController owner;
    private long lastTick;
    private boolean expanded;
    private boolean running;
    private String displayText;
    private Image largeImage;
    private Image smallImage;

    public CountdownTimer(GameController owner, int x, int y) {
        this.owner = owner;
        smallImage = ImageCache.INSTANCE.getJet(91, true);
        largeImage = ImageCache.INSTANCE.getJet(250, true);
        layout(x, y, owner.getHost().getMaxHeight(), owner.getHost().getMaxWidth(), 3);
    }

    @Override
    public final void tick(long elapsed) {
        long now = ByteUtils.counter;
        // Recomputed on every tick, so the timer hides as soon as endTime passes or the player
        // stops being dead.
        running = GameState.INSTANCE.getPlayer().isDead() && now < endTime;
        if (running && lastTick < now) {
            // lastTick moves forward by a fixed 1000 rather than jumping to now. While it trails
            // behind now, the text is rebuilt on every tick until it catches up.
            lastTick = lastTick + 1000;
            int remaining = (int) (endTime - now);
            int minutes = remaining / 60000;
            // Example: 125500 remaining gives minutes 2 and seconds 5, formatted as 02:05. Minutes
            // of 100 or more print with three digits.
            int seconds = remaining % 60000 / 1000;
            StringBuffer s = new StringBuffer();
            if (minutes < 10) {
                s.append('0');
            }
            s.append(minutes).append(':');
            if (seconds < 10) {
                s.append('0');
            }
            s.append(seconds);
            displayText = s.toString();
        }
    }

    @Override
    public final void draw(Graphics gc) {
        if (running && owner.getTopWidget() == null) {
            Theme.INSTANCE.defaultPadding.setColor(65280);
            if (expanded) {
                gc.drawImage(largeImage, posX + width / 2, posY + height / 2, 3);
                TextFont ft = Theme.INSTANCE.countFormat;
                ft.drawString(gc, displayText, posX + width / 2, posY + height, 17);
            } else {
                gc.drawImage(smallImage, posX + width / 2, posY + height / 2, 3);
                TextFont ft = Theme.INSTANCE.countFormat;
                // Shift binds looser than +, so the text y is posY + (height + icon height) / 2.
                // That is the lower edge of the small icon centred in the widget.
                ft.drawString(gc, displayText, posX + width / 2, posY + (height + smallImage.bitmap.getHeight() >> 1), 17);
            }
        }
    }

    @Override
    public final void drawText(GameController instance, String _text, int _color) {
    }

    @Override
    public boolean isVisible() {
        return running;
    }

    @Override
    public boolean onClick(int x, int y) {
        if (running && owner.getTopWidget() == null) {
            if (expanded) {
                owner.addChild(new ReviveScreen(owner, endTime, mode));
            } else if (GeometryUtils.inRect(x, y, width - smallImage.bitmap.getWidth() >> 1, height - smallImage.bitmap.getHeight() >> 1, width + smallImage.bitmap.getWidth() >> 1, height + smallImage.bitmap.getHeight() >> 1)) {
                owner.addChild(new ReviveScreen(owner, endTime, mode));
            } else {
                // A tap outside the small icon switches to the large layout.
                posX = width * 4 / 5 - largeImage.bitmap.getWidth() / 2;
                posY = height / 4 - largeImage.bitmap.getHeight() / 2;
                width = largeImage.bitmap.getWidth();
                height = largeImage.bitmap.getHeight();
                expanded = true;
            }
            return true;
        }
        return false;
    }
}
