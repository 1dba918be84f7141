package com.weldarix.assistant.menu;

import com.weldarix.device.DeviceInfo;
import com.weldarix.game.ui.GameController;
import com.weldarix.settings.ui.SettingsDialog;
import com.weldarix.game.theme.Styles;
import com.weldarix.ui.widget.ConfirmDialog;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.pay.XiaomiChannel;
import com.weldarix.c.game.GameState;

// Top-level game menu: a grid of icon buttons plus a popup list of account and settings actions.
public final class MainMenu extends Widget2 implements PositionCallback
{
    private GameController owner;
    private MediaItem profileButton; // opens the account/settings list
    private MediaItem settingsButton;
    private MediaItem defenseButton;
    private MediaItem inviteButton;
    private MediaItem bindAccountButton;
    private MediaItem shopButton;
    private MediaItem rankButton;
    private MediaItem hotkeyButton;
    private MediaItem switchRoleButton;
    private MediaItem friendButton;
    private MediaItem mailButton;
    private MediaItem logoutButton;
    private GameActionHandler menuList;
    private MediaItem confirmYesButton;
    private MediaItem confirmNoButton;

    public MainMenu(GameController panel)
    {
        // Integer division runs before the shift. For example, width 800 gives 266 << 1 = 532.
        super(Styles.INSTANCE.headerStyle, display.screenWidth() / 3 << 1, display.screenHeight());
        this.owner = panel;
        this.title = "游戏菜单";
        this.setCenter(display.screenWidth() >> 1, display.screenHeight() >> 1);
        // Four columns hold the twelve icon buttons in three rows.
        this.setLayoutManager(new GridAlgorithm(4));

        ImageCache cache = ImageCache.INSTANCE;
        this.profileButton = new MediaItem(Styles.INSTANCE.loadingStyle, cache.getJet(211, false));
        this.profileButton.setPlayer(this);
        this.addChild(this.profileButton);

        this.settingsButton = new MediaItem(Styles.INSTANCE.loadingStyle, cache.getJet(126, false));
        this.settingsButton.setPlayer(this);
        this.addChild(this.settingsButton);

        this.defenseButton = new MediaItem(Styles.INSTANCE.loadingStyle, cache.getJet(175, false));
        this.defenseButton.setPlayer(this);
        this.addChild(this.defenseButton);

        this.inviteButton = new MediaItem(Styles.INSTANCE.loadingStyle, cache.getJet(51, false));
        this.inviteButton.setPlayer(this);
        this.addChild(this.inviteButton);

        this.bindAccountButton = new MediaItem(Styles.INSTANCE.loadingStyle, cache.getJet(95, false));
        this.bindAccountButton.setPlayer(this);
        this.addChild(this.bindAccountButton);

        this.shopButton = new MediaItem(Styles.INSTANCE.loadingStyle, cache.getJet(283, false));
        this.shopButton.setPlayer(this);
        this.addChild(this.shopButton);

        this.rankButton = new MediaItem(Styles.INSTANCE.loadingStyle, cache.getJet(192, false));
        this.rankButton.setPlayer(this);
        this.addChild(this.rankButton);

        this.hotkeyButton = new MediaItem(Styles.INSTANCE.loadingStyle, cache.getJet(332, false));
        this.hotkeyButton.setPlayer(this);
        this.addChild(this.hotkeyButton);

        this.switchRoleButton = new MediaItem(Styles.INSTANCE.loadingStyle, cache.getJet(93, false));
        this.switchRoleButton.setPlayer(this);
        this.addChild(this.switchRoleButton);

        this.friendButton = new MediaItem(Styles.INSTANCE.loadingStyle, cache.getJet(334, false));
        this.friendButton.setPlayer(this);
        this.addChild(this.friendButton);

        this.mailButton = new MediaItem(Styles.INSTANCE.loadingStyle, cache.getJet(232, false));
        this.mailButton.setPlayer(this);
        this.addChild(this.mailButton);

        this.logoutButton = new MediaItem(Styles.INSTANCE.loadingStyle, cache.getJet(123, false));
        this.logoutButton.setPlayer(this);
        this.addChild(this.logoutButton);

        this.menuList = new GameActionHandler(panel);
        this.menuList.listener = this;

        // Buttons of the logout confirmation; not added to the menu itself.
        this.confirmYesButton = new MediaItem(Styles.INSTANCE.buttonStyle, "确定");
        this.confirmYesButton.setPlayer(this);
        this.confirmNoButton = new MediaItem(Styles.INSTANCE.buttonStyle, "取消");
        this.confirmNoButton.setPlayer(this);
    }

