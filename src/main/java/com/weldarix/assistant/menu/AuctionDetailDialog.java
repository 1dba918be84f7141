/*
 * Builds a dialog for one auction lot: a title in the item's quality color, then a two-column grid
 * with the lot description across both columns and one pair of buttons. Which pair appears depends
 * on whether the lot's title matches the player's label. Every button registers this dialog as its
 * callback, so placeItem sorts clicks by widget identity. Bid and buy-now first check the price
 * against the player's silver and open a recharge hint when it falls short; otherwise they open a
 * confirm dialog whose listeners are built on this dialog. Cancel also asks first, and sell passes
 * the item to a chat panel.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.inventory.Quota;
import com.weldarix.item.Slot;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.ConfirmDialog;
import com.weldarix.ui.widget.MultiButtonDialog;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;

/**
 * 交易行条目弹窗：展示拍卖标的详情，并提供叫卖、撤消、竞价与一口价等操作。
 */
public final class AuctionDetailDialog extends BaseDialog implements PositionCallback {

    /**
     * Only the pair for the current case is created, so the other two fields stay null and never
     * match a clicked widget in placeItem.
     */
    private MediaItem sellButton;
    private MediaItem cancelButton;

    private MediaItem bidButton;

    private MediaItem buyNowButton;

    /**
     * The lot being shown. Its title picks the owner buttons, its label drives cancel and bid
     * visibility, cap is the buy-now price and template is the item.
     */
    Quota auction;

    GameController owner;

