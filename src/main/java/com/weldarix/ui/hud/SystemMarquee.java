/*
 * Scrolls queued strings from right to left across its width, one at a time, at 60 units per 1000
 * of elapsed, over a tiled backdrop. It reports itself invisible and ignores taps. Strings are fed
 * in by adding them to source.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import com.weldarix.collections.Queue;
import com.weldarix.device.DeviceInfo;
import com.weldarix.game.ui.GameController;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.render.theme.Theme;

public final class SystemMarquee extends TimedWidget {

    public SystemMarquee(int w, int h) {
        super(0);
        layout(0, 0, w, h, 20);
    }

    @Override
    public void tick(long elapsed) {
        // Scrolls the current text leftwards, then takes the next one from the queue.
        if (scrollX + textWidth > 0) {
            // Integer division drops fractions on each tick. With elapsed 10, 600/1000 is 0, so
            // very short ticks do not move the text.
            scrollX = (int) (scrollX - 60L * elapsed / 1000L);
        } else {
            text = (String) source.poll();
            if (text != null) {
                scrollX = width;
                textWidth = Theme.INSTANCE.defaultPadding.measureString(text);
            }
        }
    }

    @Override
    public final void draw(Graphics gc) {
        if (text != null) {
            DeviceInfo.drawTiled(gc, GameScreen.DIM_FILL, posX + scrollX - 16, posY - 2, textWidth + 32, height + 4);
            gc.setColor(16776960);
            gc.drawString(text, posX + scrollX, posY, 20);
        }
    }

    @Override
    public final void drawText(GameController instance, String _text, int _color) {
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean onClick(int x, int y) {
        return false;
    }

    public Queue source = new Queue();
    private String text;
    private int scrollX;
    private int textWidth;
}
