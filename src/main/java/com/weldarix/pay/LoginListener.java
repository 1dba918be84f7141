/*
 * Handles the SDK login result: status 0 sends the account uid and session id to the server, -12
 * and -18006 end silently, and every other status posts a failure message.
 */
package com.weldarix.pay;

import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import com.weldarix.net.connection.PacketCodec;

final class LoginListener implements OnLoginProcessListener {
   final LoginRunnable runnable;


   LoginListener(LoginRunnable loginRunnable) {
      this.runnable = loginRunnable;
   }


   @Override
   public final void finishLoginProcess(int statusCode, MiAccountInfo accountInfo) {
      switch (statusCode) {
         case 0:
            // The uid is sent as its decimal string after a fixed first string.
            this.runnable.channel.host.sendPacket(PacketCodec.encodeThreeStringRequest("6.0.0", Long.toString(accountInfo.getUid()),
               accountInfo.getSessionId()), true);

            return;

         case -12:
         case -18006:
            return;
      }

      this.runnable.channel.host.getWorld().postMessage("\u767b\u5f55\u5931\u8d25\uff01", 16776960);
   }
}
