/*
 * Builds the family screen: a member table on top, then a six-column info grid with action
 * buttons, and asks the server for family data as the constructor's last step. refreshFamilyInfo
 * fills the labels and sets which buttons are visible from SessionState and the player. It also
 * rebuilds one table row per member record, with that record as the row's tag. placeItem is the
 * single click handler for every button, the table and the member action popup. Popup actions read
 * the member back from the row at the table's selectedIndex.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.ConfirmDialog;
import com.weldarix.ui.widget.MultiButtonDialog;
import com.weldarix.shop.ui.RoleBadge;
import com.weldarix.cache.Record;
import com.weldarix.cache.SessionState;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;

import java.util.Vector;

/**
 * 我的家族界面.
 * 展示家族信息与成员列表.
 */
public final class FamilyScreen extends BaseDialog implements PositionCallback {
    /**
     * Owning controller, used to stack and close screens and to reach the connection that sends
     * packets.
     */
    private GameController host;
    /**
     * Popup of per-member actions; its list is refilled on each member tap, and its choice is
     * handled in the familyPanel branch of placeItem.
     */
    private GameActionHandler familyPanel;

    private Table memberTable;
    private Label nameLabel, levelLabel, memberCountLabel, activityLabel;
    /**
     * Placed in the info grid; refreshFamilyInfo decides which of these four are visible.
     */
    private MediaItem noticeButton, editNoticeButton, leaveButton,
            upgradeButton;
    /**
     * Never added to this screen's body; they are handed to dialogs opened from placeItem, and
     * cancelButton is shared by the leave and upgrade dialogs.
     */
    private MediaItem cancelButton, confirmButton, upgradeConfirmButton;

