/*
 * Returns the unit's magic defense, a short, as decimal text for a RefreshingIcon on
 * EquipmentDetailScreen, reading the unit on every getText call.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.unit.Unit;
import com.weldarix.ui.widget.TextSource;

final class ResistLabel implements TextSource {
   final EquipmentDetailScreen screen;
   final Unit equip;

   ResistLabel(EquipmentDetailScreen screen, Unit equip) {
      this.screen = screen;
      this.equip = equip;
   }

   @Override
   public final String getText() {
      return Short.toString(this.equip.getMagicDefense());
   }
}
