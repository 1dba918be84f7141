/*
 * Runs the SDK login on its own thread, giving that thread a Looper before the call and then
 * blocking in Looper.loop to dispatch its messages.
 */
package com.weldarix.pay;

import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import app.host.ActivityHolder;

final class LoginRunnable implements Runnable {
   final XiaomiChannel channel;


   LoginRunnable(XiaomiChannel xiaomiChannel) {
      this.channel = xiaomiChannel;
   }


   @Override
   public final void run() {
      // Looper.prepare throws if the thread already has a Looper; startLogin runs this on a new
      // Thread, which has none.
      Looper.prepare();
      MiCommplatform.getInstance().miLogin(ActivityHolder.instance.getActivity(), new LoginListener(this));
      Looper.loop();
   }
}
