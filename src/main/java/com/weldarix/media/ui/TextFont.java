/*
 * Measures and draws text, either with a system TextStyle paint or with a bitmap strip of glyphs.
 * bitmapMode, set only by setupGlyphs, selects the path in most methods. Bitmap fonts keep three
 * parallel arrays sorted by character and found by binary search, and each glyph is drawn from its
 * own slice of the strip. System fonts draw through Graphics, with a one-pixel outline in
 * shadowColor when the colours differ. drawStringAligned turns a box and alignment bits into an
 * anchor point and passes it to drawString, which routes bitmap fonts through drawGlyphRun.
 */
package com.weldarix.media.ui;

import app.ui.Graphics;
import app.ui.Image;
import app.ui.TextStyle;
import com.weldarix.device.DeviceInfo;

public final class TextFont implements Cloneable {
    public static final TextStyle BLACK_PAINT = TextStyle.create(0, 0, 0);
    private int color;
    private int shadowColor;
    private TextStyle paint = TextFont.BLACK_PAINT;
    private int offsetX;
    private int offsetY;
    private int lineHeight;
    private char[] chars;
    private int spaceWidth;
    private int[] charWidths;
    private int[] charOffsets;
    private int spacing;
    private Image glyphBitmap;
    private int bitmapMode;

    private TextFont() {
    }

    public TextFont(final int n, final int n2, final int n3, final int n4) {
        this(n, TextStyle.create(n2, n3, n4));
    }

    private TextFont(final int color, final TextStyle paint) {
        this.paint = paint;
        this.offsetX = this.paint.fontFamily;
        this.lineHeight = this.paint.lineMode;
        this.offsetY = this.paint.style;
        this.bitmapMode = 0;
        this.setColor(color);
    }

    public TextFont(final Image glyphBitmap, final char[] array) {
        // In an equal-width strip each character gets the strip width divided by the count, so 100
        // pixels over 10 characters gives 10 each. Leftover columns belong to no glyph. Spacing is
        // 1.
        final int n = glyphBitmap.bitmap.getWidth() / array.length;
        final int[] array2 = new int[array.length];
        for (int i = 0; i < array2.length; ++i) {
            array2[i] = n;
        }
        this.setupGlyphs(glyphBitmap, array2, array, 1);
    }

    public TextFont(final Image image, final char[] array, final int[] array2) {
        // Widths come from the caller, and spacing is 0.
        this.setupGlyphs(image, array2, array, 0);
    }

    private final int drawGlyph(final Graphics graphics, final char c, final int n, final int n2) {
        int n3 = this.findCharIndex(c);
        if (this.charWidths == null || n3 < 0 || n3 >= this.charWidths.length) {
            n3 = -1;
        } else {
            // Passes the glyph's offset in the strip, its width and the font's line height,
            // together with the target point and anchor 20.
            DeviceInfo.drawImage(graphics, this.glyphBitmap, this.charOffsets[n3], 0, this.charWidths[n3], this.lineHeight, 0, n, n2, 20);
        }
        return n3;
    }

    private final void drawCharShadow(final Graphics graphics, final char c, final int n, final int n2, final int n3) {
        if (c != '\t') {
            graphics.setFont(this.paint);
            // The outline is drawn only when the two colours differ. It is four copies offset by
            // one pixel left, right, up and down, with the real character drawn on top.
            if (this.color != this.shadowColor) {
                graphics.setColor(this.shadowColor);
                graphics.drawChar(c, n - 1, n2, n3);
                graphics.drawChar(c, n + 1, n2, n3);
                graphics.drawChar(c, n, n2 - 1, n3);
                graphics.drawChar(c, n, n2 + 1, n3);
            }
            graphics.setColor(this.color);
            graphics.drawChar(c, n, n2, n3);
        }
    }

