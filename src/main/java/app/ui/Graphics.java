package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region.Op;

/**
 * Stroke is the paint's resting style. Fill methods switch to FILL and switch back. The static
 * temporaries are shared by every instance, so drawing must stay on one thread.
 */
public final class Graphics {
    private static final DashPathEffect dashEffect = new DashPathEffect(new float[]{2.0f, 1.0f, 2.0f, 1.0f}, 1.0f);
    private static final float[] matrixValues = new float[9];
    private static final RectF tmpRect = new RectF();
    private static final Matrix tmpMatrix = new Matrix();
    Canvas canvas;
    private int dashMode;
    private TextStyle font;
    private Paint paint;
    private Path path = new Path();

    Graphics(Canvas canvas2) {
        this.canvas = canvas2;
        this.paint = new Paint();
        this.paint.setStyle(Style.STROKE);
        this.paint.setAntiAlias(true);
        this.font = TextStyle.getDefault();
    }

    public final Canvas getCanvas() {
        return this.canvas;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final int getClipHeight() {
        Rect bounds = this.canvas.getClipBounds();
        // When every bound is zero or negative, the whole canvas size is returned.
        return (bounds.top <= 0 && bounds.bottom <= 0 && bounds.left <= 0 && bounds.right <= 0) ? this.canvas.getHeight() : bounds.bottom - bounds.top;
    }

    public final int getClipWidth() {
        Rect bounds = this.canvas.getClipBounds();
        return (bounds.top <= 0 && bounds.bottom <= 0 && bounds.left <= 0 && bounds.right <= 0) ? this.canvas.getWidth() : bounds.right - bounds.left;
    }

    public final int getClipLeft() {
        return this.canvas.getClipBounds().left;
    }

    public final int getClipTop() {
        return this.canvas.getClipBounds().top;
    }

    public final int getOffsetX() {
        // Matrix entries 2 and 5 hold the x and y translation.
        this.canvas.getMatrix().getValues(matrixValues);
        return (int) matrixValues[2];
    }

    public final int getOffsetY() {
        this.canvas.getMatrix().getValues(matrixValues);
        return (int) matrixValues[5];
    }

    public final void drawChar(char c, int x, int y, int anchor) {
        drawString(new String(new char[]{c}), x, y, anchor);
    }

    public final void setColor(int argb) {
        // Colors without an alpha byte are drawn fully opaque.
        if (argb >> 24 == 0) {
            argb |= 0xff000000;
        }
        this.paint.setColor(argb);
    }

    public final void translate(int x, int y) {
        this.canvas.translate((float) x, (float) y);
    }

    public final void clipRect(int x, int y, int w, int h) {
        tmpRect.set((float) x, (float) y, (float) (x + w), (float) (y + h));
        this.canvas.clipRect(tmpRect, Op.INTERSECT);
    }

    /**
     * Modes other than 0 and 1 are stored but keep the current path effect.
     */
    public final void setDashMode(int mode) {
        this.dashMode = mode;
        if (mode == 0) {
            this.paint.setPathEffect(null);
        } else if (mode == 1) {
            this.paint.setPathEffect(dashEffect);
        }
    }

    public final void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        this.path.reset();
        this.path.moveTo((float) x1, (float) y1);
        this.path.lineTo((float) x2, (float) y2);
        this.path.lineTo((float) x3, (float) y3);
        this.path.lineTo((float) x1, (float) y1);
        this.paint.setStyle(Style.FILL);
        this.canvas.drawPath(this.path, this.paint);
        this.paint.setStyle(Style.STROKE);
    }

    public final void drawCircle(int x, int y) {
        // The 400x400 box has its top-left corner at (x, y).
        tmpRect.set((float) x, (float) y, (float) ((0 + x) + 400), (float) ((0 + y) + 400));
        this.canvas.drawArc(tmpRect, 0.0f, 360.0f, false, this.paint);
    }

