/*
 * Static holder for a shared array of sprite images, with a private random number source.
 */
package com.weldarix.battle.render;

import app.ui.Image;

import java.util.Random;

public final class SpriteTable {
  public static Image[] sprites;
  private static Random random = new Random();
}
