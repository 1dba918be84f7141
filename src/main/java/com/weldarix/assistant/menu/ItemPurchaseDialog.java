/*
 * Shows one tradeable item in a centred dialog that is three-fifths of the screen wide and
 * two-thirds high, with its description and purchase buttons chosen by the item's price and
 * currency flag. A click first checks the item's merit requirement against the player's entries.
 * It then compares the price with the balance of the currency that button stands for. Short funds
 * open a recharge hint for that currency; enough funds send a purchase request carrying tradeSlot,
 * itemIndex and the currency byte, and the dialog closes.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.core.account.AccountInfo;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.game.GameState;
import com.weldarix.client.lookup.Task;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

// Item purchase confirmation dialog
public final class ItemPurchaseDialog extends BaseDialog implements PositionCallback {

    private GameController game;
    /**
     * tradeSlot and itemIndex are passed unchanged into the purchase request; this class does
     * nothing else with them.
     */
    private int tradeSlot;
    private Task item;
    private int itemIndex;
    private RichTextView infoLabel;
    /**
     * Each button stays null unless the constructor created it; placeItem compares the clicked
     * widget against these, so a null button never matches.
     */
    private MediaItem firstBuyButton;
    private MediaItem secondBuyButton;
    private MediaItem thirdBuyButton;

    public ItemPurchaseDialog(GameController game, Task item, int tradeSlot,
            int itemIndex) {
        // Example: on a 480x320 screen the dialog is 288 wide and 213 high (integer division),
        // centred at (240, 160).
        super(TooltipText.itemName(item), GameController.getScreenWidth() * 3 / 5,
                GameController.getScreenHeight() * 2 / 3);
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

        this.game = game;

        this.tradeSlot = tradeSlot;
        this.item = item;
        this.itemIndex = itemIndex;

        {
            // The stock title label is replaced by one drawn in the item's quality colour; the new
            // label keeps the old label's top and is stored back in titleLabel.
            removeChild(titleLabel);
            // The colour is set on the style returned by copy(), not on Theme.INSTANCE.tagStyle
            // directly.
            Style style = Theme.INSTANCE.tagStyle.copy();
            style.getFont(0).setColor(TooltipText.qualityColor(item));
            Label item_index = new Label(style, title);
            item_index
                    .setLeft(getWidth() - item_index.getWidth() >> 1);
            item_index.setTop(titleLabel.getTop());
            titleLabel = item_index;
            addChild(item_index);
        }

        WidgetContainer body = getBody();
        // Two columns: the description spans both, and a single button spans both through colSpan
        // 2, while in the two-button case each button keeps one cell so they share a row.
        body.setLayoutManager(new GridAlgorithm(2));

        this.infoLabel = new RichTextView(
                Theme.INSTANCE.plainStyle,
                Theme.INSTANCE.hintTextStyle,
                TooltipText.describeAuction(this.item, GameState.INSTANCE.getPlayer()));
        {
            CellParams cellParams = new CellParams();
            cellParams.colSpan = 2;
            cellParams.rowSpan = 3;
            cellParams.horizontalAlign = 3;
            cellParams.verticalAlign = 3;
            this.infoLabel.setSkin(cellParams);
            body.addChild(this.infoLabel);
        }

        // Items with type 0 or below get no buy button, leaving a dialog that only shows the
        // description.
        if (this.item.type > 0) {
            CellParams cellParams;

            // A zero price shows a free-purchase button stored as firstBuyButton, so its click
            // takes the copper path; there, 0 > copper is false for any non-negative balance, and
            // the request goes out with currency byte 0.
            if (this.item.reward == 0) {
                firstBuyButton = new MediaItem(Theme.INSTANCE.cardStyle,
                        "免费购买");
                this.firstBuyButton.setPlayer(this);
                cellParams = new CellParams();
                cellParams.colSpan = 2;
                this.firstBuyButton.setSkin(cellParams);
                body.addChild(this.firstBuyButton);
            } else {
                // flag picks the currency: 0, 1 and 2 create only the first, second or third
                // button, labelled with currencyNames at the same index; any other value offers
                // both the first and second buttons.
                switch (this.item.flag) {
                    case 0:
                        this.firstBuyButton = new MediaItem(Theme.INSTANCE.cardStyle,
                                StringReplacer.fillPlaceholder("\"${0}\"购买",
                                        TooltipText.currencyNames[0]));
                        this.firstBuyButton.setPlayer(this);
                        cellParams = new CellParams();
                        cellParams.colSpan = 2;
                        this.firstBuyButton.setSkin(cellParams);
                        body.addChild(this.firstBuyButton);
                        break;
                    case 1:
                        this.secondBuyButton = new MediaItem(Theme.INSTANCE.cardStyle,
                                StringReplacer.fillPlaceholder("\"${0}\"购买",
                                        TooltipText.currencyNames[1]));
                        this.secondBuyButton.setPlayer(this);
                        cellParams = new CellParams();
                        cellParams.colSpan = 2;
                        this.secondBuyButton.setSkin(cellParams);
                        body.addChild(this.secondBuyButton);
                        break;
                    case 2:
                        this.thirdBuyButton = new MediaItem(Theme.INSTANCE.cardStyle,
                                StringReplacer.fillPlaceholder("\"${0}\"购买",
                                        TooltipText.currencyNames[2]));
                        this.thirdBuyButton.setPlayer(this);
                        cellParams = new CellParams();
                        cellParams.colSpan = 2;
                        this.thirdBuyButton.setSkin(cellParams);
                        body.addChild(this.thirdBuyButton);
                        break;
                    default:
                        this.firstBuyButton = new MediaItem(Theme.INSTANCE.cardStyle,
                                StringReplacer.fillPlaceholder("\"${0}\"购买",
                                        TooltipText.currencyNames[0]));
                        this.firstBuyButton.setPlayer(this);
                        body.addChild(this.firstBuyButton);
                        this.secondBuyButton = new MediaItem(Theme.INSTANCE.cardStyle,
                                StringReplacer.fillPlaceholder("\"${0}\"购买",
                                        TooltipText.currencyNames[1]));
                        this.secondBuyButton.setPlayer(this);
                        body.addChild(this.secondBuyButton);
                }
            }
        }

    }

    @Override
    public final void placeItem(Widget widget, int j) {
        boolean enough;
        Navigator player = GameState.INSTANCE.getPlayer();
        // Purchase is allowed unless the required merit entry exists and is below the item's tier
        boolean mCoinType = true;
        // An empty key means no requirement. Otherwise the first entry whose name equals the key
        // decides: with tier 5, code 4 blocks and code 5 passes. If no entry matches, the flag
        // stays true.
        if (this.item.key.length() == 0) {
            mCoinType = true;
        } else {
            AccountInfo[] arrayCoinPanelCrypt = player.routeSegments;
            for (int k2 = 0; k2 < arrayCoinPanelCrypt.length;
                    k2++) {
                if (arrayCoinPanelCrypt[k2].name.equals(this.item.key)) {
                    if (arrayCoinPanelCrypt[k2].code < this.item.tier) {
                        enough = false;
                    } else {
                        enough = true;
                    }
                    mCoinType = enough;
                    break;
                }
            }
        }

        // The merit check runs before the widget is identified, so a failed check shows this
        // message for any widget that reaches placeItem.
        if (!mCoinType) {
            game.postMessage("\"功勋\"未满足，无法购买",
                    0xffff00);
        } else if (widget == this.firstBuyButton) {
            // Buttons pair with balances as follows: first with copper and byte 0, second with
            // gold and byte 1, third with silver and byte 2; the same byte is passed to
            // RechargeHintDialog.
            if (this.item.reward > player.getCopper()) {
                this.game.addChild(new RechargeHintDialog(this.game, (byte) 0));
            } else {
                // The request is sent and the dialog is closed right away, without waiting for any
                // reply.
                this.game.getHost().sendPacket(PacketCodec.encodeTwoIntByteRequest(this.tradeSlot,
                        this.itemIndex, (byte) 0), true);
                this.game.closeTopScreen();
            }
        } else if (widget == this.secondBuyButton) {
            if (this.item.reward > player.getGold()) {
                this.game.addChild(new RechargeHintDialog(this.game, (byte) 1));
            } else {
                this.game.getHost().sendPacket(PacketCodec.encodeTwoIntByteRequest(this.tradeSlot,
                        this.itemIndex, (byte) 1), true);
                this.game.closeTopScreen();
            }
        } else if (widget == this.thirdBuyButton) {
            if (this.item.reward > player.getSilver()) {
                this.game.addChild(new RechargeHintDialog(this.game, (byte) 2));
            } else {
                this.game.getHost().sendPacket(PacketCodec.encodeTwoIntByteRequest(this.tradeSlot, this.itemIndex, (byte) 2), true);
                this.game.closeTopScreen();
            }
        }
    }

}
