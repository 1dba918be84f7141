/*
 * Gives the upgrade cost for the selected realm row: its current info's kind when positive and "0"
 * otherwise, re-read on each request.
 */
package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;

final class NextCostLabel implements TextSource {
    final RealmUpgradeScreen realm;

    NextCostLabel(RealmUpgradeScreen realm) {
        this.realm = realm;
    }

    @Override
    public final String getText() {
        return this.realm.currentInfos[this.realm.realmList.selectedIndex].kind > 0 ? this.realm.currentInfos[this.realm.realmList.selectedIndex].kind + "" : "0";
    }
}
