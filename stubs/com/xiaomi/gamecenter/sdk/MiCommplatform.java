package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

/**
 * STAND-IN for the Xiaomi game-center SDK (not the SDK; no registry here serves it). It holds only
 * the members com.weldarix.pay calls.
 * Sign-in: answers code 0 with the account of the system properties {@code xiaomi.uid} (a number)
 * and {@code xiaomi.session}; without them (or with a uid that is not a number) it answers
 * {@link #LOGIN_FAILED}. Billing: answers {@link #PAY_FAILED} unless a test has called
 * {@link #setPaidForTest(boolean)} with true. Every answer goes through the listener on the
 * calling thread's Looper (the callers prepare one and loop it), or at once where the thread has none.
 */
public final class MiCommplatform {
   /** Answer code of a sign-in or payment that went through. */
   public static final int SUCCESS = 0;

   /** Answer code of a refused sign-in (no account set). */
   public static final int LOGIN_FAILED = -102;

   /** Answer code of a payment that did not go through. */
   public static final int PAY_FAILED = -18003;

   private static final MiCommplatform INSTANCE = new MiCommplatform();

   private static volatile boolean paidForTest;

   private MiAppInfo appInfo;


   private MiCommplatform() {
   }


   public static void Init(Activity activity, MiAppInfo miAppInfo) {
      INSTANCE.appInfo = miAppInfo;
   }


   public static MiCommplatform getInstance() {
      return INSTANCE;
   }


   /**
    * For tests only: true makes every later payment answer {@link #SUCCESS}, false (the default)
    * makes it answer {@link #PAY_FAILED}.
    */
   public static void setPaidForTest(boolean paid) {
      paidForTest = paid;
   }


   public void miLogin(Activity activity, OnLoginProcessListener listener) {
      String uid = System.getProperty("xiaomi.uid");
      String session = System.getProperty("xiaomi.session");
      MiAccountInfo account = null;
      if (uid != null && session != null && !session.isEmpty()) {
         try {
            account = new MiAccountInfo(Long.parseLong(uid.trim()), session);
         } catch (NumberFormatException e) {
            account = null;
         }
      }
      final MiAccountInfo answer = account;
      post(() -> listener.finishLoginProcess(answer != null ? SUCCESS : LOGIN_FAILED, answer));
   }


   public void miLogout(OnLoginProcessListener listener) {
      post(() -> listener.finishLoginProcess(SUCCESS, null));
   }


   public void miUniPayOnline(Activity activity, MiBuyInfoOnline buyInfo, Bundle bundle, OnPayProcessListener listener) {
      final int code = paidForTest ? SUCCESS : PAY_FAILED;
      post(() -> listener.finishPayProcess(code));
   }


   /**
    * The stand-in has no entrance page of its own.
    */
   public boolean canOpenEntrancePage() {
      return false;
   }


   private static void post(Runnable answer) {
      Looper looper = Looper.myLooper();
      if (looper == null) {
         answer.run();
      } else {
         new Handler(looper).post(answer);
      }
   }
}
