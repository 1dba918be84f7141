/*
 * Formats a unit's speed as a signed whole-number percentage for display.
 */
package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;
import com.weldarix.c.navigation.Navigator;

/**
 * 加成显示：{@link #unit} 的数值相对基准值 60 的百分比偏差，非负时带"+"号。
 */
final class SpeedBonusLabel implements TextSource {
    /** 所属 EquipmentScreen */
    final EquipmentScreen owner;
    /** 要显示加成的实体 */
    final Navigator unit;

    SpeedBonusLabel(EquipmentScreen owner, Navigator unit) {
        this.owner = owner;
        this.unit = unit;
    }

    @Override
    public final String getText() {
        // Integer division truncates toward zero: speed 90 gives "+50", speed 59 gives -100 / 60 =
        // -1, and speed 60 gives "+0".
        int pct = (unit.getSpeed() - 60) * 100 / 60;
        return pct >= 0 ? "+" + pct : Integer.toString(pct);
    }
}
