/*
 * Gives the success-rate text for the selected realm row from its current info's value.
 */
package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;

final class SuccessRateLabel implements TextSource {
    final RealmUpgradeScreen realm;

    SuccessRateLabel(RealmUpgradeScreen realm) {
        this.realm = realm;
    }

    @Override
    public final String getText() {
        // A zero or negative value is displayed as 100%.
        int rate = this.realm.currentInfos[this.realm.realmList.selectedIndex].value;
        // A value of 65 shows 65%, while 0 shows 100%.
        return "成功率: " + (rate <= 0 ? 100 : rate) + "%";
    }
}
