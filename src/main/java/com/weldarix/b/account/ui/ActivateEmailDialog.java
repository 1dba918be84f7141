/*
 * Shows a dialog saying the player's email address is not yet activated, with buttons to enter a
 * different address or to resend the activation mail. Every button reports back through placeItem,
 * which tells them apart by object identity. Changing the address closes the top screen and opens
 * BindEmailInputDialog. Resending first opens a ConfirmDialog whose buttons are created on demand,
 * and only its confirm button sends the request, with argument 0.
 */
package com.weldarix.b.account.ui;

import com.weldarix.c.util.StringReplacer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.ConfirmDialog;

public final class ActivateEmailDialog extends BaseDialog implements PositionCallback {

    private GameController owner;

    private MediaItem changeEmailButton;
    private MediaItem resendButton;
    private MediaItem confirmButton;
    private MediaItem cancelButton;

    public ActivateEmailDialog(GameController owner, String email) {
        // Two thirds of the screen in each dimension: divide by 3, then shift left once, e.g. a
        // 960-wide screen gives 320 << 1 = 640.
        super("激活绑定", (GameController.getScreenWidth() / 3) << 1, (GameController.getScreenHeight() / 3) << 1);
        this.owner = owner;
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

        WidgetContainer body = this.getBody();
        body.setLayoutManager(new GridAlgorithm(2));

        RichTextView prompt = new RichTextView(Theme.INSTANCE.plainStyle,
                Theme.INSTANCE.hintTextStyle,
                StringReplacer.fillPlaceholders("您的电子邮箱地址: [#=dddd00]${0}[/#][#=dd0000]未激活绑定[/#]，请进入您的邮箱查收激活邮件，并点击激活链接完成帐号绑定", new String[]{email}));
        CellParams cp = new CellParams();
        cp.colSpan = 2;
        cp.rowSpan = 2;
        cp.horizontalAlign = 3;
        cp.verticalAlign = 3;
        prompt.setSkin(cp);
        body.addChild(prompt);

        changeEmailButton = new MediaItem(Theme.INSTANCE.cardStyle, "更改邮箱地址");
        changeEmailButton.setPlayer(this);
        body.addChild(changeEmailButton);

        resendButton = new MediaItem(Theme.INSTANCE.cardStyle, "重发激活邮件");
        resendButton.setPlayer(this);
        body.addChild(resendButton);
    }

    @Override
    public final void placeItem(Widget sender, int key) {
        if (sender == changeEmailButton) {
            owner.closeTopScreen();
            owner.addChild(new BindEmailInputDialog(owner));
        } else if (sender == resendButton) {
            // Confirm and cancel are recreated on each resend tap, so the fields always hold the
            // buttons of the latest ConfirmDialog; before the first resend they are null and a
            // non-null sender cannot match them.
            confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
            confirmButton.setPlayer(this);
            cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
            cancelButton.setPlayer(this);
            owner.addChild(new ConfirmDialog(owner, "重发激活邮件", new MediaItem[]{confirmButton, cancelButton}));
        } else if (sender == confirmButton) {
            // Closes the confirmation before sending; the same encoder is called with 1 by
            // BindEmailDialog and with 0 here.
            owner.closeTopScreen();
            owner.getHost().sendPacket(PacketCodec.encodeRequest0xFFF003((byte) 0), true);
        } else if (sender == cancelButton) {
            owner.closeTopScreen();
        }
    }
}
