/*
 * Supplies label text naming the realm level at startLevel, followed by its mode cast to int.
 */
package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;

/**
 * 当前项标题
 */
final class CurrentItemLabel implements TextSource {
    final RealmScreen state;

    CurrentItemLabel(RealmScreen state) {
        this.state = state;
    }

    @Override
    public final String getText() {
    	// startLevel must be a valid index into realmLevels; the cast makes mode print as a
    	// number.
    	return this.state.realmLevels[this.state.startLevel].name + (int) this.state.realmLevels[this.state.startLevel].mode;
    }
}