    public AuctionDetailDialog(GameController owner, Quota auction) {
        // The dialog is three fifths of the screen wide and four fifths high. The division runs
        // before the shift, so a 320-pixel height gives 320 / 5 = 64, and 64 << 2 = 256.
        super(TooltipText.describeStack(auction.template),
              GameController.getScreenWidth() * 3 / 5,
              GameController.getScreenHeight() / 5 << 2);
        this.setCenter(GameController.getScreenWidth() >> 1,
                       GameController.getScreenHeight() >> 1);
        this.owner = owner;
        this.auction = auction;
        // The stock title is swapped for a label in the quality color. It keeps the old text and
        // top and is centered as (dialog width - label width) >> 1; for example, (300 - 100) >> 1
        // = 100. It is stored back in titleLabel so later uses see the new label.
        removeChild(this.titleLabel);
        Style theme = Theme.INSTANCE.tagStyle.copy();
        TextFont font = theme.getFont(0);
        font.setColor(TooltipText.qualityColor(auction.template));
        Label label = new Label(theme, this.titleLabel.getText());
        label.setLeft(this.getWidth() - label.getWidth() >> 1);
        label.setTop(this.titleLabel.getTop());
        titleLabel = label;
        addChild(label);
        WidgetContainer container = getBody();
        // Two columns: the description spans both columns and three rows, and the two buttons
        // created below sit side by side on one row.
        container.setLayoutManager(new GridAlgorithm(2));

        Navigator player = GameState.INSTANCE.getPlayer();
        RichTextView desc = new RichTextView(Theme.INSTANCE.plainStyle,
                                             Theme.INSTANCE.hintTextStyle,
                                             TooltipText.describeAuction(auction, player));
        CellParams cellParams = new CellParams();
        cellParams.colSpan = 2;
        cellParams.rowSpan = 3;
        cellParams.horizontalAlign = 3;
        cellParams.verticalAlign = 3;
        desc.setSkin(cellParams);
        container.addChild(desc);

        if (auction.title.equals(player.getLabel())) { // 自己的拍品
            sellButton = new MediaItem(Theme.INSTANCE.cardStyle, "叫卖");
            sellButton.setPlayer(this);
            container.addChild(sellButton);

            cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "撤消");
            cancelButton.setPlayer(this);
            // Cancel is shown only while auction.label equals the empty string.
            cancelButton.setVisible("".equals(auction.label));
            container.addChild(cancelButton);
        } else {
            // 对方的拍品

            bidButton = new MediaItem(Theme.INSTANCE.cardStyle, "竞价");
            bidButton.setPlayer(this);
            bidButton.setVisible(!player.getLabel().equals(auction.label)); // 最高出价者不是自己
            container.addChild(bidButton);

            buyNowButton = new MediaItem(Theme.INSTANCE.cardStyle, "一口价");
            buyNowButton.setPlayer(this);
            // Buy-now appears only for a positive cap; a zero or negative cap hides it.
            buyNowButton.setVisible(auction.cap <= 0 ? false : true);
            container.addChild(buyNowButton);
        }
    }

    @Override
    public final void placeItem(Widget widget, int index) {
        if (widget == bidButton) {
            // The bid price comes from computeLimit(). If it exceeds the player's silver, only the
            // recharge hint opens and no bid dialog is built.
            if (auction.computeLimit() > GameState.INSTANCE.getPlayer().getSilver()) {
                owner.addChild(new RechargeHintDialog(owner, (byte) 2));
            } else {
                MediaItem confirm = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
                confirm.setPlayer(new ExchangeListener(this));
                MediaItem cancel = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
                cancel.setPlayer(new CancelListener(this));
                Slot item = auction.template;
                // Placeholders are filled in order: ${0} is the grouped price, ${1} is the quality
                // color as hex text without a prefix, and ${2} is the item description. The dialog
                // is placed at half this dialog's width and height.
                owner.addChild(new MultiButtonDialog("竞价", 
                                                 StringReplacer.fillPlaceholders("出价[i=2][/i][#=dddd00]${0}[/#]竞买[#=${1}]『${2}』[/#]（累加起价10%）", 
                                                    new String[]{
                                                        TextFormat.formatGrouped(auction.computeLimit()), 
                                                        Integer.toHexString(TooltipText.qualityColor(item)), 
                                                        TooltipText.describeStack(item)
                                                    }), 
                                                 new MediaItem[]{confirm, cancel},
                                                 this.getWidth() >> 1, this.getHeight() >> 1));
            }
        } else if (widget == buyNowButton) {
            // Buy-now checks cap against silver, not computeLimit().
            if (auction.cap > GameState.INSTANCE.getPlayer().getSilver()) {
                owner.addChild(new RechargeHintDialog(owner, (byte) 2));
            } else {
                MediaItem confirm = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
                confirm.setPlayer(new ConsumeListener(this));
                MediaItem cancel = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
                cancel.setPlayer(new CancelListener(this));
                Slot item = auction.template;
                owner.addChild(new MultiButtonDialog("一口价",
                                                 StringReplacer.fillPlaceholders("[i=2][/i][#=dddd00]${0}[/#]立刻拍下[#=${1}]『${2}』[/#]", 
                                                    new String[]{
                                                        TextFormat.formatGrouped(auction.cap), 
                                                        Integer.toHexString(TooltipText.qualityColor(item)), 
                                                        TooltipText.describeStack(item)
                                                    }),
                                                 new MediaItem[]{confirm, cancel},
                                                 this.getWidth() >> 1, this.getHeight() >> 1));
            }
        } else if (widget == cancelButton) {
            // Cancel acts only through a confirm dialog whose OK and cancel listeners hold this
            // dialog.
            MediaItem ok = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
            ok.setPlayer(new ShowInfoListener(this));
            MediaItem cancel = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
            cancel.setPlayer(new DismissListener(this));
            owner.addChild(new ConfirmDialog(owner,
                                         "撤消",
                                         new MediaItem[]{ok, cancel}));
        } else if (widget == sellButton) {
            // Sell opens a chat panel on channel 2 with the lot item attached, then shows its
            // menu.
            ChatPanel panel = new ChatPanel(owner);
            panel.setChannel((byte) 2);
            panel.addItem(auction.template);
            panel.showMenu();
        }
    }
}
