/*
 * Drives the pre-game account flow: login, registration, email binding, zone and role selection,
 * then the move into the in-game world. Server replies arrive as callbacks on this panel. It
 * answers by sending packets through the GameHost and by stacking dialogs on rootWidget, whose
 * last child is the top screen. Pointer and key events go to that top screen, and tick and draw
 * advance and paint it together with chatPanel, which shows status text. The usual order is the
 * handshake in attach, the login reply, the user-name request, the server list, the player list,
 * and finally onSelectPlayerRes, which builds the world controller and restores cached settings.
 */
package com.weldarix.game.ui;

import app.ui.Graphics;
import com.weldarix.render.theme.Theme;
import com.weldarix.b.account.ui.LoginDialog;
import com.weldarix.b.account.ui.RegisterSuccessScreen;
import com.weldarix.settings.ui.CreateRoleScreen;
import com.weldarix.settings.ui.GameZoneScreen;
import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.settings.ui.RoleListScreen;
import com.weldarix.ui.widget.ConfirmDialog;
import com.weldarix.ui.widget.MultiButtonDialog;
import com.weldarix.cache.RecentContacts;
import com.weldarix.cache.SessionState;
import com.weldarix.core.config.ConfigEntry;
import com.weldarix.core.config.ConfigStore;
import com.weldarix.c.game.GameState;
import com.weldarix.c.game.ItemInfo;
import com.weldarix.c.mail.MailStore;
import com.weldarix.c.media.PlayerControl;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.navigation.ProfileStorage;
import com.weldarix.c.navigation.Route;
import com.weldarix.c.navigation.RouteTable;
import com.weldarix.c.o.listener.Packet;
import com.weldarix.game.queue.RecordRing;
import com.weldarix.c.settings.KeyValue;
import com.weldarix.c.settings.Person;
import com.weldarix.c.settings.Settings;
import com.weldarix.resource.sheet.IndexMap;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.c.util.TimeSource;
import com.weldarix.device.DeviceInfo;
import com.weldarix.net.connection.ConnectionListener;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.ImageCache;
import com.weldarix.resource.ResourceStore;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.pay.XiaomiChannel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Acts as the click callback for its own notice buttons and as the connection listener whose
 * onClosed and onReady flag a network failure for the next tick.
 */
public final class AccountPanel extends ResourceLoader implements PositionCallback, ConnectionListener {
    /**
     * Static, so it is shared by every instance; only onClientNoticeInviteRes sets it.
     */
    private static boolean verified = false;
    GameHost view;
    private Widget2 rootWidget;
    /**
     * Raised by onClosed and onReady; tick consumes it once and shows the network-failure dialog.
     */
    private boolean waitingNetwork;
    /**
     * URL from the latest notice; the update button sends it to the host as a command.
     */
    private String pendingMessage = null;
    /**
     * Buttons built by onClientNoticeRes; placeItem tells them apart by reference, so each field
     * holds only the most recent instance.
     */
    private MediaItem exitButton;
    private MediaItem updateButton;
    private MediaItem updateLaterButton;
    /**
     * True while an automatic login runs, which makes onServerListRes and onGetPlayersRes continue
     * without asking the user; it is cleared on wrong credentials, a frozen account, or a full or
     * maintained zone.
     */
    private boolean loggingIn = false;
    /**
     * Overlay for status text and callouts; draw paints it on top of the widget stack.
     */
    private LayerManager chatPanel;
    /**
     * Main menu screen, pushed by attach each time it runs.
     */
    private MainMenuScreen handler = new MainMenuScreen(this);

    public AccountPanel(GameHost host, boolean flag) {
        super(host, flag);
        view = host;
        chatPanel = new LayerManager(this);
    }

    public  static boolean isVerified() {
        return verified;
    }

    /**
     * Builds the request that carries the stored user name; it is sent after a successful login
     * and by StartGameHandler.
     */
    public static Packet createOfferPayload() {
        return PacketCodec.encodeRequest0xFF00D(Settings.INSTANCE.getUserName());
    }

