package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.InputStream;

import app.host.ActivityHolder;

public final class Image {
    public Bitmap bitmap;
    private Graphics graphics;

    private Image(Bitmap b) {
        this.bitmap = b;
    }

    /**
     * The bitmap config is read from ActivityHolder at creation time, so later quality changes
     * leave this image as it is.
     */
    public static Image createEmpty(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = ActivityHolder.instance.getBitmapConfig();
        return new Image(Bitmap.createBitmap(width, height, options.inPreferredConfig));
    }

    /**
     * Returns null on OutOfMemoryError. Data BitmapFactory cannot decode gives an Image with a
     * null bitmap.
     */
    public static Image decodeStream(InputStream source) {
        Image ret = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = ActivityHolder.instance.getBitmapConfig();
            options.inPurgeable = true;
            options.inInputShareable = true;
            ret = new Image(BitmapFactory.decodeStream(source, null, options));
        } catch (OutOfMemoryError e) {
        }
        return ret;
    }

    public static Image decodeBytes(byte[] d, int offset, int length) {
        Image ret = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = ActivityHolder.instance.getBitmapConfig();
            options.inPurgeable = true;
            options.inInputShareable = true;
            ret = new Image(BitmapFactory.decodeByteArray(d, offset, length, options));
        } catch (OutOfMemoryError e) {
        }
        return ret;
    }

    public static Image createFromPixels(int[] pixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = ActivityHolder.instance.getBitmapConfig();
        // The size is always 50x50, so pixels needs at least 2500 entries.
        return new Image(Bitmap.createBitmap(pixels, 50, 50, options.inPreferredConfig));
    }

    /**
     * Created once and cached. Canvas needs a mutable bitmap, which createEmpty provides.
     */
    public final Graphics getGraphics() {
        if (this.graphics == null) {
            Canvas canvas = new Canvas();
            canvas.setBitmap(this.bitmap);
            this.graphics = new Graphics(canvas);
        }
        return this.graphics;
    }
}
