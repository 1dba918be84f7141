/*
 * Builds a full-screen dialog with four tabs, for notices, bonuses, packs and offline experience,
 * and sends every widget callback through placeItem. Choosing a tab asks the host to send the
 * request for that tab's data, and the constructor opens on tab 1. Buying takes two steps: the
 * challenge button checks the selected row's cost against gold or silver and opens a buy/cancel
 * dialog, and the buy button then sends the purchase request. The selector, the action buttons,
 * cardButtons, prices and costs are public and not assigned here, so they must be set before their
 * widgets raise callbacks.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.MultiButtonDialog;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.c.game.GameState;
import com.weldarix.item.Slot;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.pay.ChargeCatalog;

/**
 * 开始征战
 */
public final class ConquestScreen extends BaseDialog implements PositionCallback {
    public Table selector;
    public MediaItem challengeButton;
    public MediaItem buyButton;
    public MediaItem cancelButton;
    public MediaItem claimButton;
    public MediaItem rewardButton;
    /**
     * Each button's tag must be a Byte, which is sent as the argument of request 0x1C when that
     * button fires.
     */
    public MediaItem[] cardButtons;
    /**
     * Parallel to costs and indexed by the selector's selected row; shown as the amount received
     * in the purchase confirmation.
     */
    public int[] prices;
    /**
     * Amount the selected row costs; the challenge button compares it with both gold and silver
     * before offering the purchase.
     */
    public int[] costs;
    private GameController owner;
    private TabFolder tabMenu;
    public WidgetContainer campaignPanel;
    public WidgetContainer bonusPanel;
    public WidgetContainer packPanel;
    public WidgetContainer offlinePanel;