    /**
     * Email-binding reply: 0 means the address is already bound to another account, 1 means a
     * confirmation mail was sent and a start button is offered, 2 means the address format is
     * invalid, and -1 means binding is allowed once per 24 hours; any other code shows nothing.
     */
    @Override
    public  final void onClientBindRes(byte b) {
        switch (b) {
            case 0:
                new MediaItem(Theme.INSTANCE.cardStyle, "确定")
                        .setPlayer(new RefreshHandler(this));
                addChild(new ConfirmDialog(this, "该邮件地址已绑定其它帐号"));
                break;
            case 1:
                MediaItem startItem = new MediaItem(Theme.INSTANCE.cardStyle, "开始游戏");
                closeTopScreen();
                startItem.setPlayer(new StartGameHandler(this));
                // Passes half the screen width and height, e.g. 240 and 400 on a 480x800 screen.
                addChild(new MultiButtonDialog("提示",
                        "系统已给您的邮箱发送了[#=00dd00]帐号绑定确认信[/#]，请注意查收！",
                        startItem, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1));
                break;
            case 2:
                addChild(new ConfirmDialog(this, "邮件地址格式不正确，示例: qq号@qq.com"));
                break;
            case -1:
                addChild(new ConfirmDialog(this, "绑定邮箱操作24小时内仅限一次"));
                break;
        }
    }

    /**
     * Code 1 requests the player list again; code 2 logs out of the channel, hides the UI and
     * shows the server text s with a single exit button whose handler stops the main loop; any
     * other code only logs out.
     */
    @Override
    public  final void onOffLineRes(byte b, String s) {
        switch (b) {
            case 1:
                view.sendPacket(PacketCodec.encodeGetPlayers(), true);
                break;
            case 2:
                XiaomiChannel.INSTANCE.logout();
                view.hideUi();
                MediaItem startItem = new MediaItem(Theme.INSTANCE.cardStyle, "退出程序");
                startItem.setPlayer(new ExitRetryHandler(this));
                addChild(new MultiButtonDialog("提示", s,
                        new MediaItem[] {startItem}, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1));
                break;
            default:
                XiaomiChannel.INSTANCE.logout();
                break;
        }
    }

    /**
     * Registration reply: 0 saves the new account and password as an entry and shows the success
     * screen; 1 and 2 warn that the name is unusable or the invite code has expired; 3 reports an
     * outdated client and repeats the device handshake.
     */
    @Override
    public  final void onClientRegisterRes(byte b, String accountName, String password) {
        switch (b) {
            case 0:
                Settings.INSTANCE.putEntry(accountName, password);
                Settings.INSTANCE.saveEntries();
                closeTopScreen();
                addChild(new RegisterSuccessScreen(this));
                break;
            case 1:
                postMessage("帐号名不可用或已被注册", 16776960); // yellow
                break;
            case 2:
                postMessage("邀请码已经失效", 16776960);
                break;
            case 3:
                postMessage("客户端版本过低，请更新最新版本", 16711680); // red
                closeTopScreen();
                // The same handshake attach sends, with the fixed client version and the device
                // details.
                view.sendPacket(
                        PacketCodec.encodeFiveStringRequest(
                                "6.0.0",
                                DeviceInfo.getDeviceInfo(),
                                DeviceInfo.getTelephonyManager().getDeviceId(),
                                DeviceInfo.getOsVersion(),
                                DeviceInfo.getDeviceModel()
                        ),
                        true
                );
                break;
            default:
                break;
        }
    }

    /**
     * Stores the user name assigned by the server, then treats the code exactly like a plain
     * registration reply.
     */
    @Override
    public  final void onClientRegisterInviteRes(byte b, String accountName, String password, String username) {
        Settings.INSTANCE.setUserName(username);
        onClientRegisterRes(b, accountName, password);
    }

