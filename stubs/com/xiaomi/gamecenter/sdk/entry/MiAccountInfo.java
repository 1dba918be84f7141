package com.xiaomi.gamecenter.sdk.entry;

/**
 * STAND-IN for the Xiaomi game-center SDK: the signed-in account.
 */
public final class MiAccountInfo {
   private final long uid;
   private final String sessionId;


   public MiAccountInfo(long uid, String sessionId) {
      this.uid = uid;
      this.sessionId = sessionId;
   }


   public long getUid() {
      return uid;
   }


   public String getSessionId() {
      return sessionId;
   }
}
