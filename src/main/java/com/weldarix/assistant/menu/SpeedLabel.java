package com.weldarix.assistant.menu;

import com.weldarix.game.unit.Unit;
import com.weldarix.ui.widget.TextSource;

final class SpeedLabel implements TextSource {
   final EquipmentDetailScreen screen;
   final Unit equip;

   SpeedLabel(EquipmentDetailScreen screen, Unit equip) {
      this.screen = screen;
      this.equip = equip;
   }

   @Override
   public final String getText() {
      // Speed shown as a signed percentage relative to a base of 60
      int percent = (this.equip.getSpeed() - 60) * 100 / 60;
      // Division truncates toward zero. Speed 90 gives "+50", 50 gives "-16", and 60 gives "+0".
      return percent >= 0 ? "+" + percent : Integer.toString(percent);
   }
}
