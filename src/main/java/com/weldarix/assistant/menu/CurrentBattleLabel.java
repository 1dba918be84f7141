/*
 * Supplies the text for the refreshing label on the battlefield sign-up panel. It returns the name
 * of the entry at the equipment's index plus the time since its timestamp, or an empty string when
 * the equipment is not valid.
 */
package com.weldarix.assistant.menu;

import com.weldarix.render.theme.TextFormat;
import com.weldarix.ui.widget.TextSource;
import com.weldarix.c.game.GameState;
import com.weldarix.game.info.InfoEntry;
import com.weldarix.game.info.SlotInfo;

/**
 * 当前报名的战场信息显示
 */
final class CurrentBattleLabel implements TextSource {
    /** 所属 BattleReportPanel */
    final BattleReportPanel panel;

    CurrentBattleLabel(BattleReportPanel panel) { this.panel = panel; }

    @Override
    public final String getText() {
        SlotInfo equip = GameState.INSTANCE.getEquipment();
        String result;
        if (!equip.isValid()) {
            result = "";
        } else {
            InfoEntry[] battles = GameState.INSTANCE.getInventory().entries;
            // An empty entry list also yields an empty string, so no index is read then.
            result = battles.length == 0 ? "" : battles[equip.index].id + " " + TextFormat.formatSince(equip.timestamp);
        }
        return result;
    }
}
