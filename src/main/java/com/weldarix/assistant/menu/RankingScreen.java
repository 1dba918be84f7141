/*
 * Builds a full-screen leaderboard with one tab per DataBlock. Each tab is a Table whose header
 * lists rank, player and the block's stat columns, and whose rows come from the block's parallel
 * arrays. Each row is tagged with a BaseRecord for its player. Tapping another player's row fills
 * the shared action menu, and the label chosen there decides whether to view the player, send a
 * friend request or write mail. The secondary button opens AssistantMenu and the primary one
 * dismisses the dialog.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.RoleBadge;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.core.data.DataBlock;
import com.weldarix.cache.BaseRecord;
import com.weldarix.cache.SessionState;
import com.weldarix.c.game.GameState;

/**
 * 排行榜
 */
public final class RankingScreen extends BaseDialog implements PositionCallback {

    private GameController game;
    /**
     * One action menu shared by all tabs; its rows are rebuilt on each row tap and its tag carries
     * the chosen player.
     */
    private GameActionHandler mailPanel;
    private TabFolder rankTabs;

    public RankingScreen(GameController gw, byte rankType, DataBlock[] blocks) {
        // rankType 10 selects a dedicated title; any other value uses the generic one.
        super(rankType == 10 ? "南蛮牛人榜" : "排行榜", GameController.getScreenWidth(), GameController.getScreenHeight());

        this.game = gw;
        Widget2 widget = game.getTopWidget();
        if (widget != null && !"".equals(widget.getTitle())) {
            addPrimaryButton(widget.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        addSecondaryButton("我要变强", this);

        mailPanel = new GameActionHandler(game);
        mailPanel.listener = this;

        WidgetContainer body = getBody();
        body.setLayoutManager(new LinearAlgorithm(1));

        rankTabs = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle,
                Theme.INSTANCE.navStyleAlt, 1);
        body.addChild(rankTabs);

        // Every array in a block is indexed by row, except titles, which is a flat row-major list
        // of stat values.
        for (int j = 0; j < blocks.length; j++) {
            DataBlock block = blocks[j];
            int[] rank = block.intValues;
            int[] playerId = block.intValues2;
            String[] name = block.stringValues;
            byte[] rankRace = block.byteValues;
            short[] rankLevel = block.shortValues;
            int[] rankScore = block.indexValues;
            String[] rankColumn = block.labels;
            String[] rankValues = block.titles;

            Table statGrid = new Table(Theme.INSTANCE.headerStyle,
                    Theme.INSTANCE.gridStyle, Theme.INSTANCE.cardStyle);
            statGrid.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
            statGrid.listener = this;

            WidgetContainer header = statGrid.header;
            // 排名
            header.setLayoutManager(new GridAlgorithm(rankColumn.length * 3 + 7));
            header.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "排名"));
            // 玩家
            Label label = new Label(Theme.INSTANCE.tagPlainStyle, "玩家");
            CellParams cellParams = new CellParams();
            cellParams.colSpan = 6;
            label.setSkin(cellParams);
            header.addChild(label);
            // 统计项目
            for (int j1 = 0; j1 < rankColumn.length; j1++) {
                label = new Label(Theme.INSTANCE.tagPlainStyle, rankColumn[j1]);
                cellParams = new CellParams();
                cellParams.colSpan = 3;
                label.setSkin(cellParams);
                header.addChild(label);
            }

            // 逐行添加结果
            TableView statBody = statGrid.body;
            for (int j1 = 0; j1 < rank.length; j1++) {
                // 跳过空排名
                if (rank[j1] == 0) continue;
                TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
                row.setLayoutManager(new GridAlgorithm(rankColumn.length * 3 + 7));

                BaseRecord namecard = new BaseRecord(playerId[j1], name[j1], rankLevel[j1], rankRace[j1], "");

                // 1.排名
                label = new Label(Theme.INSTANCE.pressedTileStyle, rank[j1] == -1 ? "...." : Integer.toString(rank[j1]));
                row.addChild(label);

                // 2.玩家名片
                RoleBadge badge = new RoleBadge(namecard);
                cellParams = new CellParams();
                cellParams.colSpan = 6;
                cellParams.horizontalAlign = 0;
                badge.setSkin(cellParams);
                row.addChild(badge);

                // 3.统计项目
                for (int j2 = 0; j2 < rankColumn.length; j2++) {
                    // Only the last stat column is colored, using this row's rankScore as the
                    // color.
                    Style styleColumn = j2 == rankColumn.length - 1 ? Theme.INSTANCE.styleWithColor(rankScore[j1]) : Theme.INSTANCE.pressedTileStyle;
                    // Row j1, column j2 lives at j2 + j1 * columns, for example with 2 columns row
                    // 3 column 1 is index 7.
                    label = new Label(styleColumn, rankValues[j2 + j1 * rankColumn.length]);
                    cellParams = new CellParams();
                    cellParams.colSpan = 3;
                    label.setSkin(cellParams);
                    row.addChild(label);
                }

                // 保存玩家
                row.setTag(namecard);

                statBody.addRow(row);
            }

            rankTabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, blocks[j].name), statGrid);
        }
        rankTabs.selectTab(0);
    }

    @Override
    public final void placeItem(Widget target, int listCursor) {
        if (target instanceof Table) {
            TableView statBody = ((Table)target).body;
            TableRow row = (TableRow)statBody.getRow(statBody.selectedIndex);
            BaseRecord p = (BaseRecord)row.getTag();
            // Tapping your own row does nothing.
            if (p.getId() != GameState.INSTANCE.getPlayer().getEntityId()) {
                mailPanel.list.clearRows();
                mailPanel.addItem("查看");
                // The friend option appears only when the player's id is not already in
                // SessionState's primary set.
                if (!SessionState.INSTANCE.getPrimary().contains(p.getId())) {
                    mailPanel.addItem("加好友");
                }
                mailPanel.addItem("发信件");
                mailPanel.setTag(p);
                mailPanel.showIn(game);
            }
        } else if (target == mailPanel) { // 操作菜单
            // The menu is dismissed first, and its tag is read back to recover the player chosen
            // in the row branch.
            mailPanel.dismiss();
            BaseRecord p = (BaseRecord)mailPanel.getTag();
            if ("查看".equals(mailPanel.getSelected())) {
                mailPanel.sendViewPlayer(p.getId());
            } else if ("加好友".equals(mailPanel.getSelected())) {
                mailPanel.sendAddFriend(p.getId(), p.getName());
            }
            else if ("发信件".equals(mailPanel.getSelected())) {
                mailPanel.writeMail(p.getName());
            }
        } else if (target == primaryButton) { // 返回
            // Back calls dismiss on this dialog rather than closing the top screen through the
            // controller.
            dismiss();
        } else if (target == secondaryButton) { // 我要变强
            game.addChild(new AssistantMenu(game));
        }
    }

}
