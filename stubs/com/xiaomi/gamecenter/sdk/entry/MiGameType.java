package com.xiaomi.gamecenter.sdk.entry;

/**
 * STAND-IN for the Xiaomi game-center SDK: the kind of game.
 */
public enum MiGameType {
   online
}
