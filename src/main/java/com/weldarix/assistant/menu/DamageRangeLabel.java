/*
 * Builds the damage text for the equipment detail screen: attack and magic attack, each cast to
 * int and joined by " ~ ", read again from the unit on every getText call.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.unit.Unit;
import com.weldarix.ui.widget.TextSource;

final class DamageRangeLabel implements TextSource {
   final EquipmentDetailScreen screen;
   final Unit equip;

   DamageRangeLabel(EquipmentDetailScreen screen, Unit equip) {
      this.screen = screen;
      this.equip = equip;
   }

   @Override
   public final String getText() {
      return (int)this.equip.getAttack() + " ~ " + (int)this.equip.getMagicAttack();
   }
}
