/*
 * Asks the user to confirm a mystery shop refresh and offers a checkbox to stop asking. Its OK
 * handler repeats the owning shop's gold-against-cost check, then either opens a recharge hint or
 * sends the refresh packet; cancel only dismisses the dialog. MysteryShopWindow reads the showTip
 * flag cleared here to decide whether to show this dialog at all.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.c.game.GameState;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.PlayerItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;

public final class RefreshConfirmDialog extends BaseDialog implements PositionCallback {
    final MysteryShopWindow shop;
    public RichTextView messageLabel;
    private PlayerItem hideCheckBox;
    /**
     * Starts true and is set to false only by OK with the checkbox ticked; nothing here sets it
     * back.
     */
    boolean showTip;
    private MediaItem okButton;
    private MediaItem cancelButton;

    private RefreshConfirmDialog(MysteryShopWindow shop) {
        // Half the screen wide and three fifths as high, centred on the screen, for example 120 by
        // 192 centred at 120,160 on a 240 by 320 screen.
        super("\u63d0\u793a", GameController.getScreenWidth() >> 1, GameController.getScreenHeight() * 3 / 5);
        this.showTip = true;

        this.shop = shop;
        this.partial = false;
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

        WidgetContainer body = getBody();
        body.setLayoutManager(new GridAlgorithm(2));

        this.messageLabel = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, "");
        CellParams cellParams = new CellParams();
        cellParams.colSpan = 2;
        cellParams.verticalAlign = 3;
        cellParams.horizontalAlign = 3;
        this.messageLabel.setSkin(cellParams);
        body.addChild(this.messageLabel);

        this.hideCheckBox = new PlayerItem(Theme.INSTANCE.rowStyleAlt, "\u4e0d\u518d\u63d0\u793a");
        CellParams cellParams2 = new CellParams();
        cellParams2.colSpan = 2;
        cellParams2.horizontalAlign = 3;
        this.hideCheckBox.setSkin(cellParams2);
        body.addChild(this.hideCheckBox);

        this.okButton = new MediaItem(Theme.INSTANCE.cardStyle, "\u786e\u5b9a");
        this.okButton.setPlayer(this);
        body.addChild(this.okButton);
        this.cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "\u53d6\u6d88");
        this.cancelButton.setPlayer(this);
        body.addChild(this.cancelButton);
    }

    @Override
    public final void placeItem(Widget wRef, int event) {
        if (wRef == this.okButton) {
            // The checkbox takes effect only on OK; cancelling leaves showTip unchanged even when
            // the box is ticked.
            if (this.hideCheckBox.isChecked()) {
                this.showTip = false;
            }
            // The dialog is dismissed before the gold check, so it is gone whichever follow-up
            // screen or request comes next.
            dismiss();
            if (GameState.INSTANCE.getPlayer().getGold() < this.shop.cost) {
                this.shop.game.addChild(new RechargeHintDialog(this.shop.game, (byte) 1));
            } else {
                this.shop.game.getHost().sendPacket(PacketCodec.encodeRefreshMysteryShop(), true);
            }
        } else if (wRef == this.cancelButton) {
            dismiss();
        }
    }

    RefreshConfirmDialog(MysteryShopWindow shop, byte unused) {
        this(shop);
    }
}
