/*
 * Builds a three-column grid row for one skill: the icon spans two rows, with a name label and a
 * live "level / cap" label beside it. Both label colours are chosen once, at construction. On each
 * draw the row adds a hint at its lower right. The hint is either the number of levels above the
 * player's stored value or "(+)" when another level can be taken. refreshLevel keeps the row's
 * level and the icon's copy in step.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import com.weldarix.battle.skill.SkillInfo;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.ui.widget.RefreshingIcon;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget2;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

public final class CharacterShelfItem extends ShelfItem {
   public SkillInfo data;
   public int level;

   public CharacterShelfItem(Style theme, SkillInfo skill, ItemPainter painter) {
      super(theme);
      int levelColor = 13421772;
      int nameColor = 65280;
      this.data = skill;
      this.setLayoutManager(new GridAlgorithm(3));
      CharacterIcon icon = new CharacterIcon(com.weldarix.render.theme.Theme.INSTANCE.okButtonStyle, skill, painter);
      CellParams params = new CellParams();
      params.rowSpan = 2;
      icon.setSkin(params);
      this.addChild(icon);
      // Must run after the icon is added, because refreshLevel writes into child 0 and the branch
      // below reads this.level.
      this.refreshLevel();
      String name = skill.getName();
      // An unlearned skill whose first-level requirement exceeds the player's getIcon value gets
      // the alternate name colour; a learned skill changes the level colour instead.
      if(this.level == 0) {
         if(GameState.INSTANCE.getPlayer().getIcon() < skill.getRequirement(1)) {
            nameColor = 13421772;
         }
      } else {
         levelColor = 65280;
      }

      Label nameLabel = new Label(com.weldarix.render.theme.Theme.INSTANCE.styleWithColor(nameColor), name);
      params = new CellParams();
      params.colSpan = 2;
      params.horizontalAlign = 3;
      params.verticalAlign = 3;
      nameLabel.setSkin(params);
      this.addChild(nameLabel);
      RefreshingIcon levelLabel = new RefreshingIcon(com.weldarix.render.theme.Theme.INSTANCE.styleWithColor(levelColor), new CharacterLabelSource(this, skill));
      params = new CellParams();
      params.colSpan = 2;
      params.horizontalAlign = 3;
      params.verticalAlign = 3;
      levelLabel.setSkin(params);
      this.addChild(levelLabel);
   }

   @Override
   public final void layoutContent(Graphics g, Widget2 root) {
      super.layoutContent(g, root);
      String hint = null;
      Navigator player = GameState.INSTANCE.getPlayer();
      int currentLevel = player.getCostAt(this.data.getSkillLevel());
      // When this.level exceeds the stored value, the gap is shown (level 5 against stored 3 draws
      // "(+2)"). Otherwise "(+)" appears only when getScore is positive and the requirement for
      // currentLevel + 1 is met.
      if(this.level > currentLevel) {
         hint = "(+" + (this.level - currentLevel) + ")";
      } else if(player.getScore() > 0 && player.getIcon() >= this.data.getRequirement(currentLevel + 1)) {
         hint = "(+)";
      }

      if(hint != null) {
         TextFont font = com.weldarix.render.theme.Theme.INSTANCE.emptyFormat;
         font.drawString(g, hint, this.getInnerWidth(), this.getInnerHeight() - font.getLineHeight(), 24);
      }

   }

   /**
    * Re-reads the player's value and copies it into the icon, which must be child 0 or the cast
    * fails.
    */
   public final void refreshLevel() {
      this.level = GameState.INSTANCE.getPlayer().getCostAt(this.data.getSkillLevel());
      ((CharacterIcon)this.getChild(0)).level = this.level;
   }
}
