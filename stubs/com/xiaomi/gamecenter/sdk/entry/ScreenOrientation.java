package com.xiaomi.gamecenter.sdk.entry;

/**
 * STAND-IN for the Xiaomi game-center SDK: the screen orientation.
 */
public enum ScreenOrientation {
   horizontal
}
