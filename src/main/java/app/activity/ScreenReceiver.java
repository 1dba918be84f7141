package app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Watches the screen going off and on for a BaseActivity. Neither needs work here: turning the
 * screen off stops the activity, whose onStop runs onPauseCleanup (the engine saves its state and
 * pauses the audio), and turning it on resumes the activity, whose onResume runs init (the engine
 * restores that state). A second onPauseCleanup from here, before the restore, would make
 * GameScreen.saveState record the already paused audio as the state to restore, so the music
 * would stay off once the screen is on again.
 */
public final class ScreenReceiver extends BroadcastReceiver {
    private final BaseActivity activity;

    public ScreenReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Screen off and on are handled by the activity's own onStop and onResume (see above).
    }
}
