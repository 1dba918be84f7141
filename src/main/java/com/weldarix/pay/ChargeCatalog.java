/*
 * Static tables and entry points for recharging. CHANNELS, CARD_LENGTHS and TIPS are parallel
 * arrays of 14 rows indexed by the same channel number; only rows 0 to 2 carry input prompts,
 * lengths and a tip, row 0 for example expecting a 17-character card and an 18-character pin, and
 * every other row holds null there, so callers must check before reading. sendRecharge forwards a
 * card number, pin and amount to the server, and startPayment picks the first screen from the
 * product ids that XiaomiChannel reports.
 */
package com.weldarix.pay;

import com.weldarix.assistant.menu.RechargeChannelPage;
import com.weldarix.assistant.menu.RechargePage;
import com.weldarix.game.ui.GameController;
import com.weldarix.game.ui.GameHost;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.ui.widget.ConfirmDialog;

/**
 * 充值渠道主表和常量定义。
 */
public final class ChargeCatalog {

   /**
    * 静态渠道数据二维数组，每个子数组存储渠道名称、卡号输入提示和密码输入提示。
    */
   public static final String[][] CHANNELS = {new String[]{"\u4e2d\u56fd\u79fb\u52a8\u5145\u503c\u5361", "\u8bf7\u8f93\u5165\u5361\u53f7\uff0817\u4f4d\uff09", "\u8bf7\u8f93\u5165\u5bc6\u7801\uff0818\u4f4d\uff09"}, new String[]{"\u4e2d\u56fd\u8054\u901a\u5145\u503c\u5361", "\u8bf7\u8f93\u5165\u5361\u53f7\uff0815\u4f4d\uff09", "\u8bf7\u8f93\u5165\u5bc6\u7801\uff0819\u4f4d\uff09"}, new String[]{"\u4e2d\u56fd\u7535\u4fe1\u5145\u503c\u5361", "\u8bf7\u8f93\u5165\u5361\u53f7\uff0819\u4f4d\uff09", "\u8bf7\u8f93\u5165\u5bc6\u7801\uff0818\u4f4d\uff09"}, new String[]{"\u652f\u4ed8\u5b9d", null, null}, new String[]{"\u5e94\u7528\u4ed8\u652f\u4ed8", null, null}, new String[]{"\u817e\u8baf\u652f\u4ed8", null, null}, new String[]{
           "91\u652f\u4ed8",         null, null}, new String[]{"N\u591a\u554a\u652f\u4ed8",         null, null}, new String[]{"\u5c0f\u7c73\u652f\u4ed8",         null, null}, new String[]{"\u82f9\u679c\u5546\u5e97",         null, null}, new String[]{"\u79fb\u52a8\u77ed\u4fe1\u652f\u4ed8",         null, null}, new String[]{"\u4e5d\u6e38\u652f\u4ed8",         null, null}, new String[]{"GooglePlay",         null, null}, new String[]{"\u8054\u901a\u652f\u4ed8", null, null}};

   /**
    * 各充值卡渠道的卡号长度和密码长度。
    */
   public static final int[][] CARD_LENGTHS = {new int[]{17, 18}, new int[]{15, 19}, new int[]{19, 18}, null, null, null, null, null, null, null, null, null, null, null};

   /**
    * 各充值卡渠道的使用说明。
    */
   public static final String[] TIPS = {"\u4e2d\u56fd\u79fb\u52a8\u5145\u503c\u5361\u4ec5\u652f\u6301\u5168\u56fd\u5145\u503c\u5361\uff08\u5361\u53f717\u4f4d\u6570\u5b57\uff0c\u5bc6\u780118\u4f4d\u6570\u5b57\uff09\uff0c\u53ca\u6c5f\u82cf\u3001\u6d59\u6c5f\u3001\u798f\u5efa\u3001\u8fbd\u5b81\u3001\u5e7f\u4e1c\u5730\u533a\u5145\u503c\u5361", "\u4e2d\u56fd\u8054\u901a\u5145\u503c\u5361\u4ec5\u652f\u6301\u5361\u53f715\u4f4d\uff0c\u5bc6\u780119\u4f4d\u5145\u503c\u5361", "\u4e2d\u56fd\u7535\u4fe1\u5145\u503c\u5361\u4ec5\u652f\u6301\u5361\u53f719\u4f4d\uff0c\u5bc6\u780118\u4f4d\u5145\u503c\u5361", null, null, null, null, null, null, null, null, null, null, null};

   /**
    * 将充值卡信息发送至服务器。
    */
   public static void sendRecharge(GameHost host, String card, String pin, int amount) {
      // Card, pin and amount are packed into one request by PacketCodec and handed to the host
      // with the flag true.
      host.sendPacket(PacketCodec.encodeStringStringIntRequest(card, pin, amount), true);
   }


   /**
    * 根据充值渠道数量启动充值流程。
    * 若无渠道编号则显示错误对话框；若仅一种充值渠道则直接进入渠道页面；否则展示充值选择菜单。
    *
    * @param controller 控制器，用于UI交互和状态管理
    */
   public static void startPayment(GameController controller) {
      // Reads the ids straight from the XiaomiChannel singleton rather than from a PayChannel
      // passed in.
      int[] productIds = XiaomiChannel.INSTANCE.getProductIds();

      // A null or empty id array ends in a dialog with a fixed message and opens no payment page.
      if (productIds == null || productIds.length == 0) {
         controller.addChild(new ConfirmDialog(controller, "\u4ed8\u8d39\u670d\u52a1\u5931\u8d25"));
      } else if (productIds.length == 1) {
         // With XiaomiChannel's single id 8, this branch runs and opens the channel page for 8.
         controller.addChild(new RechargeChannelPage(controller, productIds[0]));
      } else {
         controller.addChild(new RechargePage(controller));
      }
   }
}
