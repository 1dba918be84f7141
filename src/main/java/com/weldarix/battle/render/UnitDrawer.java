/*
 * Declares the drawing operations for battle units: stepping a play-once animation, text callouts,
 * name and bar overlays, marker extras, and sprite drawing culled against a view rectangle given
 * as left, top, right and bottom.
 */
package com.weldarix.battle.render;

import app.ui.Graphics;

import com.weldarix.game.unit.Entity;
import com.weldarix.c.game.Locatable;

public interface UnitDrawer {
   void drawNextFrame(Graphics graphics);

   void drawTextTag(Graphics graphics, String text, int x, int y, int color);

   void drawUnit(com.weldarix.c.game.Actor entity, Graphics graphics);

   void drawUnitIfVisible(Locatable sprite, Graphics graphics, int viewLeft, int viewTop, int viewRight, int viewBottom);

   void drawUnitExtras(com.weldarix.c.game.Actor entity, Graphics graphics);

   void drawSpriteLayers(Locatable sprite, Graphics graphics, int viewLeft, int viewTop, int viewRight, int viewBottom);
}
