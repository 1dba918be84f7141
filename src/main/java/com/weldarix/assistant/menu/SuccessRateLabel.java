package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;

final class SuccessRateLabel implements TextSource {
    final RealmScreen2 realm;

    SuccessRateLabel(RealmScreen2 realm) {
        this.realm = realm;
    }

    @Override
    public final String getText() {
        // A zero or negative tag is displayed as 100%.
        byte rate = this.realm.currentInfos[this.realm.realmList.selectedIndex].tag;
        return "成功率: " + (rate <= 0 ? 100 : (int) rate) + "%";
    }
}
