/*
 * Draws an Action centred at a point, then an availability overlay. A skill action is drawn with
 * ItemPainter at the player's level, and an item action with ItemSlotView and its count.
 * Unavailable actions get a shadow. Available ones get a border when not ready and, while getCost
 * is under 100, a tiled fill whose height shrinks as the cost rises.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import com.weldarix.c.action.Action;
import com.weldarix.c.action.ConfigAction;
import com.weldarix.c.action.ItemAction;
import com.weldarix.battle.skill.SkillInfo;
import com.weldarix.c.game.GameState;
import com.weldarix.item.Article;
import com.weldarix.device.DeviceInfo;
import com.weldarix.game.ui.GameScreen;

public final class ItemRenderer {
   private ItemSlotView countPainter = new ItemSlotView(0);
   private ItemPainter gemPainter = new ItemPainter();

   public final void render(Graphics g, Action action, int x, int y) {
      switch(action.getWeight()) {
      case 1:
         ConfigAction configAction = (ConfigAction)action;
         SkillInfo skill = configAction.getConfig();
         int level = GameState.INSTANCE.getPlayer().getCostAt(configAction.getConfig().getSkillLevel());
         this.gemPainter.drawItem(g, skill, level, x, y);
         break;
      case 2:
         ItemAction itemAction = (ItemAction)action;
         Article article = GameState.INSTANCE.getBank().getArticle(itemAction.getItemId());
         this.countPainter.drawCell(g, article, Integer.toString(itemAction.countItems()), x, y, false);
      }

      if(action.isAvailable()) {
         boolean ready = action.isReady();
         if(!ready) {
            g.drawImage(GameScreen.PANEL_BORDER, x, y, 3);
         }

         if(action.getCost() < 100) {
            if(ready) {
               g.drawImage(GameScreen.PANEL_FILL, x, y, 3);
            }

            int width = GameScreen.PANEL_FILL.bitmap.getWidth();
            int half = width >> 1;
            // getCost acts as a percentage of the panel width. With width 40 and cost 25, filled
            // is 10, so a 40 by 30 strip is tiled from the top-left corner. At 100 or more this
            // block is skipped entirely.
            int filled = action.getCost() * width / 100;
            if(filled < width) {
               DeviceInfo.drawTiled(g, GameScreen.PANEL_FILL, x - half, y - half, width, width - filled);
            }
         }
      } else {
         g.drawImage(GameScreen.PANEL_SHADOW, x, y, 3);
      }

   }
}