    public final void setFont(TextStyle f) {
        if (f == null) {
            f = TextStyle.getDefault();
        }
        f.applyTo(this.paint);
        this.font = f;
    }

    public final void drawImage(Image img, int x, int y, int anchor) {
        Bitmap bitmap = img.bitmap;
        // Bit 8 aligns the right edge at x, and bit 1 centers horizontally. Bit 32 aligns the
        // bottom edge, and bit 2 centers vertically. For example, a 50-wide image with bit 1 is
        // drawn from x-25.
        if ((anchor & 8) == 8) {
            x -= bitmap.getWidth();
        } else if ((anchor & 1) == 1) {
            x -= bitmap.getWidth() >> 1;
        }
        if ((anchor & 32) == 32) {
            y -= bitmap.getHeight();
        } else if ((anchor & 2) == 2) {
            y -= bitmap.getHeight() >> 1;
        }
        this.canvas.drawBitmap(bitmap, (float) x, (float) y, this.paint);
    }

    public final void drawImageTransformed(Image img, int x, int y, int width, int height, int transform, int dstX, int dstY, int anchor) {
        // An image cannot be drawn onto its own canvas.
        if (!img.bitmap.isMutable() || img.getGraphics() != this) {
            // The source region must lie inside the bitmap; otherwise IllegalArgumentException is
            // thrown.
            if (width < 0 || height < 0 || x < 0 || y < 0 || x + width > img.bitmap.getWidth() || y + height > img.bitmap.getHeight()) {
                throw new IllegalArgumentException();
            }
            tmpMatrix.reset();
            boolean twist = false;
            // The source region is moved to the origin first. Each transform then ends with a
            // translate that puts the result back at the origin.
            tmpMatrix.postTranslate((float) (-x), (float) (-y));
            switch (transform) {
                case 1:
                    tmpMatrix.postScale(-1.0f, 1.0f);
                    tmpMatrix.postTranslate((float) width, 0.0f);
                    tmpMatrix.postRotate(180.0f);
                    tmpMatrix.postTranslate((float) width, (float) height);
                    break;
                case 2:
                    tmpMatrix.postScale(-1.0f, 1.0f);
                    tmpMatrix.postTranslate((float) width, 0.0f);
                    break;
                case 3:
                    // For a 10x20 region, the corner (10,20) rotates to (-10,-20) and is
                    // translated back to (0,0).
                    tmpMatrix.postRotate(180.0f);
                    tmpMatrix.postTranslate((float) width, (float) height);
                    break;
                case 4:
                    tmpMatrix.postScale(-1.0f, 1.0f);
                    tmpMatrix.postTranslate((float) width, 0.0f);
                    tmpMatrix.postRotate(270.0f);
                    tmpMatrix.postTranslate(0.0f, (float) width);
                    twist = true;
                    break;
                case 5:
                    tmpMatrix.postRotate(90.0f);
                    tmpMatrix.postTranslate((float) height, 0.0f);
                    twist = true;
                    break;
                case 6:
                    tmpMatrix.postRotate(270.0f);
                    tmpMatrix.postTranslate(0.0f, (float) width);
                    twist = true;
                    break;
                case 7:
                    tmpMatrix.postScale(-1.0f, 1.0f);
                    tmpMatrix.postTranslate((float) width, 0.0f);
                    tmpMatrix.postRotate(90.0f);
                    tmpMatrix.postTranslate((float) height, 0.0f);
                    twist = true;
                    break;
                default:
                    break;
            }
            // The XOR swap works because these are separate variables. Afterwards height holds the
            // destination width and width holds the destination height, whether or not the image
            // was turned 90 degrees.
            if (!twist) {
                width ^= height;
                height ^= width;
                width ^= height;
            }
            if ((anchor & 8) != 0) {
                dstX -= height;
            } else if ((anchor & 1) != 0) {
                dstX -= height >> 1;
            }
            if ((anchor & 2) != 0) {
                dstY -= width >> 1;
            } else if ((anchor & 32) != 0) {
                dstY -= width;
            }
            tmpMatrix.postTranslate((float) dstX, (float) dstY);
            this.canvas.save();
            // The clip restricts output to the destination rectangle, so the rest of the bitmap is
            // not drawn. save/restore undoes the clip.
            this.canvas.clipRect(dstX, dstY, dstX + height, dstY + width, Op.INTERSECT);
            this.canvas.drawBitmap(img.bitmap, tmpMatrix, this.paint);
            this.canvas.restore();
            return;
        }
        throw new IllegalArgumentException();
    }

