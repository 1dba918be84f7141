/*
 * Reports the SDK payment result to the game world: 0 posts a success message, -18004 and -18006
 * post nothing, and any other code posts a failure message with a different second argument.
 */
package com.weldarix.pay;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

final class PayListener implements OnPayProcessListener {
   final PayRunnable runnable;


   PayListener(PayRunnable payRunnable) {
      this.runnable = payRunnable;
   }


   @Override
   public final void finishPayProcess(int i) {
      switch (i) {
         case -18004:
         case -18006:
            return;
         case 0:
            this.runnable.channel.host.getWorld().postMessage("\u5145\u503c\u6210\u529f\uff01", 65280);

            return;
      }

      this.runnable.channel.host.getWorld().postMessage("\u5145\u503c\u5931\u8d25\uff01", 16776960);
   }
}
