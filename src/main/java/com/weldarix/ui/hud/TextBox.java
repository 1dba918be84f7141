/*
 * Shows a speech-bubble tooltip. setText splits the text on newlines, sizes a box at least 100
 * wide, places it from an origin point and anchor bits, and restarts the 3000-length timer. While
 * time remains, draw paints the box, a pointer back to the origin and the lines. A tap while it is
 * showing hides it, and getX/getY report the origin point rather than the box corner.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import com.weldarix.media.ui.TextFont;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;

import java.util.Enumeration;
import java.util.Vector;

public final class TextBox extends TimedWidget {

    private Vector lines = new Vector();
    private int originX;
    private int originY;
    private int alignFlags;
    private int color;

    public TextBox() {
        super(3000);
    }

    @Override
    protected final void layout(int x, int y, int w, int h, int anchor) {
        // Bit 4 starts the box 8 left of x, bit 8 ends it 8 right of x, and bit 1 throws. With
        // none of these bits set, posX keeps its old value. Vertically, bit 16 starts the box 8
        // below y, bit 32 ends it 8 above y, and bit 2 throws.
        if ((anchor & 4) == 4) {
            posX = x - 8;
        } else if ((anchor & 1) == 1) {
            throw new IllegalArgumentException("Graphics.HCENTER");
        } else if ((anchor & 8) == 8) {
            posX = x - w - 8;
        }
        if ((anchor & 0x10) == 16) {
            posY = y + 8;
        } else if ((anchor & 2) == 2) {
            throw new IllegalArgumentException("Graphics.VCENTER");
        } else if ((anchor & 0x20) == 32) {
            posY = y - h - 16;
        }
        // The box adds 16 of width and 8 of height around the content; text is drawn 8 in and 4
        // down.
        width = w + 16;
        height = h + 8;
        alignFlags = anchor;
    }

    @Override
    public final void draw(Graphics gc) {
        int offset = 0;
        if (remaining > 0) {
            gc.setColor(color);
            gc.fillRoundRect(posX, posY, width, height);
            int toff = 0;
            // With bit 8 the pointer base shifts 8 left so it stays under the box. With bit 32 the
            // base meets the box's lower edge instead of its top.
            if ((alignFlags & 8) == 8) {
                toff = -8;
            }
            int boff = 0;
            if ((alignFlags & 0x20) == 32) {
                boff = height;
            }
            // Pointer from the box edge to the origin point.
            gc.drawTriangle(originX, originY, originX + toff, posY + boff, originX + 8 + toff, posY + boff);
            gc.setColor(0);
            gc.drawRoundRect(posX, posY, width, height);
            gc.drawLine(originX, originY, originX + toff, posY + boff);
            gc.drawLine(originX + 8 + toff, posY + boff, originX, originY);
            gc.setColor(color);
            // Redrawing the base in the fill colour covers the outline where the pointer joins the
            // box.
            gc.drawLine(originX + toff, posY + boff, originX + 8 + toff, posY + boff);
            TextFont ft = Theme.INSTANCE.defaultPadding;
            ft.setShadowColor(color);
            int lineHeight = gc.getFont().lineHeight;
            Enumeration e = lines.elements();
            while (e.hasMoreElements()) {
                ft.drawString(gc, (String) e.nextElement(), posX + 8, posY + 4 + offset, 20);
                offset += lineHeight;
            }
        }
    }

    @Override
    public final void drawText(GameController instance, String _text, int _color) {
    }

    public final void setText(String _text, int color, int originX, int originY, int _align) {
        this.color = color;
        this.originX = originX;
        this.originY = originY;
        // The width starts at a minimum of 100, and each measured line can only raise it.
        int maxLineWidth = 100;
        TextFont ft = Theme.INSTANCE.defaultPadding;
        lines.removeAllElements();
        int start = 0;
        do {
            // Example: "a\nb" gives two lines and a content height of two line heights. Text
            // ending in a newline adds a final empty line.
            int sep = _text.indexOf('\n', start);
            if (sep == -1) {
                String last = _text.substring(start);
                maxLineWidth = Math.max(maxLineWidth, ft.measureString(last));
                lines.addElement(last);
                layout(originX, originY, maxLineWidth, lines.size() * ft.getLineHeight(), _align);
                trigger();
                return;
            }
            String line = _text.substring(start, sep);
            maxLineWidth = Math.max(maxLineWidth, ft.measureString(line));
            lines.addElement(line);
            start = sep + 1;
        } while (true);
    }

    @Override
    public boolean onClick(int x, int y) {
        boolean touched = false;
        if (remaining > 0) {
            remaining = 0;
            return true;
        }
        return touched;
    }

    @Override
    public int getX() {
        return originX;
    }

    @Override
    public int getY() {
        return originY;
    }

    public boolean isShowing() {
        return remaining > 0;
    }

    public void hide() {
        remaining = 0;
    }
}
