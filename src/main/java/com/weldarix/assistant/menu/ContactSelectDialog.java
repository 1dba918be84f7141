/*
 * A contact picker with three tabs: recent contacts from RecentContacts, then the primary and
 * tertiary SessionState lists. Each tab is a TableView of RoleBadge rows tagged with their
 * BaseRecord. Picking a row enables the select button. Pressing the button calls the sink passed
 * to the constructor with this dialog and action 1, so the sink can read the choice through
 * getSelectedName. Switching tabs enables the button only if the new tab's list already has a
 * selection.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.cache.BaseRecord;
import com.weldarix.cache.RecentContacts;
import com.weldarix.cache.SessionState;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;
import com.weldarix.shop.ui.RoleBadge;
import com.weldarix.ui.widget.BaseDialog;

import java.util.Vector;

public final class ContactSelectDialog extends BaseDialog implements PositionCallback {
    /**
     * Receives placeItem(this, 1) when the select button is pressed.
     */
    private PositionCallback listener;
    private TabFolder tabs;
    private TableView historyList;
    private TableView friendList;
    private TableView familyList;
    private MediaItem selectButton;

    public ContactSelectDialog(PositionCallback sink) {
        // Width is three fifths of the screen, so an 800-pixel screen gives 480, and the dialog is
        // centered on the screen.
        super("通讯录", GameController.getScreenWidth() * 3 / 5, GameController.getScreenHeight());
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.listener = sink;
        WidgetContainer rowPanel = getBody();
        rowPanel.setLayoutManager(new GridAlgorithm(1));

        this.tabs = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 1);
        this.tabs.listener = this;
        CellParams tabLayout = new CellParams();
        tabLayout.rowSpan = 6;
        tabLayout.horizontalAlign = 3;
        tabLayout.verticalAlign = 3;
        this.tabs.setSkin(tabLayout);
        rowPanel.addChild(this.tabs);
        // One CellParams object is shared by the badges of all three lists.
        CellParams rowLayout = new CellParams();
        rowLayout.horizontalAlign = 0;
        rowLayout.verticalAlign = 1;

        this.historyList = new TableView(Theme.INSTANCE.emptyStyle);
        this.historyList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        this.historyList.selectionListener = this;
        this.tabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "历史"), this.historyList);
        // Rows follow the Vector's element order, and each row is tagged with its BaseRecord so
        // getSelectedName can read it back.
        Vector history = RecentContacts.INSTANCE.getItems();
        for (int i = 0; i < history.size(); i++) {
            BaseRecord record = (BaseRecord) history.elementAt(i);
            TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
            row.setLayoutManager(new GridAlgorithm(1));
            RoleBadge badge = new RoleBadge(record);
            badge.setSkin(rowLayout);
            row.addChild(badge);
            row.setTag((Object) record);
            this.historyList.addRow(row);
        }

        this.friendList = new TableView(Theme.INSTANCE.emptyStyle);
        this.friendList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        this.friendList.selectionListener = this;
        this.tabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "好友"), this.friendList);
        Vector friends = SessionState.INSTANCE.getPrimary().getItems();
        for (int i = 0; i < friends.size(); i++) {
            BaseRecord record = (BaseRecord) friends.elementAt(i);
            TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
            row.setLayoutManager(new GridAlgorithm(1));
            RoleBadge badge = new RoleBadge(record);
            badge.setSkin(rowLayout);
            row.addChild(badge);
            row.setTag((Object) record);
            this.friendList.addRow(row);
        }

        this.familyList = new TableView(Theme.INSTANCE.emptyStyle);
        this.familyList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        this.familyList.selectionListener = this;
        this.tabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "族员"), this.familyList);
        Vector family = SessionState.INSTANCE.getTertiary().getItems();
        for (int i = 0; i < family.size(); i++) {
            BaseRecord record = (BaseRecord) family.elementAt(i);
            TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
            row.setLayoutManager(new GridAlgorithm(1));
            RoleBadge badge = new RoleBadge(record);
            badge.setSkin(rowLayout);
            row.addChild(badge);
            row.setTag((Object) record);
            this.familyList.addRow(row);
        }

        this.selectButton = new MediaItem(Theme.INSTANCE.cardStyle, "选择");
        this.selectButton.setPlayer(this);
        // Starts disabled because no row is selected yet.
        this.selectButton.setEnabled(false);
        rowPanel.addChild(this.selectButton);
        this.tabs.selectTab(0);
    }

    /**
     * Tab indexes 0, 1 and 2 pick the history, friend and family list. The method returns an empty
     * string when the selected index has no row.
     */
    public final String getSelectedName() {
        TableView list = null;
        switch (this.tabs.selected) {
            case 0:
                list = this.historyList;
                break;
            case 1:
                list = this.friendList;
                break;
            case 2:
                list = this.familyList;
                break;
        }
        TableRow row = list.getRow(list.selectedIndex);
        return row == null ? "" : ((BaseRecord) row.getTag()).getName();
    }

    @Override
    public final void placeItem(Widget widget, int action) {
        // Any row selection in any list enables the button.
        if (widget instanceof TableView) {
            this.selectButton.setEnabled(true);
        }
        // These are independent ifs, not else-ifs, so a single call can pass more than one check.
        if (widget == this.tabs) {
            TableView list = null;
            switch (this.tabs.selected) {
                case 0:
                    list = this.historyList;
                    break;
                case 1:
                    list = this.friendList;
                    break;
                case 2:
                    list = this.familyList;
                    break;
            }
            // A negative selectedIndex means the newly shown list has no selection, which keeps
            // the button disabled.
            this.selectButton.setEnabled(list.selectedIndex >= 0);
        }
        if (widget == this.selectButton) {
            // Hands control back to the sink. The sink reads the choice itself through
            // getSelectedName.
            this.listener.placeItem(this, 1);
        }
    }
}