    /**
     * Anchor 4, or one without a horizontal bit (as Graphics.drawString), treats x as the left
     * edge, 8 as the right edge (drawn last character first), and 1 as the centre. A character
     * without a glyph still advances by spaceWidth.
     */
    private final void drawGlyphRun(final Graphics graphics, final char[] array, final int n, final int n2, int n3, final int n4, final int n5) {
        if ((n5 & 0x4) != 0 || (n5 & 0xD) == 0) {
            for (int i = 0; i < n2; ++i) {
                final int n6 = this.drawGlyph(graphics, array[n + i], n3, n4);
                int n7;
                if (n6 == -1) {
                    n7 = n3 + this.spaceWidth;
                } else {
                    n7 = n3 + this.charWidths[n6];
                }
                n3 = n7 + this.spacing;
            }
        } else if ((n5 & 0x8) != 0) {
            // Steps x left by each glyph's width before drawing it, so the run ends at x. With x
            // 100, widths 5 and 7 for 'a' and 'b' and spacing 1, 'b' is drawn at 93 and 'a' at 87.
            for (int j = n2 - 1; j >= 0; --j) {
                final int index = this.findCharIndex(array[n + j]);
                int n8;
                if (index == -1) {
                    n8 = n3 - this.spaceWidth;
                } else {
                    n8 = n3 - this.charWidths[index];
                }
                this.drawGlyph(graphics, array[n + j], n8, n4);
                n3 = n8 - this.spacing;
            }
        } else if ((n5 & 0x1) != 0) {
            // Shifts the whole run left by half its measured width, and measureChars adds no
            // spacing to that width.
            final int n9 = this.measureChars(array, n, n2) >> 1;
            for (int k = 0; k < n2; ++k) {
                final int glyphIndex = this.drawGlyph(graphics, array[n + k], n3 - n9, n4);
                int n10;
                if (glyphIndex == -1) {
                    n10 = n3 + this.spaceWidth;
                } else {
                    n10 = n3 + this.charWidths[glyphIndex];
                }
                n3 = n10 + this.spacing;
            }
        } else {
            throw new IllegalArgumentException("illegal argument 'anchor'");
        }
    }

    private final void setupGlyphs(final Image glyphBitmap, final int[] array, final char[] array2, final int spacing) {
        this.glyphBitmap = glyphBitmap;
        this.lineHeight = glyphBitmap.bitmap.getHeight();
        // The widths and chars arrays must be the same length, because the sort swaps all three
        // arrays by the same index.
        this.charWidths = new int[array.length];
        // Both arrays are copied, so the sort below leaves the caller's arrays unchanged.
        System.arraycopy(array, 0, this.charWidths, 0, array.length);
        this.chars = new char[array2.length];
        System.arraycopy(array2, 0, this.chars, 0, array2.length);
        this.spacing = spacing;
        this.charOffsets = new int[array.length];
        for (int i = 1; i < array.length; ++i) {
            // Offsets are prefix sums in the strip's own order, computed before sorting, so each
            // glyph keeps its x. Widths 5, 7 and 6 give offsets 0, 5 and 12.
            this.charOffsets[i] = this.charOffsets[i - 1] + array[i - 1];
        }
        this.bitmapMode = 1;
        // Sort the glyph table by character so findCharIndex can binary-search it.
        for (int j = 0; j < this.chars.length; ++j) {
            for (int k = j + 1; k < this.chars.length; ++k) {
                if (this.chars[k] < this.chars[j]) {
                    final char c = this.chars[j];
                    this.chars[j] = this.chars[k];
                    this.chars[k] = c;
                    final int n = this.charWidths[j];
                    this.charWidths[j] = this.charWidths[k];
                    this.charWidths[k] = n;
                    final int n2 = this.charOffsets[j];
                    this.charOffsets[j] = this.charOffsets[k];
                    this.charOffsets[k] = n2;
                }
            }
        }
        final int charIndex = this.findCharIndex(' ');
        if (charIndex == -1) {
            // Without a space glyph, a space advances by half the line height.
            this.spaceWidth = this.lineHeight / 2;
        } else {
            this.spaceWidth = this.charWidths[charIndex];
        }
    }

