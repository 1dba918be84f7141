/*
 * Draws one skill's icon centred in the widget through a shared ItemPainter, with a level number
 * beside it. The level starts as the player's value for the skill's level key and is changed only
 * when CharacterShelfItem.refreshLevel writes it.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import com.weldarix.battle.skill.SkillInfo;
import com.weldarix.c.game.GameState;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Widget;

public final class CharacterIcon extends Widget {
   protected ItemPainter painter;
   private SkillInfo data;
   public int level;

   public CharacterIcon(Style theme, SkillInfo data, ItemPainter painter) {
      super(theme);
      this.data = data;
      this.painter = painter;
      this.level = GameState.INSTANCE.getPlayer().getCostAt(data.getSkillLevel());
   }

   @Override
   protected final void layoutContent(Graphics g, Widget2 root) {
      this.painter.drawItem(g, this.data, this.level, this.getWidth() >> 1, this.getHeight() >> 1);
   }
}
