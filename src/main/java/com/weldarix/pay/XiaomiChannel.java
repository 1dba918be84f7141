/*
 * Single shared PayChannel for the MiCommplatform SDK. setHost stores the host and initializes the
 * SDK, and must run first because startLogin, the listeners and the menu callback all reach the
 * game world through host. login(String) does not log in: it starts a PayRunnable thread that pays
 * with the given parameter string, while startLogin runs the SDK login on a LoginRunnable thread
 * and LoginListener sends the result to the server.
 */
package com.weldarix.pay;

import com.weldarix.game.ui.GameHost;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.ImageCache;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.PayMode;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import app.host.ActivityHolder;

/**
 * 小米平台支付渠道实现，继承自 PayChannel。
 * 提供小米SDK初始化、登录、登出及支付功能。
 */
public final class XiaomiChannel extends PayChannel {
   public static final XiaomiChannel INSTANCE = new XiaomiChannel();

   /**
    * 支持的充值渠道编号。
    */
   private static final int[] PRODUCT_IDS = {8};


   private XiaomiChannel() {
   }


   /**
    * 设置主机对象并初始化小米SDK。
    * 首先调用父类的setHost方法，然后创建MiAppInfo实例，配置应用信息后调用SDK初始化。
    *
    * @param gameHost 主机对象
    */
   @Override
   public final void setHost(GameHost gameHost) {
      super.setHost(gameHost);
      MiAppInfo appInfo = new MiAppInfo();
      appInfo.setAppId(3350);
      appInfo.setAppKey("YOUR_XIAOMI_APP_KEY");
      appInfo.setAppType(MiGameType.online);
      appInfo.setPayMode(PayMode.custom);
      appInfo.setOrientation(ScreenOrientation.horizontal);
      // Init runs on every setHost call, using the activity held by ActivityHolder.
      MiCommplatform.Init(ActivityHolder.instance.getActivity(), appInfo);
   }


   /**
    * 使用支付参数启动线程发起小米支付。
    *
    * @param paymentParameter 支付参数
    */
   @Override
   public final void login(String paymentParameter) {
      (new Thread(new PayRunnable(this, paymentParameter))).start();
   }


   /**
    * 重写父类方法，指示此操作是否需要登录。
    *
    * @return 总是返回true，表明需要登录
    */
   @Override
   public final boolean isLoginRequired() {
      return true;
   }


   /**
    * 提供充值渠道编号列表。
    *
    * @return 静态常量包含的渠道编号数组
    */
   @Override
   public final int[] getProductIds() {
      // Returns the shared array itself, so changing it changes what startPayment sees.
      return PRODUCT_IDS;
   }


   /**
    * 开始登录流程，向玩家展示验证消息并启动一个新线程来处理登录逻辑。
    */
   @Override
   public final void startLogin() {
      // The message is posted before the thread starts, so it appears even if login fails at once.
      host.getWorld().postMessage("\u6b63\u5728\u9a8c\u8bc1\u5c0f\u7c73\u901a\u884c\u8bc1\u2026\u2026", 16776960);
      (new Thread(new LoginRunnable(this))).start();
   }


   /**
    * 登出，调用SDK完成登出操作。
    */
   @Override
   public final void logout() {
      MiCommplatform.getInstance().miLogout(new LogoutListener(this));
   }


   /**
    * 获取货币单位名称。
    *
    * @return 货币单位名称
    */
   @Override
   public final String getChannelName() {
      return "\u7c73\u5e01";
   }


   /**
    * 获取菜单项列表。
    *
    * @return 包含单个 MediaItem 的数组，用于构建菜单项。
    */
   @Override
   public final MediaItem[] getMenuItems() {
      MediaItem menuItem = new MediaItem(Theme.INSTANCE.loadingStyle, ImageCache.INSTANCE.getJet(50, false));
      // Tapping the item runs EntranceListener, which opens the SDK entrance page.
      menuItem.setPlayer(new EntranceListener(this));
      return new MediaItem[]{menuItem};
   }
}
