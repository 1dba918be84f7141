package com.xiaomi.gamecenter.sdk;

/**
 * STAND-IN for the Xiaomi game-center SDK: the payment answer.
 */
public interface OnPayProcessListener {
   void finishPayProcess(int code);
}
