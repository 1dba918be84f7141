/*
 * Compose dialog with a recipient field, a content field, an optional family broadcast checkbox
 * and a send button. placeItem tests each possible source in turn. Recipient-field events open the
 * picker or uncheck the checkbox, the checkbox sets or clears the recipient, and a picker
 * selection copies a name back. Send validates the fields, then sends a mail request and records
 * the mail as MailStore's current item. The ContactSelectDialog is created once in the constructor
 * and added to the host each time it is opened.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.c.mail.MailItem;
import com.weldarix.c.mail.MailStore;
import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.PlayerItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.ConfirmCancelDialog;
import com.weldarix.ui.widget.ListEntryButton;

public final class WriteMailScreen extends BaseDialog implements PositionCallback {

    private GameController host;
    private ContactSelectDialog contactPicker;
    private ListEntryButton recipientField;
    private ConfirmCancelDialog contentField;
    private PlayerItem familyCheckbox;
    private MediaItem sendButton;

    public WriteMailScreen(GameController host) {
        // With no recipient given, the field starts empty.
        this(host, "");
    }

    public WriteMailScreen(GameController host, String recipient) {
        // The size is integer-scaled to 3/5 of the screen width and 3/4 of its height, so 800x480
        // gives 480x360.
        super("写信件", GameController.getScreenWidth() * 3 / 5, GameController.getScreenHeight() * 3 / 4);
        this.host = host;
        contactPicker = new ContactSelectDialog(this);
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        WidgetContainer content = getBody();
        content.setLayoutManager(new GridAlgorithm(5));

        content.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "收件人"));

        recipientField = new ListEntryButton(Theme.INSTANCE.footerStyle, "收件人（玩家名）", recipient, 10);
        // Both listener hooks point here, so every event from the field reaches placeItem with
        // recipientField as the source.
        recipientField.listener2 = this;
        recipientField.setListener(this);
        CellParams params = new CellParams();
        params.colSpan = 4;
        params.horizontalAlign = 3;
        recipientField.setSkin(params);
        content.addChild(recipientField);

        contentField = new ConfirmCancelDialog(
                Theme.INSTANCE.bannerPlainStyle,
                "写信件",
                "",
                80);
        params = new CellParams();
        params.colSpan = 5;
        params.horizontalAlign = 3;
        params.verticalAlign = 3;
        params.rowSpan = 3;
        contentField.setSkin(params);
        content.addChild(contentField);

        familyCheckbox = new PlayerItem(Theme.INSTANCE.rowStyleAlt, "家族群发");
        params = new CellParams();
        params.colSpan = 3;
        params.horizontalAlign = 3;
        familyCheckbox.setSkin(params);
        // The checkbox is only wired when the player hasName. Otherwise it is hidden and never
        // reports, so isChecked stays at its initial state for the localOnly flag.
        if (GameState.INSTANCE.getPlayer().hasName()) {
            familyCheckbox.setPlayer(this);
        } else {
            familyCheckbox.setVisible(false);
        }
        content.addChild(familyCheckbox);

        sendButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        sendButton.setPlayer(this);
        content.addChild(sendButton);
    }

    @Override
    public final void placeItem(Widget source, int event) {
        if (source == recipientField) {
            // Event 1 opens the contact picker and event 4 only unchecks. Both clear the broadcast
            // checkbox because the recipient is being changed by hand.
            if (event == 1) {
                host.addChild(contactPicker);
                familyCheckbox.setChecked(false);
            } else if (event == 4) {
                familyCheckbox.setChecked(false);
            }
        }

        // Separate if statements are used, but each source matches at most one block because the
        // widgets are distinct objects.
        if (source == familyCheckbox) {
            if (familyCheckbox.isChecked()) {
                // Checking the box fills the recipient with the player's hint_s, and unchecking it
                // clears the field entirely.
                recipientField.setText(GameState.INSTANCE.getPlayer().hint_s);
            } else {
                recipientField.setText("");
            }
        }

        if (source == contactPicker) {
            // The picker's chosen name overwrites the field. The checkbox was already unchecked
            // when the picker opened.
            recipientField.setText(contactPicker.getSelectedName());
            contactPicker.dismiss();
        }

        if (source == sendButton) {
            // The checks run in order: empty recipient, then empty content, then sending to one's
            // own label. The first failure posts its message and nothing is sent. For example, a
            // recipient equal to the player's label with non-empty content reaches only the third
            // message.
            if ("".equals(recipientField.getText())) {
                host.postMessage("收信人不存在", 0xFFFF00);
            } else if ("".equals(contentField.getText())) {
                host.postMessage("信件内容不能为空", 0xFFFF00);
            } else if (GameState.INSTANCE.getPlayer().getLabel().equals(recipientField.getText())) {
                host.postMessage("信件不能发送给自己", 0xFFFF00);
            } else {
                MailItem mail = new MailItem();
                mail.displayName = recipientField.getText();
                mail.subject = contentField.getText();
                // localOnly carries the broadcast checkbox state into the request.
                mail.localOnly = familyCheckbox.isChecked();
                // The packet is sent before the mail becomes current, and the dialog is dismissed
                // last.
                host.getHost().sendPacket(PacketCodec.encodeMailRequest(mail), true);
                MailStore.INSTANCE.setCurrent(mail);
                dismiss();
            }
        }
    }

}
