/*
 * Holds the in-game HUD: a fixed four-slot array of widgets and a ring of six reusable text
 * callouts. tick passes the same elapsed time to every non-null layer and every callout, and
 * render draws the callouts first so the layers paint over them. showText rebuilds the lines of
 * the tip widget in slot 2 and triggers it. showCallout writes into the callout ring in rotation,
 * first hiding a showing callout that sits at exactly the same position.
 */
package com.weldarix.game.ui;

import app.ui.Graphics;
import com.weldarix.ui.hud.CountdownTimer;
import com.weldarix.ui.hud.HudWidget;
import com.weldarix.ui.hud.MessageTicker;
import com.weldarix.ui.hud.TextBox;
import com.weldarix.ui.hud.TipBox;
import com.weldarix.ui.hud.SystemMarquee;
import com.weldarix.render.theme.Theme;

public final class LayerManager {
    /**
     * Slot 0 is filled only when the controller is a GameController2, so it can stay null; slots 1
     * to 3 are always set by the constructor, and showText depends on slot 2 holding a TipBox.
     */
    HudWidget[] layers;
    TextBox[] callouts;
    /**
     * Index of the callout that showCallout overwrites next; it cycles 0, 1, ..., 5, 0.
     */
    private int next;
    /**
     * Moves one step whenever next catches up with it, so once the ring has wrapped it stays one
     * slot ahead of next.
     */
    private int oldest;

    public LayerManager(GameController controller) {
        this.layers = new HudWidget[4];
        GameHost host = controller.getHost();
        // Only the GameController2 subclass gets the countdown, placed at half the screen width
        // and half the height (>> 1 halves each value).
        if (controller instanceof GameController2) {
            this.layers[0] = new CountdownTimer(controller, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        }
        this.layers[1] = new MessageTicker(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() - 16, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 2);
        // (height << 1) / 5 is two fifths of the height, e.g. 320 on an 800-pixel-high screen.
        this.layers[2] = new TipBox(GameController.getScreenWidth() >> 1, (GameController.getScreenHeight() << 1) / 5);
        this.layers[3] = new SystemMarquee(GameController.getScreenWidth(), Theme.INSTANCE.defaultPadding.getLineHeight());
        // All six callouts are created up front, so the loops and the ring indexing in showCallout
        // never meet a null entry.
        this.callouts = new TextBox[6];
        for (int i = 0; i < this.callouts.length; i++) {
            this.callouts[i] = new TextBox();
        }
    }

    public final void tick(long elapsed) {
        for (int i = 0; i < this.layers.length; i++) {
            if (this.layers[i] != null) {
                this.layers[i].tick(elapsed);
            }
        }
        for (int i = 0; i < this.callouts.length; i++) {
            this.callouts[i].tick(elapsed);
        }
    }

    public final void render(Graphics graphics) {
        // Callouts are drawn first, so every non-null layer is painted on top of them.
        for (int i = 0; i < this.callouts.length; i++) {
            this.callouts[i].draw(graphics);
        }
        for (int i = 0; i < this.layers.length; i++) {
            if (this.layers[i] != null) {
                this.layers[i].draw(graphics);
            }
        }
    }

    public final void showText(String text, int color) {
        // The cast depends on the constructor always placing a TipBox at index 2.
        TipBox widget = (TipBox) this.layers[2];
        widget.textColor = color;
        widget.lines.removeAllElements();
        char[] chars = text.toCharArray();
        int lastBreak = 0;
        // The loop stops before the last character, so a final newline is not treated as a break:
        // "a\nb" gives "a" and "b", while "a\n" stays one line.
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == '\n') {
                widget.lines.addElement(new String(chars, lastBreak, i - lastBreak));
                lastBreak = i + 1;
            }
        }
        // The text after the last break is always added, so text with no newline gives exactly one
        // line.
        widget.lines.addElement(new String(chars, lastBreak, text.length() - lastBreak));
        widget.skipDraw = true;
        widget.trigger();
    }

    public final void showCallout(String text, int color, int x, int y, int anchor) {
        // Only the first showing callout at the same x and y is hidden, so a repeated message at
        // one spot replaces the old one instead of stacking.
        for (int i = 0; i < this.callouts.length; i++) {
            if (this.callouts[i].isShowing() && this.callouts[i].getX() == x && this.callouts[i].getY() == y) {
                this.callouts[i].hide();
                break;
            }
        }
        // The box at next is overwritten even if it is still showing, so a seventh live callout
        // reuses the slot of the first.
        this.callouts[this.next].setText(text, color, x, y, anchor);
        if (this.next == 5) {
            this.next = 0;
        } else {
            this.next++;
        }
        // Trace from zero: six calls fill slots 0 to 5, and the sixth call returns next to 0,
        // which equals oldest, so oldest becomes 1; the seventh call then moves next to 1 and
        // oldest to 2.
        if (this.next == this.oldest) {
            if (this.oldest == 5) {
                this.oldest = 0;
            } else {
                this.oldest++;
            }
        }
    }
}
