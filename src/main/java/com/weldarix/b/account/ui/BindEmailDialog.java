/*
 * Shows the player's bound and activated email address with a button to remove the binding.
 * Pressing unbind opens a ConfirmDialog whose confirm and cancel buttons route back to placeItem.
 * Confirm closes that dialog and sends the request with argument 1; cancel only closes it.
 */
package com.weldarix.b.account.ui;

import com.weldarix.c.util.StringReplacer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.ConfirmDialog;

public final class BindEmailDialog extends BaseDialog implements PositionCallback {

    private GameController owner;

    private MediaItem unbindButton;
    private MediaItem confirmButton;
    private MediaItem cancelButton;

    public BindEmailDialog(GameController owner, String email) {
        super("绑定帐号", (GameController.getScreenWidth() / 3) << 1, (GameController.getScreenHeight() / 3) << 1);
        this.owner = owner;
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

        WidgetContainer body = this.getBody();
        body.setLayoutManager(new LinearAlgorithm(1));

        RichTextView prompt = new RichTextView(Theme.INSTANCE.plainStyle,
                Theme.INSTANCE.hintTextStyle,
                StringReplacer.fillPlaceholder("您的电子邮箱地址: [#=dddd00]${0}[/#][#=00dd00]已激活绑定[/#]", email));
        // The prompt takes the full inner width and half the inner height, leaving the rest of the
        // body for the unbind button below it.
        prompt.setWidth(body.getInnerWidth());
        prompt.setHeight(body.getInnerHeight() >> 1);
        body.addChild(prompt);

        unbindButton = new MediaItem(Theme.INSTANCE.cardStyle, "解除绑定");
        unbindButton.setPlayer(this);
        body.addChild(unbindButton);
    }

    @Override
    public final void placeItem(Widget sender, int key) {
        if (sender == unbindButton) {
            // Fresh buttons are made on every unbind tap and placeItem compares only by identity,
            // so buttons from an earlier confirmation no longer match anything.
            confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
            confirmButton.setPlayer(this);
            cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
            cancelButton.setPlayer(this);
            owner.addChild(new ConfirmDialog(owner, "解除绑定", new MediaItem[]{confirmButton, cancelButton}));
        } else if (sender == confirmButton) {
            owner.closeTopScreen();
            // The dialog is closed before the packet is queued, so the screen returns to this
            // dialog whatever the server replies.
            owner.getHost().sendPacket(PacketCodec.encodeRequest0xFFF003((byte) 1), true);
        } else if (sender == cancelButton) {
            owner.closeTopScreen();
        }
    }
}