    // Binary search in the sorted glyph characters; -1 if the character has no glyph.
    private final int findCharIndex(final char c) {
        int i = this.chars.length;
        int low = -1;
        // The loop keeps chars[low] < c <= chars[i], with -1 and the array length as sentinels.
        // For chars A, C, E and c = C, i goes from 3 to 1, then low becomes 0, ending at i = 1.
        while (i - low > 1) {
            final int index = (i + low) / 2;
            if (this.chars[index] < c) {
                low = index;
            } else {
                i = index;
            }
        }
        int result;
        if (i == this.chars.length || this.chars[i] != c) {
            result = -1;
        } else {
            result = i;
        }
        return result;
    }

    private final int getCharAdvance(final char c) {
        int n;
        if (c == ' ') {
            n = this.spaceWidth;
        } else {
            final int charIndex = this.findCharIndex(c);
            if (charIndex >= 0 && charIndex < this.charWidths.length) {
                n = this.charWidths[charIndex];
            } else {
                n = 0;
            }
        }
        return n;
    }

    private boolean isBitmap() {
        return this.bitmapMode != 0;
    }

    public final int measureChar(final char c) {
        int n;
        if (c == '\t') {
            // A tab measures as four spaces.
            n = this.measureChar(' ') << 2;
        } else if (this.isBitmap()) {
            n = this.getCharAdvance(c);
        } else {
            // System fonts measure through the paint object held inside the TextStyle.
            n = (int) this.paint.paint.measureText("" + c);
        }
        return n;
    }

    public final int measureString(final String s) {
        int n = 0;
        if (this.isBitmap()) {
            final char[] charArray = s.toCharArray();
            final int length = s.length();
            for (int i = 0; i < length; ++i) {
                // Each character adds its advance plus spacing, and the trailing spacing is
                // removed afterwards. Widths 5 and 7 with spacing 1 give 13 for two characters,
                // and characters without a glyph add 0.
                n += this.getCharAdvance(charArray[i + 0]) + this.spacing;
            }
            if (length > 0) {
                n -= this.spacing;
            }
        } else {
            n = (int) this.paint.paint.measureText(s);
        }
        return n;
    }

    public final int measureChars(final char[] array, final int n, final int n2) {
        int n3 = 0;
        for (int i = 0; i < n2; ++i) {
            n3 += this.measureChar(array[n + i]);
        }
        return n3;
    }

    public final TextFont copy() {
        TextFont textFont;
        if (this.isBitmap()) {
            // Bitmap copies share the glyph arrays and the strip image with the source font.
            textFont = new TextFont();
            textFont.color = this.color;
            textFont.shadowColor = this.shadowColor;
            textFont.offsetX = this.offsetX;
            textFont.lineHeight = this.lineHeight;
            textFont.offsetY = this.offsetY;
            textFont.chars = this.chars;
            textFont.spacing = this.spacing;
            textFont.glyphBitmap = this.glyphBitmap;
            textFont.spaceWidth = this.spaceWidth;
            textFont.charWidths = this.charWidths;
            textFont.charOffsets = this.charOffsets;
            textFont.bitmapMode = this.bitmapMode;
        } else {
            textFont = new TextFont(this.color, this.offsetX, offsetY, lineHeight);
        }
        return textFont;
    }

    public final void setColor(final int color) {
        if (this.isBitmap()) {
            throw new IllegalArgumentException("can NOT set color for a bitmap font.");
        }
        this.color = color;
        // setColor and setShadowColor each reset the other field to 0, so the last call decides
        // both values.
        this.shadowColor = 0;
    }

    public final void drawString(final Graphics graphics, final String s, final int n, final int n2, final int n3) {
        if (this.isBitmap()) {
            this.drawGlyphRun(graphics, s.toCharArray(), 0, s.length(), n, n2, n3);
        } else {
            graphics.setFont(this.paint);
            // Follows the same outline rule as drawCharShadow, applied to the whole string.
            if (this.color != this.shadowColor) {
                graphics.setColor(this.shadowColor);
                graphics.drawString(s, n - 1, n2, n3);
                graphics.drawString(s, n + 1, n2, n3);
                graphics.drawString(s, n, n2 - 1, n3);
                graphics.drawString(s, n, n2 + 1, n3);
            }
            graphics.setColor(this.color);
            graphics.drawString(s, n, n2, n3);
        }
    }

