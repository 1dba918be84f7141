/*
 * Callback handed to the SDK logout call; it ignores the result code and account info, so logout
 * gives no feedback.
 */
package com.weldarix.pay;

import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

final class LogoutListener implements OnLoginProcessListener {
   final XiaomiChannel channel;


   LogoutListener(XiaomiChannel xiaomiChannel) {
      this.channel = xiaomiChannel;
   }


   @Override
   public final void finishLoginProcess(int i, MiAccountInfo miAccountInfo) {
   }
}
