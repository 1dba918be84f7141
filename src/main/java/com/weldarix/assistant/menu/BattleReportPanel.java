/*
 * Builds the battlefield sign-up dialog and handles its buttons. The constructor fills a table: an
 * optional first row for the invasion event, taken from the settings period list, then one row per
 * inventory entry. Each entry row is tagged with its InfoEntry, so later lookups go through the
 * row itself. The invaded flag records whether the extra row exists. placeItem uses it to turn the
 * selected row index back into an entry index for the sign-up packet, and to choose where the
 * rules text comes from. A refreshing icon backed by CurrentBattleLabel shows the entry the player
 * is currently signed up for.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.settings.ui.MessageDialog;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.RefreshingIcon;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.c.game.GameState;
import com.weldarix.game.info.InfoEntry;
import com.weldarix.game.info.SlotInfo;
import com.weldarix.core.period.ValidityPeriod;
import com.weldarix.core.period.ValidityPeriodList;
import com.weldarix.c.util.StringReplacer;

/**
 * 战场报名面板：展示可报名战场列表并支持报名操作
 */
public final class BattleReportPanel extends BaseDialog implements PositionCallback {
    /** 所属 GameController */
    private GameController owner;
    /** 战场列表面板 */
    private Table listPanel;
    /** 报名按钮 */
    private MediaItem reportButton;
    /** 规则按钮 */
    private MediaItem rulesButton;
    /** 列表首行是否为南蛮入侵 */
    private boolean invaded = false;