    /**
     * 构造家族面板.
     */
    public FamilyScreen(GameController host) {
        super("我的家族", GameController.getScreenWidth(), GameController.getScreenHeight());
        this.host = host;

        Widget2 ref = host.getTopWidget();
        // The back button reuses the previous screen's title as its caption. If there is no
        // previous screen, or its title is empty, it falls back to "返回".
        if (ref == null || "".equals(ref.getTitle())) {
            addPrimaryButton("返回", this);
        } else {
            addPrimaryButton(ref.getTitle(), this);
        }
        // placeItem answers this button by sending request 0x2005.
        addSecondaryButton("家族", this);

        familyPanel = new GameActionHandler(host);
        // Points the popup's listener at this screen, matching the familyPanel branch of
        // placeItem.
        familyPanel.listener = this;

        WidgetContainer body = getBody();
        body.setLayoutManager(new LinearAlgorithm(0));

        memberTable = new Table(Theme.INSTANCE.toastStyle,
                Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
        memberTable.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        // placeItem handles taps on this table in its memberTable branch.
        memberTable.listener = this;
        body.addChild(memberTable);

        WidgetContainer header = memberTable.header;
        // Four columns: the 玩家 header spans 3 and 活跃 takes the last, matching each member row (a
        // badge spanning 3 plus one value label).
        header.setLayoutManager(new GridAlgorithm(4));

        Label label = new Label(Theme.INSTANCE.tagPlainStyle, "玩家");
        CellParams cellPos = new CellParams();
        cellPos.colSpan = 3;
        label.setSkin(cellPos);
        header.addChild(label);
        label = new Label(Theme.INSTANCE.tagPlainStyle, "活跃");
        header.addChild(label);

        WidgetContainer content = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        // Six columns: each info row is a caption in one cell plus a value label spanning 5, and
        // each action button spans 3, so two buttons fit per row.
        content.setLayoutManager(new GridAlgorithm(6));
        body.addChild(content);

        TextFont font = Theme.INSTANCE.defaultPadding
                .copy();
        font.setColor(0x00FF00);
        // The copied font gets colour 0x00FF00 and is wrapped with emptyAttr into infoStyle, which
        // all four value labels share.
        final Style infoStyle = new Style(new Transform[] {
                Theme.INSTANCE.emptyAttr }, new TextFont[] {
                font });

        label = new Label(Theme.INSTANCE.selectedTileStyle, "名称");
        content.addChild(label);
        // Value labels start empty; refreshFamilyInfo sets their text.
        nameLabel = new Label(infoStyle, "");
        cellPos = new CellParams();
        cellPos.colSpan = 5;
        cellPos.horizontalAlign = 3;
        nameLabel.setSkin(cellPos);
        content.addChild(nameLabel);

        label = new Label(Theme.INSTANCE.selectedTileStyle, "等级");
        content.addChild(label);
        levelLabel = new Label(infoStyle, "");
        cellPos = new CellParams();
        cellPos.colSpan = 5;
        cellPos.horizontalAlign = 3;
        levelLabel.setSkin(cellPos);
        content.addChild(levelLabel);

        label = new Label(Theme.INSTANCE.selectedTileStyle, "人数");
        content.addChild(label);
        memberCountLabel = new Label(infoStyle, "");
        cellPos = new CellParams();
        cellPos.colSpan = 5;
        cellPos.horizontalAlign = 3;
        memberCountLabel.setSkin(cellPos);
        content.addChild(memberCountLabel);

        label = new Label(Theme.INSTANCE.selectedTileStyle, "活跃");
        content.addChild(label);
        activityLabel = new Label(infoStyle, "");
        cellPos = new CellParams();
        cellPos.colSpan = 5;
        cellPos.horizontalAlign = 3;
        activityLabel.setSkin(cellPos);
        content.addChild(activityLabel);

        noticeButton = new MediaItem(Theme.INSTANCE.cardStyle, "查看公告");
        noticeButton.setPlayer(this);
        cellPos = new CellParams();
        cellPos.colSpan = 3;
        noticeButton.setSkin(cellPos);
        content.addChild(noticeButton);

        editNoticeButton = new MediaItem(Theme.INSTANCE.cardStyle, "编辑公告");
        editNoticeButton.setPlayer(this);
        cellPos = new CellParams();
        cellPos.colSpan = 3;
        editNoticeButton.setSkin(cellPos);
        content.addChild(editNoticeButton);

        leaveButton = new MediaItem(Theme.INSTANCE.cardStyle, "离开家族");
        leaveButton.setPlayer(this);
        cellPos = new CellParams();
        cellPos.colSpan = 3;
        leaveButton.setSkin(cellPos);
        content.addChild(leaveButton);

        upgradeButton = new MediaItem(Theme.INSTANCE.cardStyle, "升级家族");
        upgradeButton.setPlayer(this);
        cellPos = new CellParams();
        cellPos.colSpan = 3;
        upgradeButton.setSkin(cellPos);
        content.addChild(upgradeButton);

        cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
        cancelButton.setPlayer(this);

        confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        confirmButton.setPlayer(this);

        upgradeConfirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        upgradeConfirmButton.setPlayer(this);

        // Sent last, after every widget exists, with the flag true, unlike the member action
        // requests, which pass false.
        host.getHost().sendPacket(PacketCodec.encodeRequest0x2001(), true);
    }

    /**
     * 刷新家族信息.
     */
    public void refreshFamilyInfo() {
        final SessionState session = SessionState.INSTANCE;
        final Navigator player = GameState.INSTANCE.getPlayer();
        // hasName gates the whole info block; without it every label is blanked and all four
        // buttons are hidden.
        if (player.hasName()) {
            nameLabel.setText(player.hint_s);
            levelLabel.setText(Byte.toString(session.getMode()));
            // Shows size over step, e.g. 12 members with step 20 gives "12/20"; step is cast to
            // int before concatenation.
            memberCountLabel.setText(session.getSize() + "/" + (int) session.getStep());
            activityLabel.setText(Integer.toString(session.getTotal()));

            // Flag 64 swaps the pair: when it is set, edit notice is shown and leave is hidden,
            // otherwise the reverse, so exactly one of the two is visible.
            if (player.hasFlag(64)) {
                leaveButton.setVisible(false);
                editNoticeButton.setVisible(true);
            } else {
                leaveButton.setVisible(true);
                editNoticeButton.setVisible(false);
            }
            // Upgrade is offered only while mode is below level, e.g. mode 3 with level 5 shows
            // it, and mode 5 hides it.
            upgradeButton.setVisible(session.getMode() < session.getLevel());

            noticeButton.setVisible(true);
        } else {
            nameLabel.setText("");
            levelLabel.setText("");
            memberCountLabel.setText("");
            activityLabel.setText("");
            leaveButton.setVisible(false);
            noticeButton.setVisible(false);
            editNoticeButton.setVisible(false);
            upgradeButton.setVisible(false);
        }

        TableView tv = memberTable.body;
        // Rows are rebuilt from scratch on each refresh, so repeated calls do not duplicate
        // members.
        tv.clearRows();

        final Vector records = session.getRecords().getItems();
        final Style numStyle = Theme.INSTANCE
                .styleWithColor(0xFF00FF);
        // One row per record, in list order; an empty record list leaves the table with no rows.
        for (int i = 0; i < records.size(); i++) {
            Record member = (Record) records.elementAt(i);
            TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
            row.setLayoutManager(new GridAlgorithm(4));
            RoleBadge family = new RoleBadge(member);
            CellParams cellPos = new CellParams();
            cellPos.colSpan = 3;
            cellPos.horizontalAlign = 0;
            family.setSkin(cellPos);
            row.addChild(family);

            Label valueLabel = new Label(numStyle, Integer
                    .toString(member.getPosition()));
            row.addChild(valueLabel);
            // The record is kept as the row tag; placeItem reads it back by selectedIndex to learn
            // which member was tapped.
            row.setTag(member);
            tv.addRow(row);
        }
    }

    @Override
    public void placeItem(Widget w, int pid) {
        if (w == primaryButton) {
            host.closeTopScreen();
        } else if (w == secondaryButton) {
            host.getHost().sendPacket(PacketCodec.encodeRequest0x2005(), true);
        } else if (w == cancelButton) {
            // Like the back button this closes the top screen; cancel only appears inside the
            // leave and upgrade dialogs added over this screen.
            host.closeTopScreen();
        } else if (w == noticeButton) {
            host.addChild(new ClanNoticeDialog(host, false));
        } else if (w == editNoticeButton) {
            host.addChild(new ClanNoticeDialog(host, true));
        } else if (w == leaveButton) {
            // Leaving goes through a confirm dialog; the request itself is sent from the
            // confirmButton branch.
            host.addChild(new ConfirmDialog(host, "离开家族", new MediaItem[] {
                    confirmButton, cancelButton }));
        } else if (w == upgradeButton) {
            final Navigator player = GameState.INSTANCE.getPlayer();
            final short offset = SessionState.INSTANCE.getOffset();
            int coins = player.getGold();
            // Gold and copper together must cover the upgrade cost: with gold 30, copper 50 and
            // offset 100, 80 < 100 opens the recharge hint instead of the confirm dialog.
            if (coins + player.getCopper() < offset) {
                host.addChild(new RechargeHintDialog(host, (byte) 1));
            } else {
                // The cost is substituted into the ${0} placeholder, and the dialog is sized to
                // half the screen width and height via >> 1.
                host.addChild(new MultiButtonDialog("升级家族",
                        StringReplacer.fillPlaceholder(
                                "[i=1][/i][#=dd0000]${0}[/#]升级家族",
                                Short.toString(offset)),
                        new MediaItem[] { upgradeConfirmButton, cancelButton },
                        GameController.getScreenWidth() >> 1,
                        GameController.getScreenHeight() >> 1));
            }
        } else if (w == upgradeConfirmButton) {
            // The confirm dialog is closed before the upgrade request goes out.
            host.closeTopScreen();
            host.getHost().sendPacket(PacketCodec.encodeRequest0x2004(), true);
        } else if (w == confirmButton) {
            host.closeTopScreen();
            // Uses the same 0x1E02 request as kicking a member, but with the player's own entity
            // id.
            host.getHost().sendPacket(
                    PacketCodec.encodeRequest0x1E02((byte) 1,
                            GameState.INSTANCE.getPlayer().getEntityId()),
                    false);
        } else if (w == memberTable) {
            // Cleared first because the same popup is reused for every member tap.
            familyPanel.list.clearRows();
            Navigator player = GameState.INSTANCE.getPlayer();
            TableView tv = memberTable.body;
            Record member = (Record) tv
                    .getRow(tv.selectedIndex).getTag();
            // Tapping the player's own row builds no popup and shows nothing.
            if (member.getId() != player.getEntityId()) {
                if (member.isActive()) {
                    familyPanel.addItem("查看");
                }
                // Members outside the secondary set get mail, plus chat and team when active;
                // members outside the primary set get add friend.
                if (!SessionState.INSTANCE.getSecondary().contains(
                        member.getId())) {
                    if (member.isActive()) {
                        familyPanel.addItem("聊天");
                        familyPanel.addItem("组队");
                    }
                    familyPanel.addItem("发信件");
                }
                if (!SessionState.INSTANCE.getPrimary().contains(
                        member.getId())) {
                    familyPanel.addItem("加好友");
                }
                // Flag 16 grants role actions: a member of kind 0 can be appointed, and any other
                // kind can be handed leadership or have the role revoked; flag 2 separately grants
                // kick.
                if (player.hasFlag(16)) {
                    if (member.getKind() == 0) {
                        familyPanel.addItem("任命副族长");
                    } else {
                        familyPanel.addItem("转交族长");
                        familyPanel.addItem("撤销职务");
                    }
                }
                if (player.hasFlag(2)) {
                    familyPanel.addItem("踢除族员");
                }
                // Shown whenever the row is not the player's own, even if no option was added.
                familyPanel.showIn(host);
            }
        } else if (w == familyPanel) {
            // The popup is closed before acting on the choice, and the member is read again from
            // the still-selected row.
            host.closeTopScreen();
            String option = familyPanel.getSelected();
            TableView tv = memberTable.body;
            Record member = (Record) tv
                    .getRow(tv.selectedIndex).getTag();
            // 查看 and 聊天 are tested with separate ifs, while the rest form one else-if chain
            // starting at 组队; the option strings all differ, so at most one branch runs.
            if ("查看".equals(option)) {
                familyPanel.sendViewPlayer(member.getId());
            }
            if ("聊天".equals(option)) {
                familyPanel.openPrivateChat(member.getId(), member.getName());
            }
            if ("组队".equals(option)) {
                familyPanel.sendTeamInvite(member.getId());
            } else if ("发信件".equals(option)) {
                familyPanel.writeMail(member.getName());
            } else if ("加好友".equals(option)) {
                familyPanel.sendAddFriend(member.getId(), member.getName());
            } else if ("踢除族员".equals(option)) {
                // The row is removed locally before the kick request is sent, so the list changes
                // without waiting for a refresh.
                tv.removeRow(tv.selectedIndex);
                int id = member.getId();
                host.getHost().sendPacket(PacketCodec.encodeRequest0x1E02((byte) 1, id), false);
            }
            // 职务: 2转交/1任命/0撤销
            else if ("转交族长".equals(option)) {
                int id = member.getId();
                host.getHost().sendPacket(
                        PacketCodec.encodeRequest0x1E04((byte) 1, id, (byte) 2),
                        false);
            } else if ("任命副族长".equals(option)) {
                int id = member.getId();
                host.getHost().sendPacket(
                        PacketCodec.encodeRequest0x1E04((byte) 1, id, (byte) 1),
                        false);
            } else if ("撤销职务".equals(option)) {
                int id = member.getId();
                host.getHost().sendPacket(
                        PacketCodec.encodeRequest0x1E04((byte) 1, id, (byte) 0),
                        false);
            }
        }
    }
}
