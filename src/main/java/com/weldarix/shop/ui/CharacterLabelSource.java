/*
 * Supplies the "level / cap" text for a CharacterShelfItem's level row, reading the owner's level
 * field on every getText call.
 */
package com.weldarix.shop.ui;

import com.weldarix.battle.skill.SkillInfo;
import com.weldarix.ui.widget.TextSource;

final class CharacterLabelSource implements TextSource {
   final SkillInfo data;
   final CharacterShelfItem owner;

   CharacterLabelSource(CharacterShelfItem owner, SkillInfo data) {
      this.owner = owner;
      this.data = data;
   }

   @Override
   public final String getText() {
      return this.owner.level + " / " + this.data.getLevelCap();
   }
}