    /** 构造战场报名面板 */
    public BattleReportPanel(GameController owner) {
        super("战场报名", GameController.getScreenWidth(), GameController.getScreenHeight());
        this.owner = owner;
        Widget2 from = owner.getTopWidget();
        // Same back-button rule as the other dialogs: the top widget's title if it is non-empty,
        // otherwise the generic label.
        if (from != null && !"".equals(from.getTitle())) {
            addPrimaryButton(from.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        addSecondaryButton("关闭", this);
        WidgetContainer body = this.getBody();
        body.setLayoutManager(new GridAlgorithm(4));
        this.listPanel = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
        this.listPanel.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        CellParams cp = new CellParams();
        cp.colSpan = 4;
        cp.rowSpan = 5;
        cp.horizontalAlign = 3;
        cp.verticalAlign = 3;
        this.listPanel.setSkin(cp);
        body.addChild(this.listPanel);
        WidgetContainer header = this.listPanel.header;
        // The header and every row use a ten-column grid with spans 3, 2, 3 and 2, so the four
        // header labels line up with the four labels added to each row.
        header.setLayoutManager(new GridAlgorithm(10));
        Label nameH = new Label(Theme.INSTANCE.tagPlainStyle, "名称");
        CellParams cp2 = new CellParams();
        cp2.colSpan = 3;
        nameH.setSkin(cp2);
        header.addChild(nameH);
        Label openH = new Label(Theme.INSTANCE.tagPlainStyle, "开放");
        CellParams cp3 = new CellParams();
        cp3.colSpan = 2;
        openH.setSkin(cp3);
        header.addChild(openH);
        Label campH = new Label(Theme.INSTANCE.tagPlainStyle, "阵营");
        CellParams cp4 = new CellParams();
        cp4.colSpan = 3;
        campH.setSkin(cp4);
        header.addChild(campH);
        Label countH = new Label(Theme.INSTANCE.tagPlainStyle, "人数");
        CellParams cp5 = new CellParams();
        cp5.colSpan = 2;
        countH.setSkin(cp5);
        header.addChild(countH);
        InfoEntry[] battles = GameState.INSTANCE.getInventory().entries;
        SlotInfo equip = GameState.INSTANCE.getEquipment();
        short level = GameState.INSTANCE.getPlayer().getIcon();
        TableView listView = this.listPanel.body;
        boolean found = false;
        // The invasion row is added only if a period with exactly this name reports checkStatus()
        // of 0. The loop stops at the first match.
        ValidityPeriodList availability = GameState.INSTANCE.getSettings();
        for (int i = 0; i < availability.items.length; i++) {
            if ("南蛮入侵".equals(availability.items[i].name) && availability.items[i].checkStatus() == 0) {
                found = true;
                break;
            }
        }
        if (found) {
            this.invaded = true;
            // Unlike the entry rows, this row gets no tag, which is why placeItem must handle row
            // 0 separately when invaded is set.
            TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
            listView.addRow(row);
            row.setLayoutManager(new GridAlgorithm(10));
            Label tag = new Label(Theme.INSTANCE.styleWithColor(65280), "南蛮入侵");
            CellParams cp6 = new CellParams();
            cp6.colSpan = 3;
            tag.setSkin(cp6);
            row.addChild(tag);
            // The invasion row's level is fixed at 40. A player value from getIcon() below 40
            // picks one colour, and 40 or more picks the other. The participant count is likewise
            // fixed at 200.
            Label battleLevel = new Label(Theme.INSTANCE.styleWithColor(level < 40 ? 13421772 : 65280),
                    StringReplacer.fillPlaceholder("${0}级", Integer.toString(40)));
            CellParams cp7 = new CellParams();
            cp7.colSpan = 2;
            battleLevel.setSkin(cp7);
            row.addChild(battleLevel);
            Label names = new Label(Theme.INSTANCE.selectedTileStyle, "天下英雄VS南蛮王");
            CellParams cp8 = new CellParams();
            cp8.colSpan = 3;
            names.setSkin(cp8);
            row.addChild(names);
            Label camp = new Label(Theme.INSTANCE.selectedTileStyle, Integer.toString(200));
            CellParams cp9 = new CellParams();
            cp9.colSpan = 2;
            camp.setSkin(cp9);
            row.addChild(camp);
        }
        for (int i = 0; i < battles.length; i++) {
            InfoEntry battle = battles[i];
            TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
            row.setTag(battle);
            listView.addRow(row);
            row.setLayoutManager(new GridAlgorithm(10));
            // The entry whose index equals the equipment's index gets a different name colour from
            // the rest. With equip.index 2, only the third entry's name stands out.
            Label tag = new Label(Theme.INSTANCE.styleWithColor(equip.index == i ? 65280 : 65535), battle.id);
            CellParams cp10 = new CellParams();
            cp10.colSpan = 3;
            tag.setSkin(cp10);
            row.addChild(tag);
            // Same rule as the invasion row, but compared against each entry's own level. With a
            // player value of 30 and an entry level of 35 the lower colour is used, and at 35 or
            // above the other one.
            Label battleLevel = new Label(Theme.INSTANCE.styleWithColor(level < battle.level ? 13421772 : 65280),
                    StringReplacer.fillPlaceholder("${0}级", Integer.toString(battle.level)));
            CellParams cp11 = new CellParams();
            cp11.colSpan = 2;
            battleLevel.setSkin(cp11);
            row.addChild(battleLevel);
            Label names = new Label(Theme.INSTANCE.selectedTileStyle, battle.title + " VS " + battle.description);
            CellParams cp12 = new CellParams();
            cp12.colSpan = 3;
            names.setSkin(cp12);
            row.addChild(names);
            Label camp = new Label(Theme.INSTANCE.selectedTileStyle, battle.kind + " VS " + battle.kind);
            CellParams cp13 = new CellParams();
            cp13.colSpan = 2;
            camp.setSkin(cp13);
            row.addChild(camp);
        }
        // Selecting row 0 means the invasion row starts selected when it exists, and otherwise the
        // first entry.
        listView.setSelectedIndex(0);
        RefreshingIcon refresh = new RefreshingIcon(Theme.INSTANCE.styleWithColor(16776960), new CurrentBattleLabel(this));
        CellParams cp14 = new CellParams();
        cp14.colSpan = 2;
        refresh.setSkin(cp14);
        body.addChild(refresh);
        this.reportButton = new MediaItem(Theme.INSTANCE.cardStyle, "报名");
        this.reportButton.setPlayer(this);
        body.addChild(this.reportButton);
        this.rulesButton = new MediaItem(Theme.INSTANCE.cardStyle, "查看规则");
        this.rulesButton.setPlayer(this);
        body.addChild(this.rulesButton);
    }

    @Override
    public final void placeItem(Widget source, int eventType) {
        if (source == this.primaryButton) {
            this.owner.closeTopScreen();
        } else if (source == this.secondaryButton) {
            this.owner.onExit();
        } else if (source == this.reportButton) {
            // The dialog is dismissed before the packet is sent, so it closes without waiting on
            // any reply.
            this.dismiss();
            // Row 0 with invaded set sends a packet without an index. Every other case sends the
            // entry index, which is the row index less one while the invasion row is shown.
            if (this.invaded && this.listPanel.body.selectedIndex == 0) {
                this.owner.getHost().sendPacket(PacketCodec.encodeInvasionSignUp(), false);
            } else {
                // The entry index is cast to byte, so only indexes up to 127 keep their value.
                this.owner.getHost().sendPacket(PacketCodec.encodeBattlefieldSignUp((byte) (this.listPanel.body.selectedIndex - (this.invaded ? 1 : 0))), false);
            }
        } else if (source == this.rulesButton) {
            TableView body = this.listPanel.body;
            // Same row-0 test as the sign-up branch. For the invasion row, the rules text comes
            // from the settings period found by name, and this search skips the status check used
            // in the constructor.
            if (this.invaded && this.listPanel.body.selectedIndex == 0) {
                ValidityPeriodList periodList = GameState.INSTANCE.getSettings();
                ValidityPeriod invasion = null;
                for (int i = 0; i < periodList.items.length; i++) {
                    if ("南蛮入侵".equals(periodList.items[i].name)) {
                        invasion = periodList.items[i];
                        break;
                    }
                }
                // The dialog is half the screen width and two thirds of its height, with the
                // height computed as height / 3 shifted left by one: a 480-pixel screen gives 160
                // << 1 = 320.
                this.owner.addChild(new MessageDialog(invasion.name, 16776960, invasion.description,
                        GameController.getScreenWidth() >> 1, GameController.getScreenHeight() / 3 << 1, new MediaItem[0]));
                return;
            }
            // Every other row carries its InfoEntry as tag, so the entry is read from the row
            // itself. The dialog uses the entry's id as title and its icon field as body text.
            InfoEntry battle = (InfoEntry)body.getRow(body.selectedIndex).getTag();
            this.owner.addChild(new MessageDialog(battle.id, 16776960, battle.icon,
                    GameController.getScreenWidth() >> 1, GameController.getScreenHeight() / 3 << 1, new MediaItem[0]));
        }
    }
}
