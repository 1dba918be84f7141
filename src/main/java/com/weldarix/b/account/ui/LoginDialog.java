/*
 * Builds the login screen: account and password inputs in a seven-column grid above a two-column
 * bar of register, login, self-repair and recover-password buttons. When settings hold saved
 * entries, the account input becomes a ListEntryButton backed by a ServerListDialog popup listing
 * them; picking one fills both fields. Initial values come from Settings, preferring the value of
 * getServerUrl, used as the account and looked up for its password, over the first saved entry.
 * placeItem handles every button and the account field, sending the login packet, opening other
 * screens, or deleting local records after confirmation.
 */
package com.weldarix.b.account.ui;

import com.weldarix.c.settings.KeyValue;
import com.weldarix.c.settings.Settings;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.ResourceStore;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.InputField;
import com.weldarix.ui.widget.ListEntryButton;
import com.weldarix.ui.widget.MultiButtonDialog;

public final class LoginDialog extends BaseDialog implements PositionCallback {

    private GameController owner;
    /**
     * Created only when saved entries exist and null otherwise, which is why placeItem checks
     * hasEntries again before adding it.
     */
    private ServerListDialog serverList;
    private MediaItem loginButton;
    private MediaItem repairButton;
    private MediaItem confirmButton;
    private MediaItem cancelButton;
    private MediaItem registerButton;
    private MediaItem recoverButton;
    /**
     * Package-private so ServerListDialog and ServerListItem can write the chosen or cleared
     * account into these fields.
     */
    InputField accountField;
    InputField passwordField;

    public LoginDialog(GameController owner) {
        // Two thirds of the screen wide and three quarters high: height * 3 >> 2, e.g. 800 gives
        // 2400 >> 2 = 600.
        super("登录", (GameController.getScreenWidth() / 3) << 1, (GameController.getScreenHeight() * 3) >> 2);
        this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.owner = owner;

        WidgetContainer body = this.getBody();
        body.setLayoutManager(new LinearAlgorithm(1));

        WidgetContainer inputContainer = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        inputContainer.setLayoutManager(new GridAlgorithm(7));
        body.addChild(inputContainer);

        Label accountLabel = new Label(Theme.INSTANCE.selectedTileStyle, "帐号");
        CellParams cp = new CellParams();
        cp.colSpan = 2;
        accountLabel.setSkin(cp);
        inputContainer.addChild(accountLabel);

        // With saved accounts the account field opens a picker of them
        if (Settings.INSTANCE.hasEntries()) {
            ListEntryButton leb = new ListEntryButton(Theme.INSTANCE.footerStyle, "帐号", "", 12);
            leb.listener2 = this;
            accountField = leb;
            // The popup reads the entries once, here, so it lists them as they are when this
            // dialog is built.
            serverList = new ServerListDialog(this, (byte) 0);
        } else {
            accountField = new InputField(Theme.INSTANCE.bannerStyle, "账号(6-12个数字字母组合)", "", 12, 0);
        }
        accountField.setListener(this);
        cp = new CellParams();
        cp.colSpan = 4;
        cp.horizontalAlign = 3;
        accountField.setSkin(cp);
        inputContainer.addChild(accountField);

        Label passwordLabel = new Label(Theme.INSTANCE.selectedTileStyle, "密码");
        cp = new CellParams();
        cp.colSpan = 2;
        passwordLabel.setSkin(cp);
        inputContainer.addChild(passwordLabel);
        passwordField = new InputField(Theme.INSTANCE.bannerStyle, "密码（6-12个数字字母组合）", "", 12, 65536);
        cp = new CellParams();
        cp.colSpan = 4;
        cp.horizontalAlign = 3;
        passwordField.setSkin(cp);
        inputContainer.addChild(passwordField);

        // Prefilling runs after both fields exist; with neither a server URL nor saved entries
        // both fields stay empty.
        if (Settings.INSTANCE.hasServerUrl()) {
            String serverUrl = Settings.INSTANCE.getServerUrl();
            accountField.setText(serverUrl);
            passwordField.setText(Settings.INSTANCE.lookupValue(serverUrl));
        } else if (Settings.INSTANCE.hasEntries()) {
            KeyValue lastEntry = Settings.INSTANCE.getEntries()[0];
            accountField.setText(lastEntry.key);
            passwordField.setText(lastEntry.value);
        }

        WidgetContainer buttonBar = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        // The button bar gets two fifths of the body's inner height, using integer division: 500 /
        // 5 = 100, shifted left once gives 200.
        int height = (body.getInnerHeight() / 5) << 1;
        buttonBar.setHeight(height);
        buttonBar.setLayoutManager(new GridAlgorithm(2));
        body.addChild(buttonBar);

        registerButton = new MediaItem(Theme.INSTANCE.cardStyle, "注册");
        registerButton.setPlayer(this);
        buttonBar.addChild(registerButton);

        loginButton = new MediaItem(Theme.INSTANCE.cardStyle, "登录");
        loginButton.setPlayer(this);
        buttonBar.addChild(loginButton);

        repairButton = new MediaItem(Theme.INSTANCE.cardStyle, "自助修复");
        repairButton.setPlayer(this);
        buttonBar.addChild(repairButton);

        recoverButton = new MediaItem(Theme.INSTANCE.cardStyle, "找回密码");
        recoverButton.setPlayer(this);
        buttonBar.addChild(recoverButton);

        // Give all buttons the width of the widest one
        int width = 0;
        // The maximum must be known before any button is resized, hence two separate passes over
        // the children.
        for (int i = 0; i < buttonBar.children.size(); i++) {
            Widget buttonBarChild = buttonBar.getChild(i);
            if (buttonBarChild.getWidth() > width) {
                width = buttonBarChild.getWidth();
            }
        }
        for (int i = 0; i < buttonBar.children.size(); i++) {
            buttonBar.getChild(i).setWidth(width);
        }
    }