    @Override
    public void placeItem(Widget widget, int event)
    {
        // List entries are matched by their label text, so each string here must equal the one
        // added in the profileButton branch.
        if (widget == this.menuList)
        {
            // This runs before reading the selected label.
            this.menuList.activate();
            String selected = this.menuList.getSelectedLabel();
            if (selected.equals("注销"))
            {
                this.owner.show(new ConfirmDialog(this.owner, "注销", new MediaItem[]{ this.confirmYesButton, this.confirmNoButton }));
            }
            else if (selected.equals("系统设置"))
            {
                this.owner.show(new SettingsDialog(this.owner));
            }
            else if (selected.equals("防扰设置"))
            {
                this.owner.show(new AntiHarassDialog(this.owner));
            }
            else if (selected.equals("快捷键设置"))
            {
                this.owner.show(new HotkeySettingsPanel(this.owner));
            }
            else if (selected.equals("绑定帐号"))
            {
                this.owner.getHost().send(PacketCodec.encodeQueryActivity(), true);
            }
            else if (selected.equals("切换角色"))
            {
                this.owner.selectPanel(1);
            }
            else if (selected.equals("邀请"))
            {
                // This entry sends the device ID and MAC address; it is unlike the grid's invite
                // button, which sends the rank query.
                this.owner.getHost().send(PacketCodec.encodeTwoStringQuit(DeviceInfo.getTelephonyManager().getDeviceId(), DeviceInfo.getMacAddress2()), true);
            }
        }
        else if (widget == this.confirmYesButton)
        {
            // Confirming logout selects panel 0; cancelling goes back.
            this.owner.selectPanel(0);
        }
        else if (widget == this.confirmNoButton)
        {
            this.owner.goBack();
        }
        else if (widget == this.profileButton)
        {
            // The list is cleared and refilled on every open, so the bind entry follows the
            // current result of isLoginRequired. Skipping the clear would duplicate entries.
            this.menuList.list.clear();
            this.menuList.addItem("注销");
            this.menuList.addItem("切换角色");
            this.menuList.addItem("邀请");
            this.menuList.addItem("系统设置");
            this.menuList.addItem("防扰设置");
            this.menuList.addItem("快捷键设置");
            // The bind entry is added only when isLoginRequired is false.
            if (!XiaomiChannel.isLoginRequired()) this.menuList.addItem("绑定帐号");
            this.menuList.show(this.owner);
        }
    	else if (widget == this.settingsButton)
    	{
            this.owner.show(new SettingsPanel(this.owner));
    	}
    	else if (widget == this.defenseButton)
    	{
            this.owner.show(new DefensePanel(this.owner));
    	}
    	else if (widget == this.inviteButton)
    	{
            // Despite the field name, this button sends the rank query and opens no panel.
            this.owner.getHost().send(PacketCodec.encodeQueryRank(), true);
    	}
    	else if (widget == this.bindAccountButton)
    	{
            this.owner.show(new BindAccountPanel(this.owner));
    	}
    	else if (widget == this.shopButton)
        {
            // The shop panel opens only for players in a family; others trigger the notify request
            // instead.
            if (GameState.INSTANCE.getPlayer().isInFamily())
            {
                this.owner.show(new ShopPanel(this.owner));
            }
            else
            {
                this.owner.getHost().send(PacketCodec.encodeNotifyS(), true);
            }
        }
        else if (widget == this.rankButton)
        {
            this.owner.show(new RankPanel(this.owner));
        }
        else if (widget == this.hotkeyButton)
        {
            this.owner.show(new HotkeyPanel(this.owner));
        }
        else if (widget == this.switchRoleButton)
        {
            // This button sends the rewards query and does not switch panels itself.
            this.owner.getHost().send(PacketCodec.encodeQueryRewards(), true);
        }
        else if (widget == this.friendButton)
        {
            this.owner.show(new FriendPanel(this.owner));
        }
        else if (widget == this.mailButton)
        {
            this.owner.show(new MailPanel(this.owner));
        }
        else if (widget == this.logoutButton)
        {
            this.owner.show(new LogoutPanel(this.owner));
        }
    }
}
