package app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Watches the screen going off and on for a BaseActivity. When the screen goes off, the activity
 * does the same cleanup as when it stops (onPauseCleanup). Screen on needs nothing here: the
 * activity's onResume restores the engine.
 */
public final class ScreenReceiver extends BroadcastReceiver {
    private final BaseActivity activity;

    public ScreenReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            this.activity.onPauseCleanup();
        }
    }
}