    public ConquestScreen(final GameController owner) {
        super("开始征战天下", GameController.getScreenWidth(), GameController.getScreenHeight());
        this.owner = owner;
        final Widget2 backTarget = owner.getTopWidget();
        // Falls back to the fixed caption when the top widget is null or its title is empty.
        if (backTarget != null && !"".equals(backTarget.getTitle())) {
            this.addPrimaryButton(backTarget.getTitle(), this);
        } else {
            this.addPrimaryButton("返回", this);
        }
        this.addSecondaryButton("关闭", this);
        final WidgetContainer body = this.getBody();
        body.setLayoutManager(new LinearAlgorithm(0));
        this.tabMenu = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 0);
        body.addChild(this.tabMenu);
        // 运营公告
        this.campaignPanel = new WidgetContainer(Theme.INSTANCE.noticeStyle);
        this.campaignPanel.setLayoutManager(new GridAlgorithm(0));
        final RichTextView notice = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, "");
        final CellParams noticeCell = new CellParams();
        noticeCell.horizontalAlign = 1 | 2;
        noticeCell.verticalAlign = 1 | 2;
        notice.setSkin(noticeCell);
        this.campaignPanel.addChild(notice);
        this.tabMenu.addTab(new TabItem(Theme.INSTANCE.panelStyle, "运营公告"), this.campaignPanel);
        // 福利领取
        this.bonusPanel = new WidgetContainer(Theme.INSTANCE.noticeStyle);
        this.bonusPanel.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        this.tabMenu.addTab(new TabItem(Theme.INSTANCE.panelStyle, "福利领取"), this.bonusPanel);
        // 礼包领取
        this.packPanel = new WidgetContainer(Theme.INSTANCE.noticeStyle);
        this.packPanel.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        this.tabMenu.addTab(new TabItem(Theme.INSTANCE.panelStyle, "礼包领取"), this.packPanel);
        // 离线经验
        this.offlinePanel = new WidgetContainer(Theme.INSTANCE.noticeStyle);
        this.tabMenu.addTab(new TabItem(Theme.INSTANCE.panelStyle, "离线经验"), this.offlinePanel);
        this.tabMenu.listener = this;
        // Tab indexes follow the addTab order above, so index 1 is the bonus panel.
        this.tabMenu.selectTab(1);
    }

    @Override
    public final void placeItem(final Widget item, final int event) {
        if (item instanceof TargetWidget) {
            // Event 2 on an item slot opens its detail popup, and only when the slot holds
            // something.
            if (event == 2) {
                final Slot target = ((TargetWidget) item).getTarget();
                if (!target.isEmpty()) {
                    this.owner.addChild(new ItemInfoPopup(target));
                }
            }
        } else if (item == this.tabMenu) {
            // Each tab index maps to its own request, sent with the flag true; any other index
            // sends nothing.
            switch (this.tabMenu.selected) {
                case 0:
                    this.owner.getHost().sendPacket(PacketCodec.encodeQueryServerNotice(), true);
                    break;
                case 1:
                    this.owner.getHost().sendPacket(PacketCodec.encodeRequest0x19(), true);
                    break;
                case 2:
                    this.owner.getHost().sendPacket(PacketCodec.encodeRequest0x1B(), true);
                    break;
                case 3:
                    this.owner.getHost().sendPacket(PacketCodec.encodeRequest0x1D(), true);
                    break;
            }
        } else if (item == this.claimButton) {
            // The tag must be a Byte: a positive value sends request 0x1A, while zero or a
            // negative value starts the payment flow for the owner.
            if ((byte) this.claimButton.getTag() > 0) {
                this.owner.getHost().sendPacket(PacketCodec.encodeRequest0x1A(), true);
            } else {
                ChargeCatalog.startPayment(this.owner);
            }
        } else if (item == this.rewardButton) {
            // Sends the same 0x1A request as the claim button but without checking any tag.
            this.owner.getHost().sendPacket(PacketCodec.encodeRequest0x1A(), true);
        } else if (item == this.challengeButton) {
            final int i = this.selector.body.selectedIndex;
            final Navigator n = GameState.INSTANCE.getPlayer();
            // Either currency alone must cover the cost; for example a cost of 500 with 100 gold
            // and 600 silver passes, while 100 gold and 400 silver opens the recharge hint
            // instead.
            if (this.costs[i] <= n.getGold() || this.costs[i] <= n.getSilver()) {
                // The dialog spans half the screen width and height and reuses buyButton and
                // cancelButton, which are handled by their branches below.
                this.owner.addChild(new MultiButtonDialog("离线经验", StringReplacer.fillPlaceholders("[i=3][/i][#=dddd00]${0}[/#] 购买 [i=4][/i][#=dd00dd]${1}[/#]", new String[]{TextFormat.formatGrouped(this.costs[i]), TextFormat.formatGrouped(this.prices[i])}), new MediaItem[]{buyButton, cancelButton}, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1));
            } else {
                this.owner.addChild(new RechargeHintDialog(this.owner, (byte) 3));
            }
        } else if (item == this.buyButton) {
            // Sends the selected row as a byte, plays jingle 0, then goes back to close
            // the confirmation.
            this.owner.getHost().sendPacket(PacketCodec.encodeRequest0x18((byte) this.selector.body.selectedIndex), true);
            GameState.INSTANCE.getSound().playJingle(0);
            this.owner.closeTopScreen();
        } else if (item == this.cancelButton) {
            // Cancel and the primary button both just close the top screen; the secondary button
            // instead exits through the owner.
            this.owner.closeTopScreen();
        } else if (item == this.primaryButton) {
            this.owner.closeTopScreen();
        } else {
            if (item == this.secondaryButton) {
                this.owner.onExit();
                return;
            }
            // Any other widget is matched against the card buttons; the first match sends its tag
            // and returns, and an unmatched widget is ignored.
            for (int j = 0; j < this.cardButtons.length; ++j) {
                if (item == this.cardButtons[j]) {
                    final Byte b = (Byte) this.cardButtons[j].getTag();
                    this.owner.getHost().sendPacket(PacketCodec.encodeRequest0x1C(b.byteValue()), true);
                    return;
                }
            }
        }
    }
}
