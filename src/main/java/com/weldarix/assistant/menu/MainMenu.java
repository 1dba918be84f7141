/*
 * Builds the in-game menu: a panel two thirds of the screen wide and full height, laid out as a
 * four-column grid of twelve icon buttons, with every click routed through placeItem. Each button
 * opens a dialog on the owning GameController, sends a query packet through its host, or fills and
 * shows a popup action list. List choices come back to placeItem and are matched by their exact
 * text. Logout is reached both from the list and from its own button, and asks for confirmation
 * with two shared buttons. Those buttons either switch the controller state or close the top
 * screen.
 */
package com.weldarix.assistant.menu;

import com.weldarix.device.DeviceInfo;
import com.weldarix.game.ui.GameController;
import com.weldarix.settings.ui.SettingsDialog;
import com.weldarix.b.account.ui.BindEmailInputDialog;
import com.weldarix.render.theme.Theme;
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
    private MediaItem mallButton;
    private MediaItem bindAccountButton;
    private MediaItem familyButton;
    private MediaItem secondMallButton;
    private MediaItem hotkeyButton;
    private MediaItem rankingButton;
    private MediaItem friendButton;
    private MediaItem mailButton;
    private MediaItem logoutButton;
    private GameActionHandler menuList;
    private MediaItem confirmYesButton;
    private MediaItem confirmNoButton;

    public MainMenu(GameController panel)
    {
        // Integer division runs before the shift: an 800-pixel screen gives 800 / 3 = 266, doubled
        // to 532.
        super(Theme.INSTANCE.headerStyle, GameController.getScreenWidth() / 3 << 1, GameController.getScreenHeight());
        this.owner = panel;
        this.title = "游戏菜单";
        this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        // Four columns and twelve buttons give three rows, filled in the order the buttons are
        // added below.
        this.setLayoutManager(new GridAlgorithm(4));

        ImageCache cache = ImageCache.INSTANCE;
        this.profileButton = new MediaItem(Theme.INSTANCE.loadingStyle, cache.getJet(211, false));
        this.profileButton.setPlayer(this);
        this.addChild(this.profileButton);

        this.settingsButton = new MediaItem(Theme.INSTANCE.loadingStyle, cache.getJet(126, false));
        this.settingsButton.setPlayer(this);
        this.addChild(this.settingsButton);

        this.defenseButton = new MediaItem(Theme.INSTANCE.loadingStyle, cache.getJet(175, false));
        this.defenseButton.setPlayer(this);
        this.addChild(this.defenseButton);

        this.mallButton = new MediaItem(Theme.INSTANCE.loadingStyle, cache.getJet(51, false));
        this.mallButton.setPlayer(this);
        this.addChild(this.mallButton);

        this.bindAccountButton = new MediaItem(Theme.INSTANCE.loadingStyle, cache.getJet(95, false));
        this.bindAccountButton.setPlayer(this);
        this.addChild(this.bindAccountButton);

        this.familyButton = new MediaItem(Theme.INSTANCE.loadingStyle, cache.getJet(283, false));
        this.familyButton.setPlayer(this);
        this.addChild(this.familyButton);

        this.secondMallButton = new MediaItem(Theme.INSTANCE.loadingStyle, cache.getJet(192, false));
        this.secondMallButton.setPlayer(this);
        this.addChild(this.secondMallButton);

        this.hotkeyButton = new MediaItem(Theme.INSTANCE.loadingStyle, cache.getJet(332, false));
        this.hotkeyButton.setPlayer(this);
        this.addChild(this.hotkeyButton);

        this.rankingButton = new MediaItem(Theme.INSTANCE.loadingStyle, cache.getJet(93, false));
        this.rankingButton.setPlayer(this);
        this.addChild(this.rankingButton);

        this.friendButton = new MediaItem(Theme.INSTANCE.loadingStyle, cache.getJet(334, false));
        this.friendButton.setPlayer(this);
        this.addChild(this.friendButton);

        this.mailButton = new MediaItem(Theme.INSTANCE.loadingStyle, cache.getJet(232, false));
        this.mailButton.setPlayer(this);
        this.addChild(this.mailButton);

        this.logoutButton = new MediaItem(Theme.INSTANCE.loadingStyle, cache.getJet(123, false));
        this.logoutButton.setPlayer(this);
        this.addChild(this.logoutButton);

        // One list instance is reused for every opening, and it reports its choice back to
        // placeItem.
        this.menuList = new GameActionHandler(panel);
        this.menuList.listener = this;

        // Buttons of the logout confirmation; not added to the menu itself.
        this.confirmYesButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        this.confirmYesButton.setPlayer(this);
        this.confirmNoButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
        this.confirmNoButton.setPlayer(this);
    }

    @Override
    public void placeItem(Widget widget, int event)
    {
        if (widget == this.menuList)
        {
            // The list is closed before acting, so anything opened below appears without it; text
            // that matches no entry does nothing.
            this.menuList.dismiss();
            String selected = this.menuList.getSelected();
            if (selected.equals("注销"))
            {
                // Same confirmation as the logout button; both buttons answer through placeItem.
                this.owner.addChild(new ConfirmDialog(this.owner, "注销", new MediaItem[]{ this.confirmYesButton, this.confirmNoButton }));
            }
            else if (selected.equals("系统设置"))
            {
                this.owner.addChild(new SettingsDialog(this.owner));
            }
            else if (selected.equals("防扰设置"))
            {
                this.owner.addChild(new AntiHarassDialog(this.owner));
            }
            else if (selected.equals("快捷键设置"))
            {
                this.owner.addChild(new HotkeySettingsPanel(this.owner));
            }
            else if (selected.equals("绑定帐号"))
            {
                // Unlike the grid's bind button, which opens an email dialog, this entry only
                // sends the bind query.
                this.owner.getHost().sendPacket(PacketCodec.encodeQueryBind(), true);
            }
            else if (selected.equals("切换角色"))
            {
                // Switching character moves the controller to state 1, whereas a confirmed logout
                // uses state 0.
                this.owner.setState(1);
            }
            else if (selected.equals("邀请"))
            {
                // This entry sends the device ID and MAC address; it is unlike the grid's mall
                // buttons, which send the market query.
                this.owner.getHost().sendPacket(PacketCodec.encodeRequest0xFFF004(DeviceInfo.getTelephonyManager().getDeviceId(), DeviceInfo.getMacAddress2()), true);
            }
        }
        else if (widget == this.confirmYesButton)
        {
            this.owner.setState(0);
        }
        else if (widget == this.confirmNoButton)
        {
            // Declining only closes the top screen and leaves the controller state unchanged.
            this.owner.closeTopScreen();
        }
        else if (widget == this.profileButton)
        {
            // Rows are cleared before each fill, so reopening never duplicates entries. Seven
            // entries appear, or six when the channel requires login and the bind entry is left
            // out.
            this.menuList.list.clearRows();
            this.menuList.addItem("注销");
            this.menuList.addItem("切换角色");
            this.menuList.addItem("邀请");
            this.menuList.addItem("系统设置");
            this.menuList.addItem("防扰设置");
            this.menuList.addItem("快捷键设置");
            if (!XiaomiChannel.INSTANCE.isLoginRequired()) this.menuList.addItem("绑定帐号");
            this.menuList.showIn(this.owner);
        }
    	else if (widget == this.settingsButton)
    	{
            this.owner.addChild(new SettingsDialog(this.owner));
    	}
    	else if (widget == this.defenseButton)
    	{
            this.owner.addChild(new AntiHarassDialog(this.owner));
    	}
    	else if (widget == this.mallButton)
    	{
            // This button sends the market query and opens no panel.
            this.owner.getHost().sendPacket(PacketCodec.encodeQueryMarket(), true);
    	}
    	else if (widget == this.bindAccountButton)
    	{
            this.owner.addChild(new BindEmailInputDialog(this.owner));
    	}
    	else if (widget == this.familyButton)
        {
            // The family screen opens only for players in a family; others get the list of all
            // families instead.
            if (GameState.INSTANCE.getPlayer().hasName())
            {
                this.owner.addChild(new FamilyScreen(this.owner));
            }
            else
            {
                this.owner.getHost().sendPacket(PacketCodec.encodeRequest0x2005(), true);
            }
        }
        else if (widget == this.secondMallButton)
        {
            // Sends the same market query as mallButton and opens no panel.
            this.owner.getHost().sendPacket(PacketCodec.encodeQueryMarket(), true);
        }
        else if (widget == this.hotkeyButton)
        {
            this.owner.addChild(new HotkeySettingsPanel(this.owner));
        }
        else if (widget == this.rankingButton)
        {
            // Sends the rewards query; nothing opens locally.
            this.owner.getHost().sendPacket(PacketCodec.encodeQueryRewards(), true);
        }
        else if (widget == this.friendButton)
        {
            this.owner.addChild(new SocialMenu(this.owner));
        }
        else if (widget == this.mailButton)
        {
            this.owner.addChild(new MailScreen(this.owner));
        }
        else if (widget == this.logoutButton)
        {
            this.owner.addChild(new ConfirmDialog(this.owner, "注销", new MediaItem[]{ this.confirmYesButton, this.confirmNoButton }));
        }
    }
}