    // Draws the characters as a vertical column centred in the given box.
    public final void drawStringCentered(final Graphics graphics, final String s, int n, int n2, int n3, int n4) {
        final int n5 = 0;
        // The column's x is the box centre, and its top is offset so the column is centred
        // vertically. A box height of 100 with 3 characters of line height 20 starts 20 below n2.
        n3 >>= 1;
        n += n3;
        n3 = getLineHeight();
        final char[] charArray = s.toCharArray();
        n2 += (n4 - charArray.length * n3 >> 1);
        final char[] charArray2 = s.toCharArray();
        if (this.isBitmap()) {
            for (n4 = n5; n4 < charArray2.length; ++n4) {
                // Bitmap glyphs are drawn at the centre x, each one line height below the previous
                // one.
                this.drawGlyph(graphics, charArray2[n4], n, getLineHeight() * n4 + n2);
            }
        } else {
            graphics.setFont(this.paint);
            n3 = 0;
            n4 = n;
            while (true) {
                n = n3;
                if (n >= charArray2.length) {
                    break;
                }
                // System characters use anchor 17 and the paint's line height for each step.
                this.drawCharShadow(graphics, charArray2[n], n4, this.paint.lineHeight * n + n2, 17);
                n3 = n + 1;
            }
        }
    }

    public final void drawStringAligned(final Graphics graphics, final String s, final int n, final int n2, final int n3, final int n4, int n5) {
        int anchorX = n;
        // Horizontal bits: 0x1 moves x to the box centre, 0x8 moves it to the right edge, and
        // otherwise x stays at the left.
        if ((n5 & 0x1) != 0) {
            anchorX = n + (n3 >> 1);
        } else if ((n5 & 0x8) != 0) {
            anchorX = n + n3;
        }
        int n6 = n2;
        if ((n5 & 0x2) != 0) {
            // Bits 0x2 and 0x20 are resolved here into a top y and replaced by 0x10. For example,
            // anchor 6 in a box at y 2 with height 30 and line height 14 gives y 10 and anchor 20.
            n6 = n2 + (n4 - this.getLineHeight() >> 1);
            n5 = ((n5 & 0xFFFFFFFD) | 0x10);
        } else if ((n5 & 0x20) != 0) {
            n6 = n2 + (n4 - this.getLineHeight());
            n5 = ((n5 & 0xFFFFFFDF) | 0x10);
        }
        this.drawString(graphics, s, anchorX, n6, n5);
    }

    public final void drawCharArray(final Graphics graphics, final char[] array, final int n, final int n2, int n3, final int n4) {
        if (this.isBitmap()) {
            // Anchor 20 includes bit 0x4, so drawGlyphRun draws left to right from n3.
            this.drawGlyphRun(graphics, array, n, n2, n3, n4, 20);
        } else {
            for (int i = 0; i < n2; ++i) {
                final char c = array[n + i];
                this.drawCharShadow(graphics, c, n3, n4, 20);
                // Characters advance by measureChar plus spacing, and spacing stays 0 for system
                // fonts.
                n3 += this.measureChar(c) + this.spacing;
            }
        }
    }

    public final int getColor() {
        return this.color;
    }

    public final void setShadowColor(final int shadowColor) {
        this.color = 0;
        this.shadowColor = shadowColor;
    }

    public final int getSpacing() {
        return this.spacing;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    public final TextStyle getPaint() {
        return this.paint;
    }

    public final int getLineHeight() {
        int n;
        if (this.isBitmap()) {
            // Bitmap fonts use the strip height set in setupGlyphs, while system fonts use the
            // paint's line height.
            n = this.lineHeight;
        } else {
            n = this.paint.lineHeight;
        }
        return n;
    }
}
