/*
 * Builds the footer text from the player's count of item 271 and the screen's realm points,
 * re-reading both each time text is requested.
 */
package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;

final class ProtectionLabel implements TextSource {
    final RealmUpgradeScreen realm;

    ProtectionLabel(RealmUpgradeScreen realm) {
        this.realm = realm;
    }

    @Override
    public final String getText() {
        return "境界保护符" + this.realm.player.stepPath.countArticle(271) + "个   境界积分" + this.realm.realmPoints;
    }
}
