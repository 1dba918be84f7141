/*
 * A two-button prompt. The recharge button closes the top screen and starts payment through
 * ChargeCatalog. The cancel button only closes the top screen.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.pay.ChargeCatalog;
import com.weldarix.render.theme.Theme;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.ui.widget.MultiButtonDialog;

public final class RechargeHintDialog extends MultiButtonDialog implements PositionCallback {
    private GameController host;
    private MediaItem rechargeButton;
    private MediaItem cancelButton;

    public RechargeHintDialog(GameController root, byte bits) {
        // A positive bits value is written into an [i=...] tag inside the shortage message; for
        // example, 3 gives "[i=3][/i]" at the start. A value of zero or less shows the general
        // benefits message instead.
        super("提示", bits > 0 ? StringReplacer.fillPlaceholder("[i=${0}][/i]不足，请先充值或兑换", Byte.toString(bits)) : "充值玩家尊享特权，福利优厚", new MediaItem[]{new MediaItem(Theme.INSTANCE.cardStyle, "充值"), new MediaItem(Theme.INSTANCE.cardStyle, "取消")}, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.host = root;
        // The buttons array keeps the order given to the super call: index 0 is recharge and index
        // 1 is cancel.
        this.rechargeButton = this.buttons[0];
        this.rechargeButton.setPlayer(this);
        this.cancelButton = this.buttons[1];
        this.cancelButton.setPlayer(this);
    }

    @Override
    public final void placeItem(Widget widget, int action) {
        if (widget == this.rechargeButton) {
            // The prompt is closed first, so the payment flow starts with this dialog no longer on
            // top.
            this.host.closeTopScreen();
            ChargeCatalog.startPayment(this.host);
        } else if (widget == this.cancelButton) {
            this.host.closeTopScreen();
        }
    }
}
