/*
 * Runnable that saves a bitmap through the owning GameController2 and shows the outcome as a long
 * toast.
 */
package com.weldarix.game.ui;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Toast;

import app.host.ActivityHolder;
import com.weldarix.c.util.StringReplacer;

final class SaveImageTask implements Runnable {
    final Bitmap bitmap;
    final GameController2 owner;

    SaveImageTask(GameController2 gameController2, Bitmap bitmap) {
        this.owner = gameController2;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str;
        // A Toast needs a thread with a Looper, so this thread prepares one, and Looper.loop then
        // keeps the thread running to process its messages.
        Looper.prepare();
        try {
            // The value saveScreenshot returns fills the ${0} placeholder; on any exception, the
            // exception message fills it instead.
            str = StringReplacer.replaceAll("相片已存储，${0}", "${0}", this.owner.saveScreenshot(this.bitmap));
        } catch (Exception e) {
            str = StringReplacer.replaceAll("", "${0}", e.getMessage());
        }
        Toast.makeText(ActivityHolder.instance.getActivity(), str, 1).show();
        Looper.loop();
    }
}
