/*
 * Collects an email address and asks the server to bind it to the account. The confirm button is
 * handled in placeItem: the text is lower-cased and rejected with an on-screen message unless an
 * '@' follows at least one character. Which request is sent depends on the runtime type of the
 * owner. An AccountPanel sends the key of the last saved settings entry together with the email, a
 * GameController2 sends only the email, and any other owner sends nothing.
 */
package com.weldarix.b.account.ui;

import com.weldarix.c.settings.KeyValue;
import com.weldarix.c.settings.Settings;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.game.ui.AccountPanel;
import com.weldarix.game.ui.GameController;
import com.weldarix.game.ui.GameController2;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.InputField;

public final class BindEmailInputDialog extends BaseDialog implements PositionCallback {

    private GameController owner;

    private InputField emailField;
    private MediaItem confirmButton;

    public BindEmailInputDialog(GameController owner) {
        super("绑定帐号", (GameController.getScreenWidth() / 3) << 1, (GameController.getScreenHeight() / 3) << 1);
        this.owner = owner;
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

        WidgetContainer body = this.getBody();
        body.setLayoutManager(new GridAlgorithm(1));

        Label emailLabel = new Label(Theme.INSTANCE.selectedTileStyle, "电子邮箱地址");
        CellParams cp = new CellParams();
        cp.horizontalAlign = 0;
        emailLabel.setSkin(cp);
        body.addChild(emailLabel);
        emailField = new InputField(Theme.INSTANCE.bannerStyle, "电子邮箱地址", "", 12 * 15, 1);
        emailField.setListener(this);
        cp = new CellParams();
        cp.horizontalAlign = 3;
        emailField.setSkin(cp);
        body.addChild(emailField);

        confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        confirmButton.setPlayer(this);
        cp = new CellParams();
        cp.rowSpan = 2;
        confirmButton.setSkin(cp);
        body.addChild(confirmButton);
    }

    @Override
    public final void placeItem(Widget sender, int key) {
        if (sender == confirmButton) {
            String email = this.emailField.getText().toLowerCase();
            // indexOf returns -1 with no '@' and 0 when it comes first, and both are rejected:
            // "a@b" gives 1 and passes, "@b" gives 0 and fails.
            if (email.indexOf('@') <= 0) {
                owner.postMessage("邮件地址格式不正确，示例: qq号@qq.com", 16776960);
            } else {
                // The last entry is fetched before the type check but is only used in the
                // AccountPanel branch.
                KeyValue entry = Settings.INSTANCE.getLastEntry();
                if (owner instanceof AccountPanel) {
                    owner.getHost().sendPacket(PacketCodec.encodeTwoStringRequest(entry.key, email), true);
                } else if (owner instanceof GameController2) {
                    owner.getHost().sendPacket(PacketCodec.encodeRequest0xFFF002(email), true);
                }
            }
        }
    }
}