    public final void drawString(String str, int x, int y, int anchor) {
        // Bits 1 and 8 select center and right alignment; anything else stays left.
        switch (anchor & 13) {
            case 1:
                this.paint.setTextAlign(Align.CENTER);
                break;
            case 8:
                this.paint.setTextAlign(Align.RIGHT);
                break;
        }
        if (this.font == null) {
            this.font = TextStyle.getDefault();
        }
        // Bit 16 treats y as the top, bit 2 as the middle and bit 32 as the bottom. For example,
        // with lineHeight 21 and baseline 16, bit 16 draws at y+16.
        switch (anchor & 114) {
            case 2:
                y += this.font.baseline - (this.font.lineHeight >> 1);
                break;
            case 16:
                y += this.font.baseline;
                break;
            case 32:
                y -= this.font.lineHeight - this.font.baseline;
                break;
        }
        // Text is drawn without the dash effect.
        int savedDashMode = this.dashMode;
        setDashMode(0);
        this.canvas.drawText(str, (float) x, (float) y, this.paint);
        setDashMode(savedDashMode);
        // The alignment is reset so later drawString calls start from left alignment.
        this.paint.setTextAlign(Align.LEFT);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        this.canvas.drawLine((float) x1, (float) y1, (float) x2, (float) y2, this.paint);
    }

    /**
     * The point count is taken from xPoints, so yPoints must be at least as long. An empty array
     * throws.
     */
    public final void fillPolygon(int[] xPoints, int[] yPoints) {
        this.path.reset();
        this.path.moveTo((float) xPoints[0], (float) yPoints[0]);
        for (int i = 1; i < xPoints.length; i++) {
            this.path.lineTo((float) xPoints[i], (float) yPoints[i]);
        }
        this.paint.setStyle(Style.FILL);
        this.canvas.drawPath(this.path, this.paint);
        this.paint.setStyle(Style.STROKE);
    }

    public final void drawRoundRect(int x, int y, int width, int height) {
        tmpRect.set((float) x, (float) y, (float) ((0 + x) + width), (float) ((0 + y) + height));
        this.canvas.drawRoundRect(tmpRect, 5.0f, 5.0f, this.paint);
    }

    public final void fillRoundRect(int x, int y, int width, int height) {
        this.paint.setStyle(Style.FILL);
        tmpRect.set((float) x, (float) y, (float) ((0 + x) + width), (float) ((0 + y) + height));
        this.canvas.drawRoundRect(tmpRect, 6.0f, 6.0f, this.paint);
        this.paint.setStyle(Style.STROKE);
    }

    public final void fillRect(int x, int y, int width, int height) {
        this.paint.setStyle(Style.FILL);
        this.canvas.drawRect((float) x, (float) y, (float) ((0 + x) + width), (float) ((0 + y) + height), this.paint);
        this.paint.setStyle(Style.STROKE);
    }

    public final void strokeRect(int x, int y, int width, int height) {
        this.canvas.drawRect((float) x, (float) y, (float) ((0 + x) + width), (float) ((0 + y) + height), this.paint);
    }

    /**
     * Unlike clipRect, REPLACE discards the current clip instead of intersecting with it.
     */
    public final void setClip(int x, int y, int width, int height) {
        tmpRect.set((float) x, (float) y, (float) ((0 + x) + width), (float) ((0 + y) + height));
        this.canvas.clipRect(tmpRect, Op.REPLACE);
    }

    public final TextStyle getFont() {
        return this.font;
    }
}
