package com.weldarix.pay;

import com.weldarix.game.ui.GameHost;
import com.weldarix.media.ui.MediaItem;

/**
 * 支付渠道基类，子类可覆写以提供特定平台的支付功能。
 */
public class PayChannel {

   /**
    * host is null until setHost is called. Subclass methods that show messages or send requests
    * through it need it set first.
    */
   protected GameHost host;


   /**
    * 设置主机引用，用于发送请求和显示提示。
    *
    * @param gameHost 主机对象
    */
   public void setHost(GameHost gameHost) {
      this.host = gameHost;
   }


   /**
    * 处理支付请求，默认实现为空操作，子类可覆盖。
    *
    * @param paymentParameter 支付参数
    */
   public void login(String paymentParameter) {
   }


   /**
    * 检查是否需要登录。
    *
    * @return 默认为false，子类可覆盖以返回true
    */
   public boolean isLoginRequired() {
      return false;
   }


   /**
    * 获取支持的充值渠道编号，默认返回null，子类可覆盖以提供具体编号。
    *
    * @return 渠道编号数组，可能为null
    */
   public int[] getProductIds() {
      // Unlike getMenuItems, this default returns null. ChargeCatalog.startPayment treats null the
      // same as an empty array.
      return null;
   }


   /**
    * 开始登录流程，默认为空实现，子类可根据需要重写此方法
    */
   public void startLogin() {
   }


   /**
    * 登出方法，默认为空实现，子类可以重写此方法以提供具体的登出逻辑。
    */
   public void logout() {
   }


   /**
    * 获取货币单位名称。
    *
    * @return 货币单位名称
    */
   public String getChannelName() {
      return "\u5143";
   }


   /**
    * 获取菜单项列表，默认返回空数组，子类可覆盖以提供具体菜单项。
    *
    * @return 菜单项数组，可能为空
    */
   public MediaItem[] getMenuItems() {
      // Returns an empty array rather than null, so callers can loop over it without a check.
      return new MediaItem[0];
   }
}
