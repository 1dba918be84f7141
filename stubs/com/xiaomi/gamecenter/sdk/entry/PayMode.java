package com.xiaomi.gamecenter.sdk.entry;

/**
 * STAND-IN for the Xiaomi game-center SDK: the billing mode.
 */
public enum PayMode {
   custom
}
