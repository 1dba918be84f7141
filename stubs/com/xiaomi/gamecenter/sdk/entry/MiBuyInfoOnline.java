package com.xiaomi.gamecenter.sdk.entry;

/**
 * STAND-IN for the Xiaomi game-center SDK: one online purchase.
 */
public final class MiBuyInfoOnline {
   private String cpOrderId;
   private int miBi;
   private String cpUserInfo;


   public void setCpOrderId(String cpOrderId) {
      this.cpOrderId = cpOrderId;
   }


   public void setMiBi(int miBi) {
      this.miBi = miBi;
   }


   public void setCpUserInfo(String cpUserInfo) {
      this.cpUserInfo = cpUserInfo;
   }
}
