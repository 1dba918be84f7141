package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * STAND-IN for the Xiaomi game-center SDK: the sign-in (and sign-out) answer.
 */
public interface OnLoginProcessListener {
   void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
