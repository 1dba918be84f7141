/*
 * Starts an SDK online payment on its own Looper thread from a payment string of key="value"
 * pairs, taking orderId as the order id and payFee as the amount.
 */
package com.weldarix.pay;

import android.os.Bundle;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.util.Hashtable;

import app.host.ActivityHolder;

final class PayRunnable implements Runnable {
   final XiaomiChannel channel;

   /**
    * 支付参数字符串。
    */
   final String payInfo;


   PayRunnable(XiaomiChannel xiaomiChannel, String s) {
      this.channel = xiaomiChannel;
      this.payInfo = s;
   }


   @Override
   public final void run() {
      Looper.prepare();

      Hashtable keyValuePairs = new Hashtable();
      KeyValueParser.parsePairs(keyValuePairs, this.payInfo, 0);

      MiBuyInfoOnline paymentInfo = new MiBuyInfoOnline();
      paymentInfo.setCpOrderId((String) keyValuePairs.get("orderId"));
      // payFee must be present and numeric, or parseInt throws before the SDK is called.
      int paymentAmount = Integer.parseInt((String) keyValuePairs.get("payFee"));
      // Integer division truncates: payFee 1550 gives 15.
      paymentInfo.setMiBi(paymentAmount / 100);
      paymentInfo.setCpUserInfo("none");

      Bundle additionalData = new Bundle();
      // PayListener reports the outcome once the SDK finishes.
      MiCommplatform.getInstance().miUniPayOnline(ActivityHolder.instance.getActivity(), paymentInfo, additionalData,
         new PayListener(this));

      // Blocks to dispatch this thread's messages while the SDK works.
      Looper.loop();
   }
}
