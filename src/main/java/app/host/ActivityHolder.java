package app.host;

import android.app.Activity;
import android.graphics.Bitmap.Config;

/**
 * Process-wide holder. The activity must be set before any view class here is constructed, because
 * they take it as their context.
 */
public final class ActivityHolder {
    public static final ActivityHolder instance = new ActivityHolder();

    private Activity activity;
    private Config bitmapConfig = Config.ARGB_8888;

    private ActivityHolder() {
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final void setActivity(Activity activity2) {
        this.activity = activity2;
    }

    public final Config getBitmapConfig() {
        return this.bitmapConfig;
    }

    /**
     * ARGB_4444 uses 2 bytes per pixel instead of 4. It only affects images created after this
     * call.
     */
    public final void useLowQuality() {
        this.bitmapConfig = Config.ARGB_4444;
    }

    public final void useHighQuality() {
        this.bitmapConfig = Config.ARGB_8888;
    }
}
