package app.ui;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextStyle {
    private static TextStyle instance;
    public int baseline;
    public int fontFamily;
    public int lineHeight;
    public int lineMode;
    private float lineFactor;
    public Paint paint;
    private Typeface typeface;
    public int style;

    private TextStyle(int fontFamily2, int style2) {
        this.fontFamily = fontFamily2;
        this.style = style2;
        // Style bit 1 maps to bold and bit 2 to italic, and both together give Typeface style 3.
        // Family 32 selects monospace. Plain style in family 0 or 64 uses the default typeface.
        if (style2 != 0 || !(fontFamily2 == 0 || fontFamily2 == 64)) {
            int typefaceStyle = 0;
            if ((style2 & 1) == 1) {
                typefaceStyle = 1;
                if ((style2 & 2) == 2) {
                    typefaceStyle = 3;
                }
            } else if ((style2 & 2) == 2) {
                typefaceStyle = 2;
            }
            Typeface face = Typeface.DEFAULT;
            if (fontFamily2 == 32) {
                face = Typeface.MONOSPACE;
            }
            this.typeface = Typeface.create(face, typefaceStyle);
            return;
        }
        this.typeface = Typeface.DEFAULT;
    }

    private TextStyle(int fontFamily2, int style2, int lineMode2) {
        this(fontFamily2, style2);
        this.lineMode = lineMode2;
        // Line mode 4, 8 and 0 map to 1.2, 1.4 and 1.6; any other value maps to 2.0.
        if (lineMode2 == 4) {
            this.lineFactor = 1.2f;
        } else if (lineMode2 == 8) {
            this.lineFactor = 1.4f;
        } else if (lineMode2 == 0) {
            this.lineFactor = 1.6f;
        } else {
            this.lineFactor = 2.0f;
        }
        this.paint = new Paint();
        // lineHeight uses the size before scaling. From a size of 12 in mode 0, lineHeight is
        // (int)(12*1.8)=21 and the text size is 19.2.
        this.lineHeight = (int) (this.paint.getTextSize() * (this.lineFactor + 0.2f));
        this.paint.setTextSize(this.paint.getTextSize() * this.lineFactor);
        applyTo(this.paint);
        int descent = this.paint.getFontMetricsInt().descent;
        this.baseline = this.lineHeight - descent;
    }

    /**
     * The shared default is built lazily. A failure leaves it null, and the next call retries.
     */
    public static TextStyle getDefault() {
        if (instance == null) {
            try {
                instance = new TextStyle(0, 0, 0);
            } catch (Exception e) {
            }
        }
        return instance;
    }

    /**
     * Each call makes a new instance; nothing is cached.
     */
    public static TextStyle create(int fontFamily2, int style2, int lineMode2) {
        return new TextStyle(fontFamily2, style2, lineMode2);
    }

    /**
     * Relies on paint, which only the three-argument constructor sets. Bit 2 skews the text
     * instead of relying on an italic face.
     */
    public final void applyTo(Paint paint2) {
        paint2.setTypeface(this.typeface);
        paint2.setUnderlineText((this.style & 4) == 4);
        if ((this.style & 2) == 2) {
            paint2.setTextSkewX(-0.25f);
        } else {
            paint2.setTextSkewX(0.0f);
        }
        paint2.setTextSize(this.paint.getTextSize());
    }
}
