package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;

final class SoulLevelLabel implements TextSource {
    final RealmScreen2 realm;

    SoulLevelLabel(RealmScreen2 realm) {
        this.realm = realm;
    }

    @Override
    public final String getText() {
        return "灵魂等级 " + this.realm.currentInfos[this.realm.realmList.selectedIndex].mode;
    }
}
