/*
 * Returns the unit's defense as decimal text for a RefreshingIcon on EquipmentDetailScreen; the
 * unit is read again on each getText call.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.unit.Unit;
import com.weldarix.ui.widget.TextSource;

final class DefenseLabel implements TextSource {
   final EquipmentDetailScreen screen;
   final Unit equip;

   DefenseLabel(EquipmentDetailScreen screen, Unit equip) {
      this.screen = screen;
      this.equip = equip;
   }

   @Override
   public final String getText() {
      return Integer.toString(this.equip.getDefense());
   }
}
