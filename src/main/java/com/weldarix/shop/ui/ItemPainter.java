/*
 * Paints a skill entry centred on a point in three layers: the skill icon, its level number, then
 * the frame image on top. The frame is fetched once per painter, and its width positions the
 * number.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.battle.skill.SkillInfo;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.IconCache;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.TextFont;

/**
 * Draws a skill icon with its level number and a frame on top.
 */
public final class ItemPainter {
   private Image background = ImageCache.INSTANCE.getJet(36, true);
   private final int frameWidth;

   public ItemPainter() {
      this.frameWidth = this.background.bitmap.getWidth();
   }

   public final void drawItem(Graphics g, SkillInfo gem, int badgeLevel, int cx, int cy) {
      // The frame width is used for both axes. With a 40 px frame at (100,100) and line height 12,
      // half is 20, so the number goes at x = 116 and y = 104.
      int half = this.frameWidth >> 1;

      g.drawImage(IconCache.INSTANCE.getSkillIcon(gem.getSlotIndex()), cx, cy, 3);

      // Level number near the frame's corner
      TextFont badgeFont = Theme.INSTANCE.titleFormat;
      badgeFont.drawString(g, Integer.toString(badgeLevel),
            cx + half - 4,
            half + cy - 4 - badgeFont.getLineHeight(),
            24);

      g.drawImage(this.background, cx, cy, 3);
   }
}
