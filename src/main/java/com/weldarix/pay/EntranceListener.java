/*
 * Menu callback that opens the SDK's entrance page by starting an Activity with a fixed intent
 * action, or posts a message to the game world when the SDK says the page can't open.
 */
package com.weldarix.pay;

import android.content.Intent;

import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Widget;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import app.host.ActivityHolder;

/**
 * 菜单项回调，打开小米SDK入口页面。
 */
final class EntranceListener implements PositionCallback {
   final XiaomiChannel channel;


   EntranceListener(XiaomiChannel xiaomiChannel) {
      this.channel = xiaomiChannel;
   }


   @Override
   public final void placeItem(Widget component, int action) {
      if (MiCommplatform.getInstance().canOpenEntrancePage()) {
         ActivityHolder.instance.getActivity().startActivity(new Intent("com.xiaomi.sdk.window.SHOW_ACTIVITY"));
      } else {
         // Reaching host requires XiaomiChannel.setHost to have run.
         this.channel.host.getWorld().postMessage("\u8fdb\u5165\u5931\u8d25\uff0c\u8bf7\u66f4\u65b0\u5c0f\u7c73\u6e38\u620f\u5b89\u5168\u63d2\u4ef6", 16776960);
      }
   }
}