    @Override
    public final void placeItem(Widget sender, int key) {
        if (sender == accountField) {
            // Key 1 adds the saved-entry popup, guarded by hasEntries because serverList is null
            // without entries; key 4 refills the password with the value stored for the typed
            // account.
            if (key == 1) {
                if (Settings.INSTANCE.hasEntries()) {
                    this.addChild(this.serverList);
                }
            } else if (key == 4) {
                this.passwordField.setText(Settings.INSTANCE.lookupValue(this.accountField.getText()));
            }
        } else if (sender == loginButton) {
            // Account and password text are sent exactly as typed; no length or format check is
            // made before sending.
            this.owner.getHost().sendPacket(PacketCodec.encodeThreeStringRequest("6.0.0", this.accountField.getText(), this.passwordField.getText()), true);
        } else if (sender == registerButton) {
            this.owner.closeTopScreen();
            this.owner.addChild(new RegisterScreen(this.owner));
        } else if (sender == repairButton) {
            // Confirm and cancel are recreated for each repair warning, and the same fields are
            // matched in the branches below.
            this.confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
            this.confirmButton.setPlayer(this);
            this.cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
            this.cancelButton.setPlayer(this);
            this.owner.addChild(new MultiButtonDialog("提示", "修复操作将一并删除[#=dddd00]所有角色[/#]存储在本机上的[#=dddd00]信件[/#]、[#=dddd00]最近联系人[/#]、[#=dddd00]游戏设置[/#]、[#=dddd00]交易关注[/#]等信息",
                    new MediaItem[]{confirmButton, cancelButton}, (GameController.getScreenWidth() * 3) / 5, GameController.getScreenHeight() >> 1));
        } else if (sender == recoverButton) {
            this.owner.addChild(new RecoverPasswordDialog(this.owner));
        } else if (sender == confirmButton) {
            // Closes the warning dialog first, then deletes the locally stored records through
            // ResourceStore.
            this.owner.closeTopScreen();
            ResourceStore.INSTANCE.deleteUserRecords();
        } else if (sender == cancelButton) {
            // Cancel only closes the warning, and nothing is deleted.
            this.owner.closeTopScreen();
        }
    }
}
