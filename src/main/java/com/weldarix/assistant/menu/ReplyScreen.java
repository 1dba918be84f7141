/*
 * Centred reply dialog for the sender chosen in MailScreen, with one text field and a send button.
 * On send it rejects empty text with a host message. Otherwise it builds a MailItem addressed to
 * the recipient, sends it as a mail request, records it as MailStore's current item and dismisses
 * itself.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.c.mail.MailItem;
import com.weldarix.c.mail.MailStore;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.ConfirmCancelDialog;

final class ReplyScreen extends BaseDialog implements PositionCallback {

    /**
     * The owner is used only to reach its host for messages and sending.
     */
    final MailScreen owner;
    private String recipientName;
    private ConfirmCancelDialog contentField;
    private MediaItem sendButton;

    public ReplyScreen(MailScreen owner, String recipient) {
        // The recipient fills the ${0} placeholder of the title. The size is integer-scaled, so an
        // 800x480 screen gives a 480x320 dialog.
        super(StringReplacer.fillPlaceholder("回复\"${0}\"", recipient),
                GameController.getScreenWidth() * 3 / 5, GameController.getScreenHeight() * 2 / 3);
        this.owner = owner;
        recipientName = recipient;
        // Centring uses half the screen size, independent of the dialog's own size.
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

        WidgetContainer content = getBody();
        content.setLayoutManager(new GridAlgorithm(1));

        contentField = new ConfirmCancelDialog(
                Theme.INSTANCE.bannerPlainStyle,
                "回复",
                "",
                80);
        CellParams params = new CellParams();
        params.horizontalAlign = 3;
        params.verticalAlign = 3;
        params.rowSpan = 3;
        contentField.setSkin(params);
        content.addChild(contentField);

        sendButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        sendButton.setPlayer(this);
        content.addChild(sendButton);
    }

    @Override
    public final void placeItem(Widget widget, int id) {
        // Only the send button is handled. Other sources are ignored.
        if (widget == sendButton) {
            // Only exactly empty text is rejected, and the field is read a second time when the
            // mail is built.
            if ("".equals(contentField.getText())) {
                owner.host.postMessage("信件内容不能为空", 0xFFFF00);
            } else {
                MailItem mail = new MailItem();
                // Only displayName and subject are set here. The other fields keep the MailItem
                // defaults.
                mail.displayName = recipientName;
                mail.subject = contentField.getText();
                // The item is sent first and then held until the server's answer stores it
                // (MailStore.finishEditing). MailScreen's lists are not rebuilt here.
                owner.host.getHost().sendPacket(PacketCodec.encodeMailRequest(mail), true);
                MailStore.INSTANCE.setCurrent(mail);
                dismiss();
            }
        }
    }

}
