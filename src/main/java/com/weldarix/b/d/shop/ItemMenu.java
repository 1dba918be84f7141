/*
 * Lays out one MenuEntry per Unit in a flowing container and tracks which entry holds focus. Focus
 * changes come from the entries' tap and drag handlers and are forwarded, with a status code, to
 * the listener, which SelectionScreen sets to itself.
 */
package com.weldarix.b.d.shop;

import com.weldarix.c.save.Unit;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.FlowAlgorithm;
import com.weldarix.render.theme.Theme;

public final class ItemMenu extends WidgetContainer {
    final SelectionScreen owner;
    /**
     * Starts at 0 by Java default, and a negative value means no entry is selected.
     */
    public int selectedIndex;
    PositionCallback listener;

    private ItemMenu(SelectionScreen owner, Unit[] units) {
        super(Theme.INSTANCE.noticeStyle);
        this.owner = owner;
        this.setLayoutManager(new FlowAlgorithm());

        for(int i = 0; i < units.length; i++) {
            this.addChild(new MenuEntry(owner, Theme.INSTANCE.okButtonStyle, units[i], (byte)0));
        }

    }

    ItemMenu(SelectionScreen owner, Unit[] units, byte initialState) {
        this(owner, units);
    }

    @Override
    public final Widget findChildAt(int x, int y) {
        return null;
    }

    // moves the focus to the given entry and notifies the listener with the given status
    public final void setSelectedIndex(int index, int status) {
        // The old entry is unfocused only when the index changes, so selecting the same index
        // again keeps its focus but still notifies.
        if (this.selectedIndex != index && this.selectedIndex >= 0) {
            this.getChild(this.selectedIndex).unfocus();
        }

        this.selectedIndex = index;
        // A negative index clears the selection without focusing anything or notifying the
        // listener.
        if (index >= 0) {
            this.getChild(index).focus();
            if (this.listener != null) {
                // The menu itself is passed, not the entry, so the listener reads selectedIndex to
                // learn which entry was chosen.
                this.listener.placeItem(this, status);
            }
        }

    }
}