    /**
     * Shows the notice as onClientNoticeRes does, then records the flag in the static verified
     * field.
     */
    @Override
    public  final void onClientNoticeInviteRes(byte b, String title, String body, boolean verifiedFlag) {
        onClientNoticeRes(b, title, body);
        verified = verifiedFlag;
    }

    /**
     * Paints the widget stack, then the chat overlay on top of it. When the top screen is partial
     * and not touch-blocked, a hint meaning "tap outside to close the window" is drawn as a strip
     * whose length is 8 plus one line height per character. With 8 characters and a line height of
     * 16 the length is 136, and on an 800-pixel-high screen the strip starts at (800 - 136) >> 1 =
     * 332, because subtraction binds tighter than the shift.
     */
    @Override
    public final void draw(Graphics g) {
        Widget2 root = rootWidget;
        if (root != null) {
            root.draw(g);
            Widget2 last = root.getLastChild();
            if (last.isPartial() && !last.isTouchBlocked()) {
                TextFont font = Theme.INSTANCE.defaultPadding;
                font.setColor(0xFFFFFF);
                String text = "点击外围关闭窗口";
                int width = 8 + text.length() * font.getLineHeight();
                font.drawStringCentered(
                        g, text, 16,
                        GameController.getScreenHeight() - width >> 1,
                        24, width
                );
            }
        }
        chatPanel.render(g);
    }

    /**
     * Click callback for the notice buttons: "later" closes the top dialog, "update" sends
     * pendingMessage as a command, and "exit" stops the main loop through setState; any other
     * widget is ignored.
     */
    @Override
    public  final void placeItem(Widget widget, int arg) {
        if (widget == updateLaterButton) {
            closeTopScreen();
        } else if (widget == updateButton) {
            view.sendCommand(pendingMessage);
        } else if (widget == exitButton) {
            setState(0);
        }
    }

    /**
     * Replaces the whole widget stack, so any dialogs on it are dropped.
     */
    @Override
    public  void setScreen(Widget2 w) {
        rootWidget = w;
    }

