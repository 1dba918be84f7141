/*
 * Gives the soul-level text for the selected realm row from its current info's mode, re-read on
 * each request.
 */
package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;

final class SoulLevelLabel implements TextSource {
    final RealmUpgradeScreen realm;

    SoulLevelLabel(RealmUpgradeScreen realm) {
        this.realm = realm;
    }

    @Override
    public final String getText() {
        return "灵魂等级 " + this.realm.currentInfos[this.realm.realmList.selectedIndex].mode;
    }
}
