/*
 * Shows a half-width list of member records. Selecting a row other than the player's own opens a
 * GameActionHandler menu offering 查看, plus 加好友 when the id is not in the session's primary set.
 * The selected Record rides along as the menu's tag, and the chosen entry sends a view or
 * add-friend request for that record.
 */
package com.weldarix.assistant.menu;

import com.weldarix.cache.Record;
import com.weldarix.cache.SessionState;
import com.weldarix.c.game.GameState;
import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;

/** 参战席位成员列表 */
public final class MemberDetailWindow extends BaseDialog implements PositionCallback {
    private GameController owner;
    /**
     * Public and never filled in this class; each row must carry a Record tag because placeItem
     * casts it.
     */
    public TableView list;
    private GameActionHandler detailPanel;
    public MemberDetailWindow(GameController app) {
        // Half the screen width and screen height minus 32, then centred on the screen by
        // setCenter below.
        super("参战席位", GameController.getScreenWidth() >> 1, GameController.getScreenHeight() - 32);
        owner = app;
        WidgetContainer body = getBody();
        body.setLayoutManager(new LinearAlgorithm(1));
        list = new TableView(Theme.INSTANCE.emptyStyle);
        list.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        list.selectionListener = this;
        body.addChild(list);
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        detailPanel = new GameActionHandler(app);
        detailPanel.listener = this;
    }

    /** 处理成员选择与操作菜单 */
    @Override
    public final void placeItem(Widget sender, int eventType) {
        if (sender == list) {
            Record selected = (Record) list.getRow(list.selectedIndex).getTag();
            // Selecting the player's own row opens no menu.
            if (selected.getId() != GameState.INSTANCE.getPlayer().getEntityId()) {
                // Menu rows are cleared first so entries from an earlier selection do not pile up.
                detailPanel.list.clearRows();
                detailPanel.addItem("查看");
                if (!SessionState.INSTANCE.getPrimary().contains(selected.getId())) {
                    detailPanel.addItem("加好友");
                }
                detailPanel.setTag(selected);
                detailPanel.showIn(owner);
            }
        } else if (sender == detailPanel) {
            // The menu closes before acting; an entry matching neither label only closes it.
            detailPanel.dismiss();
            Record select = (Record) detailPanel.getTag();
            String s = detailPanel.getSelected();
            if ("查看".equals(s)) {
                detailPanel.sendViewPlayer(select.getId());
            } else if ("加好友".equals(s)) {
                detailPanel.sendAddFriend(select.getId(), select.getName());
            }
        }
    }
}