    /**
     * Enters the world after a role is picked. It removes a screen from the stack, copies the
     * offsets and stats into the player, and builds a GameController2 and loads the map into it.
     * It then saves the chosen server and key ids, reloads contacts and mail, restores the cached
     * settings, and finally reports the local settings to the server.
     */
    @Override
    public  final void onSelectPlayerRes(Navigator navigator, ItemInfo item, int[] x, int[] y) {
        rootWidget.removeChild();
        item.offsetsX = x;
        item.offsetsY = y;
        // The item's width and height become the player's hp and max hp.
        navigator.setHp(item.width);
        navigator.setMaxHp(item.height);
        GameState.INSTANCE.setPlayer(navigator);
        GameState.INSTANCE.setLoader((TimeSource) view);
        GameController2 gameController = new GameController2(view);
        new MapLoader(gameController).loadMap(item, gameController);
        view.setWorld(gameController);
        Settings settings = Settings.INSTANCE;
        KeyValue keyValue = settings.getLastEntry();
        Person person = settings.getSelectedPerson();
        // Persists the account key together with the role label and the selected zone's name and
        // number.
        settings.saveServer(keyValue.key, navigator.getLabel(), person.name, person.number);
        ProfileStorage.instance.setKeyIds(person.number, navigator.getEntityId());
        RecentContacts.INSTANCE.loadContacts();
        SessionState.INSTANCE.reset();
        MailStore.INSTANCE.load();
        ConfigStore configStore = GameState.INSTANCE.getAnimator();

        // restore the locally cached setting entries
        try {
            // The record layout is a long timestamp, then, unless that timestamp has expired, a
            // byte cursor, a short entry count, and for each entry an int length followed by that
            // many bytes parsed by ConfigEntry.readFrom. A null buffer leaves the store untouched.
            byte[] buffer = ProfileStorage.instance.readBytes("setting", 4);
            if (buffer != null) {
                ByteArrayInputStream input = new ByteArrayInputStream(buffer);
                DataInputStream dataStream = new DataInputStream(input);
                configStore.timestamp = dataStream.readLong();
                // An expired record resets the store and skips the rest of the data.
                if (configStore.isExpired()) {
                    configStore.reset();
                } else {
                    configStore.cursor = dataStream.readByte();
                    configStore.buffer = new ConfigEntry[dataStream.readShort()];
                    for (int i = 0; i < configStore.buffer.length; i++) {
                        int length = dataStream.readInt();
                        byte[] entryBuffer = new byte[length];
                        dataStream.read(entryBuffer, 0, length);
                        configStore.buffer[i] = new ConfigEntry();
                        configStore.buffer[i].readFrom(entryBuffer);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            configStore.reset();
        }

        // Reports the level, the vibrate flag encoded as 1 or 0, and the sound flag.
        view.sendPacket(
                PacketCodec.encodeFlagRequest(
                        settings.getLevel(),
                        settings.isVibrate() ? (byte) 1 : (byte) 0,
                        settings.isSound()
                ),
                false
        );

        // Locked maps to 1 and unlocked to 0; the flag is sent along with the RecordRing flags.
        view.sendPacket(
                PacketCodec.encodeByteIntRequest(
                        !settings.isLocked() ? (byte) 0 : (byte) 1,
                        RecordRing.INSTANCE.getFlags()
                ),
                false
        );
    }

    /**
     * An empty URL means the forum is not yet open and shows a dialog; any other URL is handed to
     * the host as a command.
     */
    @Override
    public  final void onQueryForumRes(String url) {
        if ("".equals(url)) {
            addChild(new ConfirmDialog(this, "官方论坛暂未开放"));
        } else {
            view.sendCommand(url);
        }
    }

    /**
     * Routes status text and its 0xRRGGBB color to the chat overlay.
     */
    @Override
    public  final void postMessage(String text, int color) {
        chatPanel.showText(text, color);
    }

    /**
     * Drops the message without showing it.
     */
    @Override
    public  final void postMessageAt(String text, int color, int unused) {
    }

    /**
     * Shows text at the given position and anchor as an overlay callout.
     */
    @Override
    public  final void postRegionMessage(String text, int color, int x, int y, int anchor) {
        chatPanel.showCallout(text, color, x, y, anchor);
    }

    /**
     * Login reply: 0 is success, 1 and 2 mean a wrong account or password, 3 an outdated client, 4
     * a frozen account and 5 a temporary failure. Only 1, 2 and 4 clear loggingIn; 5 leaves it
     * set.
     */
    @Override
    public final void onClientLoginRes(byte b, String accountName, String accountPassword) {
        switch (b) {
            case 0:
                KeyValue keyValue = Settings.INSTANCE.getLastEntry();
                // When no account is stored yet, or a different account logs in, RecordRing is
                // cleared before the new credentials are saved; logging in again as the same
                // account keeps it.
                if (keyValue == null ||
                        !accountName.equals(keyValue.key)) {
                    RecordRing.INSTANCE.clear();
                }
                Settings.INSTANCE.putEntry(accountName, accountPassword);
                Settings.INSTANCE.saveEntries();
                // On success the flow continues by sending the user-name request.
                view.sendPacket(createOfferPayload(), true);
                break;
            case 1:
            case 2:
                postMessage("帐号或密码错误", 16776960); // yellow
                loggingIn = false;
                break;
            case 3:
                closeTopScreen();
                postMessage("客户端版本过低，请更新最新版本", 16711680); // red
                view.sendPacket(
                        PacketCodec.encodeFiveStringRequest(
                                "6.0.0",
                                DeviceInfo.getDeviceInfo(),
                                DeviceInfo.getTelephonyManager().getDeviceId(),
                                DeviceInfo.getOsVersion(),
                                DeviceInfo.getDeviceModel()
                        ),
                        true
                );
                break;
            case 4:
                closeTopScreen();
                addChild(new ConfirmDialog(this, "账户已冻结"));
                loggingIn = false;
                break;
            case 5:
                postMessage("登录失败，请稍候重试", 16711680); // red
                break;
            default:
                break;
        }
    }

    /**
     * The first widget becomes the root and is blocked from touch; each later widget is appended
     * to the root, so the newest one becomes the top screen that getTopWidget returns.
     */
    @Override
    public  final void addChild(Widget2 widget) {
        if (rootWidget == null) {
            rootWidget = widget;
            rootWidget.blockTouch();
        } else {
            rootWidget.addChild(widget);
        }
    }

    /**
     * Stacks the dialog like addChild does, except that a dialog which becomes the root is not
     * touch-blocked.
     */
    public  final void showMessage(String msg) {
        ConfirmDialog dialog = new ConfirmDialog(this, msg);
        if (rootWidget == null) {
            rootWidget = dialog;
        } else {
            rootWidget.addChild(dialog);
        }
    }

    /**
     * If the channel needs its own login, that login is started and nothing else happens.
     * Otherwise it calls postNotice with the fixed host and port, then stores state in loggingIn
     * and branches on it. True sends the client version with getServerUrl's value and the value
     * lookupValue finds for it; false shows the login dialog.
     */
    public  final void setLoggingIn(boolean state) {
        if (XiaomiChannel.INSTANCE.isLoginRequired()) {
            XiaomiChannel.INSTANCE.startLogin();
            return;
        }
        view.postNotice("gateway.server.example", 25365, 0);
        if (loggingIn = state) {
            String username = Settings.INSTANCE.getServerUrl();
            String password = Settings.INSTANCE.lookupValue(username);
            view.sendPacket(
                    PacketCodec.encodeThreeStringRequest(
                            "6.0.0",
                            username,
                            password
                    ),
                    true
            );
        } else {
            addChild(new LoginDialog(this));
        }
    }

    /**
     * Stores the received zones in Settings. Without auto-login it just opens the zone screen.
     * With auto-login it takes the default zone: states 0 and 1 connect to that zone and send the
     * last account, password, device info and os.arch; state 2 (full) and state 3 (maintenance)
     * stop auto-login and show the zone screen with a message naming the zone. A null default zone
     * or any other state does nothing.
     */
    @Override
    public  final void onServerListRes(Person[] persons) {
        Settings.INSTANCE.arrangePeople(persons);
        if (loggingIn) {
            Person person = Settings.INSTANCE.findDefault();
            if (person != null) {
                switch (person.state) {
                    case 0:
                    case 1:
                        // The address must have the form host:port; for "h:7000" the host is "h"
                        // and the port text is "7000". Without a colon, substring(0, -1) throws
                        // StringIndexOutOfBoundsException.
                        String ipAddress = person.address;
                        int i = ipAddress.indexOf(':');
                        view.postNotice(
                                ipAddress.substring(0, i),
                                ByteUtils.parseIntOrZero(ipAddress.substring(i + 1)),
                                person.number
                        );
                        // Needs a stored last entry; its key and value are sent as the account and
                        // password.
                        KeyValue keyValue = Settings.INSTANCE.getLastEntry();
                        view.sendPacket(
                                PacketCodec.encodeFourStringRequest(
                                        keyValue.key,
                                        keyValue.value,
                                        DeviceInfo.getDeviceInfo(),
                                        System.getProperty("os.arch")
                                ),
                                true
                        );
                        // Recorded after the connect request; onSelectPlayerRes reads it back.
                        Settings.INSTANCE.setSelectedPerson(person);
                        break;
                    case 2:
                        loggingIn = false;
                        addChild(new GameZoneScreen(this));
                        addChild(new ConfirmDialog(this, StringReplacer.fillPlaceholders("游戏区“${0}”爆满，无法进入", new String[]{person.name})));
                        break;
                    case 3:
                        loggingIn = false;
                        addChild(new GameZoneScreen(this));
                        addChild(new ConfirmDialog(this, StringReplacer.fillPlaceholders("游戏区“${0}”维护中，无法进入", new String[]{person.name})));
                        break;
                }
            }
        } else {
            addChild(new GameZoneScreen(this));
        }
    }

    /**
     * Sets the selected role index, then runs the shared server-list handling.
     */
    @Override
    public  final void onServerListInviteRes(Person[] servers, int roleIndex) {
        Settings.INSTANCE.setSelectedIndex(roleIndex);
        onServerListRes(servers);
    }

    /**
     * Shows a notice dialog chosen by code: 1 has only an exit button, 2 has update-now and later
     * buttons, 3 has only update-now, and any other code has an enter-game button, unless msg is
     * empty, in which case nothing is shown. The enter-game button reuses updateLaterButton, so
     * pressing it just closes the dialog. The url is kept in pendingMessage for the update button.
     */
    @Override
    public  final void onClientNoticeRes(byte code, String msg, String url) {
        // The size arguments are two thirds of the screen width, then three quarters of its
        // height, e.g. 320 and 600 on a 480x800 screen.
        int dialogHeight = GameController.getScreenWidth() * 2 / 3;
        int dialogWidth = GameController.getScreenHeight() * 3 / 4;
        pendingMessage = url;
        switch (code) {
            case 1:
                exitButton = new MediaItem(Theme.INSTANCE.cardStyle, "退出游戏");
                exitButton.setPlayer(this);
                addChild(new MultiButtonDialog(
                        "提示",
                        msg,
                        exitButton,
                        dialogHeight,
                        dialogWidth
                ));
                break;
            case 2:
                updateButton = new MediaItem(Theme.INSTANCE.cardStyle, "立刻更新");
                updateButton.setPlayer(this);
                updateLaterButton = new MediaItem(Theme.INSTANCE.cardStyle, "下次再说");
                updateLaterButton.setPlayer(this);
                addChild(new MultiButtonDialog(
                        "提示",
                        msg,
                        new MediaItem[] {
                                updateButton,
                                updateLaterButton
                        },
                        dialogHeight,
                        dialogWidth
                ));
                break;
            case 3:
                updateButton = new MediaItem(Theme.INSTANCE.cardStyle, "立刻更新");
                updateButton.setPlayer(this);
                addChild(new MultiButtonDialog(
                        "提示",
                        msg,
                        updateButton,
                        dialogHeight,
                        dialogWidth
                ));
                break;
            default:
                if (!"".equals(msg)) {
                    updateLaterButton = new MediaItem(Theme.INSTANCE.cardStyle, "进入游戏");
                    updateLaterButton.setPlayer(this);
                    addChild(new MultiButtonDialog(
                            "提示",
                            msg,
                            updateLaterButton,
                            dialogHeight,
                            dialogWidth
                    ));
                }
                break;
        }
    }

    /**
     * Stores the routes, then starts the inherited load step.
     */
    @Override
    public  final void onUserLoginRes(Route[] routes) {
        RouteTable.INSTANCE.setRoutes(routes);
        startLoad();
    }

    /**
     * A failure flagged by onClosed or onReady is handled here once: a screen is removed and a
     * network-failure dialog is shown, which needs rootWidget to be set. Then the chat overlay and
     * the top screen are ticked with the same seed.
     */
    @Override
    public  final void tick(long randomSeed) {
        if (waitingNetwork) {
            waitingNetwork = false;
            rootWidget.removeChild();
            addChild(new ConfirmDialog(this, "网络连接失败"));
        }
        chatPanel.tick(randomSeed);
        Widget2 root = rootWidget;
        if (root != null) {
            // Only the top screen is ticked; this expects the root to have a last child.
            root.getLastChild().onTick(randomSeed);
        }
    }

    /**
     * With no roles, role creation opens. During auto-login the reply is answered with the token,
     * the client version and device info. Otherwise each role gets an outline frame sequence built
     * from the first sprite frame map and its category's palette row, and the role list is shown.
     */
    @Override
    public  final void onGetPlayersRes(Navigator[] navigators) {
        if (navigators.length == 0) {
            addChild(new CreateRoleScreen(this));
        } else if (loggingIn) {
            view.sendPacket(
                    PacketCodec.encodeRequest0x12(
                            Settings.INSTANCE.getToken(),
                            "6.0.0",
                            DeviceInfo.getDeviceInfo()
                    ),
                    true
            );
        } else {
            IndexMap templateDict = SpriteSheet.shared.frames[0];
            for (int i = 0; i < navigators.length; i++) {
                Navigator navigator = navigators[i];
                // Direction, kind and subtype are fixed before the lookup, so the index found is
                // for that one pose.
                navigator.setMoveDirection((byte) 0);
                navigator.setKind((byte) 1);
                navigator.setSubtype((byte) 0);
                short index16 = templateDict.lookup(navigator);
                byte[] paletteIndices = RouteTable.TABLE[navigator.getCategory()];
                FrameSequence chars = SpriteSheet.shared
                        .buildOutline(
                                index16,
                                navigator.getFlags(),
                                paletteIndices,
                                ImageCache.INSTANCE
                        );
                // A role whose outline could not be built gets no sequence but is still listed.
                if (chars != null) {
                    ImageCache.INSTANCE.attachFrame(chars);
                    navigator.setSequence(chars);
                    navigator.setSequence(chars);
                }
            }
            addChild(new RoleListScreen(this, navigators));
        }
    }

    /**
     * Registers this panel for frame and connection events, pushes the main menu, resets the game
     * state and clears the resource queue. Only while the inherited loaded flag is false does it
     * start the image cache, post the fixed host notice and send the device handshake, so
     * attaching again after loading skips those steps.
     */
    @Override
    public  final void attach() {
        view.setFrameListener(this);
        view.setListener(this);
        addChild(handler);
        GameState.INSTANCE.reset();
        ResourceStore.INSTANCE.clearQueue();
        if (!loaded) {
            ImageCache.INSTANCE.start();
            view.postNotice("gateway.server.example", 25365, 0);
            view.sendPacket(
                    PacketCodec.encodeFiveStringRequest(
                            "6.0.0",
                            DeviceInfo.getDeviceInfo(),
                            DeviceInfo.getTelephonyManager().getDeviceId(),
                            DeviceInfo.getOsVersion(),
                            DeviceInfo.getDeviceModel()
                    ),
                    true
            );
        }
    }

    /**
     * Follows getChild links from the root to the first CreateRoleScreen and fills in its name
     * field; if none is found, the name is dropped.
     */
    @Override
    public  final void onQueryRandNameRes(String name) {
        Widget2 root = rootWidget;
        do {
            if (root == null) break;
            if (root instanceof CreateRoleScreen) {
                ((CreateRoleScreen) root).nameInput.setText(name);
                break;
            }
            root = root.getChild();
        } while (true);
    }

    /**
     * Only flags the failure; the dialog appears on the next tick.
     */
    @Override
    public  final void onClosed() {
        waitingNetwork = true;
    }

    /**
     * Treated like onClosed.
     */
    @Override
    public  final void onReady() {
        waitingNetwork = true;
    }

    /**
     * Password-recovery reply: 0 means the email is not bound to any account, 1 means a recovery
     * mail was sent and an OK button closes the notice, and -1 means the once-per-24-hours limit;
     * any other code shows nothing.
     */
    @Override
    public  final void onClientFindPassportRes(byte b) {
        switch (b) {
            case 0:
                addChild(new ConfirmDialog(this, "该电子邮箱未绑定任何帐号！"));
                break;
            case 1:
                closeTopScreen();
                MediaItem startItem =
                        new MediaItem(Theme.INSTANCE.cardStyle, "确定");
                startItem.setPlayer(new ConfirmHandler(this));
                addChild(new MultiButtonDialog(
                        "提示",
                        "系统已给您的邮箱发送了[#=00dd00]找回密码邮件[/#]，请注意查收！",
                        startItem, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1
                ));
                break;
            case -1:
                closeTopScreen();
                addChild(new ConfirmDialog(this, "绑定邮箱操作24小时内仅限一次"));
                break;
        }
    }

    /**
     * Pointer, hit and key events go to the top screen and report false when there is no root.
     */
    @Override
    public  final boolean onPointerDragged(int x, int toReplace) {
        Widget2 root = getTopWidget();
        return root != null ? root.onPointerDragged(x, toReplace) : false;
    }

    @Override
    public  final boolean onPointerPressed(int x, int out) {
        Widget2 root = getTopWidget();
        return root != null ? root.onPointerPressed(x, out) : false;
    }

    /**
     * Returns the root's last child, or the root itself when it has no children, or null when
     * there is no root.
     */
    @Override
    public Widget2 getTopWidget() {
        Widget2 root = rootWidget;
        return (root != null && root.getLastChild() != null ?
                root.getLastChild() :
                root);
    }

    @Override
    public Widget2 getRoot() {
        return rootWidget;
    }

    @Override
    public  final boolean onPointerReleased(int x, int phase) {
        Widget2 root = getTopWidget();
        return root != null ? root.onPointerReleased(x, phase) : false;
    }

    /**
     * Never handles this event.
     */
    @Override
    public  final boolean onKeyPressedAlt(int a1, int a2) {
        return false;
    }

    /**
     * Reports the event as handled whenever a top screen exists, whatever that screen does with
     * the key.
     */
    @Override
    public  final boolean onKeyReleased(int phase, int count) {
        boolean isHandled;
        Widget2 root = getTopWidget();
        if (root != null) {
            root.onKeyReleased(phase, count);
            isHandled = true;
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    /**
     * Forwarded to the top screen as a pointer move.
     */
    @Override
    public  final boolean findChildAt(int px, int py) {
        Widget2 root = getTopWidget();
        return root != null ? root.onPointerMoved(px, py) : false;
    }

    /**
     * Removes a screen from the root; rootWidget must be set.
     */
    @Override
    public  void onExit() {
        rootWidget.removeChild();
    }

    /**
     * Dismisses the root's last child; needs a root with at least one child.
     */
    @Override
    public  final void closeTopScreen() {
        rootWidget.getLastChild().dismiss();
    }

    @Override
    public  final boolean hitTest(int x, int y) {
        Widget2 root = getTopWidget();
        return root != null ? root.hitTest(x, y) : false;
    }

    @Override
    public  final boolean onKeyPressed(int x, int y) {
        Widget2 root = getTopWidget();
        return root != null ? root.onKeyPressed(x, y) : false;
    }

    /**
     * Ignores the value.
     */
    @Override
    public  final void onValue(int a1) {
    }

    /**
     * True asks the server for the role list; false does nothing.
     */
    @Override
    public  final void onLoaded(boolean loggedIn) {
        if (loggedIn) {
            view.sendPacket(PacketCodec.encodeGetPlayers(), true);
        }
    }

    /**
     * Ignores the argument and stops the host's main loop.
     */
    @Override
    public  final void setState(int a1) {
        view.stopLoop();
    }

    @Override
    public final GameHost getHost() {
        return view;
    }

    /**
     * Unmutes game sound on entry if it was silent.
     */
    @Override
    public  final void onEnter() {
        PlayerControl soundPlayer = GameState.INSTANCE.getSound();
        if (soundPlayer.isSilent()) {
            soundPlayer.setSilent(false);
        }
    }
}
