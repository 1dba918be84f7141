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
import com.weldarix.device.DeviceInfo;
import com.weldarix.net.connection.ConnectionListener;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.net.connection.PacketHandler;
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

public final class AccountPanel extends ResourceLoader implements PositionCallback, ConnectionListener {
    private static boolean verified = false;
    GameHost view;
    private Widget2 rootWidget;
    private boolean waitingNetwork;
    private String pendingMessage = null;
    private MediaItem exitButton;
    private MediaItem updateButton;
    private MediaItem updateLaterButton;
    private boolean loggingIn = false;
    private LayerManager chatPanel;
    private MainMenuScreen handler = new MainMenuScreen(this);

    public AccountPanel(GameHost host, boolean flag) {
        super(host, flag);
        view = host;
        chatPanel = new LayerManager(this);
    }

    public  static boolean isVerified() {
        return verified;
    }

    public static Packet createOfferPayload() {
        return PacketCodec.encodeStringQuit(Settings.INSTANCE.getUserName());
    }

    @Override
    public  final void onClientBindRes(byte b) {
        switch (b) {
            case 0:
                new MediaItem(Theme.cardStyle, "确定")
                        .setPlayer(new RefreshHandler(this));
                showWidget(new ConfirmDialog(this, "该邮件地址已绑定其它帐号"));
                break;
            case 1:
                MediaItem startItem = new MediaItem(Theme.cardStyle, "开始游戏");
                resetView();
                startItem.setPlayer(new StartGameHandler(this));
                showWidget(new MultiButtonDialog("提示",
                        "系统已给您的邮箱发送了[#=00dd00]帐号绑定确认信[/#]，请注意查收！",
                        startItem, view.getScreenHeight() >> 1, view.getScreenWidth() >> 1));
                break;
            case 2:
                showWidget(new ConfirmDialog(this, "邮件地址格式不正确，示例: qq号@qq.com"));
                break;
            case -1:
                showWidget(new ConfirmDialog(this, "绑定邮箱操作24小时内仅限一次"));
                break;
        }
    }

    @Override
    public  final void onOffLineRes(byte b, String s) {
        switch (b) {
            case 1:
                view.sendPacket(PacketCodec.encodeEmptyRequest(), true);
                break;
            case 2:
                XiaomiChannel.INSTANCE.logout();
                view.disconnect();
                MediaItem startItem = new MediaItem(Theme.cardStyle, "退出程序");
                startItem.setPlayer(new ExitRetryHandler(this));
                showWidget(new MultiButtonDialog("提示", s,
                        new MediaItem[] {startItem}, view.getScreenHeight() >> 1, view.getScreenWidth() >> 1));
                break;
            default:
                XiaomiChannel.INSTANCE.logout();
                break;
        }
    }

    @Override
    public  final void onClientRegisterRes(byte b, String accountName, String password) {
        switch (b) {
            case 0:
                Settings.INSTANCE.putEntry(accountName, password);
                Settings.INSTANCE.saveEntries();
                resetView();
                showWidget(new RegisterSuccessScreen(this));
                break;
            case 1:
                showText("帐号名不可用或已被注册", 16776960); // yellow
                break;
            case 2:
                showText("邀请码已经失效", 16776960);
                break;
            case 3:
                showText("客户端版本过低，请更新最新版本", 16711680); // red
                resetView();
                view.sendPacket(
                        PacketCodec.encodeFiveStringRequest(
                                "6.0.0",
                                DeviceInfo.getPlatform(),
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

    @Override
    public  final void onClientRegisterInviteRes(byte b, String accountName, String password, String username) {
        Settings.INSTANCE.setUserName(username);
        onClientRegisterRes(b, accountName, password);
    }

    @Override
    public  final void onClientNoticeInviteRes(byte b, String title, String body, boolean verifiedFlag) {
        onClientNoticeRes(b, title, body);
        verified = verifiedFlag;
    }

    @Override
    public final void render(Graphics g) {
        Widget2 root = rootWidget;
        if (root != null) {
            root.draw(g);
            Widget2 last = root.getLastChild();
            if (last.isPartial() && !last.isTouchBlocked()) {
                TextFont font = Theme.defaultPadding;
                font.setColor(0xFFFFFF);
                String text = "点击外围关闭窗口";
                int width = 8 + text.length() * font.getLineHeight();
                font.drawStringCentered(
                        g, text, 16,
                        view.getScreenWidth() - width >> 1,
                        24, width
                );
            }
        }
        chatPanel.render(g);
    }

    @Override
    public  final void placeItem(Widget widget, int arg) {
        if (widget == updateLaterButton) {
            resetView();
            XiaomiChannel channel = XiaomiChannel.INSTANCE;
        } else if (widget == updateButton) {
            XiaomiChannel channel = XiaomiChannel.INSTANCE;
            view.openUrl(pendingMessage);
        } else if (widget == exitButton) {
            onBack(0);
        }
    }

    @Override
    public  void setRootWidget(Widget2 w) {
        rootWidget = w;
    }

    @Override
    public  final void onSelectPlayerRes(Navigator navigator, ItemInfo item, int[] x, int[] y) {
        rootWidget.removeChild();
        item.offsetsX = x;
        item.offsetsY = y;
        navigator.setWidth(item.width);
        navigator.setHeight(item.height);
        GameState.INSTANCE.setHud(navigator);
        GameState.INSTANCE.setLoader(view.getLoader());
        GameController2 gameController = new GameController2(view);
        new MapLoader(gameController).start4(item, gameController);
        view.setController((GameController) gameController);
        Settings settings = Settings.INSTANCE;
        KeyValue keyValue = settings.getLastEntry();
        Person person = settings.getSelectedPerson();
        settings.saveServer(keyValue.account, navigator.getServerName(), person.name, person.id);
        ProfileStorage.instance.setKeyIds(person.id, navigator.getRoleId());
        RecentContacts.INSTANCE.loadContacts();
        SessionState.INSTANCE.reset();
        MailStore.INSTANCE.load();
        ConfigStore configStore = GameState.INSTANCE.getAnimator();

        // restore the locally cached setting entries
        try {
            byte[] buffer = ProfileStorage.instance.readBytes("setting", 4);
            if (buffer != null) {
                ByteArrayInputStream input = new ByteArrayInputStream(buffer);
                DataInputStream dataStream = new DataInputStream(input);
                configStore.timestamp = dataStream.readLong();
                if (configStore.isExpired()) {
                    configStore.reset();
                } else {
                    configStore.cursor = dataStream.readByte();
                    configStore.entries = new ConfigEntry[dataStream.readShort()];
                    for (int i = 0; i < configStore.entries.length; i++) {
                        int length = dataStream.readInt();
                        byte[] entryBuffer = new byte[length];
                        dataStream.read(entryBuffer, 0, length);
                        configStore.entries[i] = new ConfigEntry();
                        configStore.entries[i].readFrom(entryBuffer);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.sendPacket(
                PacketCodec.encodeFlagRequest(
                        settings.getLevel(),
                        settings.isVibrate() ? (byte) 1 : (byte) 0,
                        settings.isSound()
                ),
                false
        );

        view.sendPacket(
                PacketCodec.encodeByteIntRequest(
                        !settings.isLocked() ? (byte) 0 : (byte) 1,
                        RecordRing.INSTANCE.getFlags()
                ),
                false
        );
    }

    @Override
    public  final void onQueryForumRes(String url) {
        if ("".equals(url)) {
            showWidget(new ConfirmDialog(this, "官方论坛暂未开放"));
        } else {
            view.openUrl(url);
        }
    }

    @Override
    public  final void showText(String s, int duration) {
        chatPanel.showText(s, duration);
    }

    @Override
    public  final void ignoreText(String t, int c, int phase) {
    }

    @Override
    public  final void spawnParticle(String s, int a1, int a2, int a3, int c) {
        chatPanel.spawnParticle(s, a1, a2, a3, c);
    }

    @Override
    public final void onClientLoginRes(byte b, String accountName, String accountPassword) {
        switch (b) {
            case 0:
                KeyValue keyValue = Settings.INSTANCE.getLastEntry();
                if (keyValue == null ||
                        !accountName.equals(keyValue.account)) {
                    RecordRing.INSTANCE.clear();
                }
                Settings.INSTANCE.putEntry(accountName, accountPassword);
                Settings.INSTANCE.saveEntries();
                XiaomiChannel channel = XiaomiChannel.INSTANCE;
                view.sendPacket(createOfferPayload(), true);
                break;
            case 1:
            case 2:
                showText("帐号或密码错误", 16776960); // yellow
                loggingIn = false;
                break;
            case 3:
                resetView();
                showText("客户端版本过低，请更新最新版本", 16711680); // red
                view.sendPacket(
                        PacketCodec.encodeFiveStringRequest(
                                "6.0.0",
                                DeviceInfo.getPlatform(),
                                DeviceInfo.getTelephonyManager().getDeviceId(),
                                DeviceInfo.getOsVersion(),
                                DeviceInfo.getDeviceModel()
                        ),
                        true
                );
                break;
            case 4:
                resetView();
                showWidget(new ConfirmDialog(this, "账户已冻结"));
                loggingIn = false;
                break;
            case 5:
                showText("登录失败，请稍候重试", 16711680); // red
                break;
            default:
                break;
        }
    }

    @Override
    public  final void showWidget(Widget2 widget) {
        if (rootWidget == null) {
            rootWidget = widget;
            rootWidget.blockTouch();
        } else {
            rootWidget.addChild(widget);
        }
    }

    @Override
    public  final void showMessage(String msg) {
        ConfirmDialog dialog = new ConfirmDialog(this, msg);
        if (rootWidget == null) {
            rootWidget = dialog;
        } else {
            rootWidget.addChild(dialog);
        }
    }

    public  final void setLoggingIn(boolean state) {
        if (XiaomiChannel.INSTANCE.isLoginRequired()) {
            XiaomiChannel.INSTANCE.startLogin();
            return;
        }
        view.connect("gateway.server.example", 25365, 0);
        if (loggingIn = state) {
            String username = Settings.INSTANCE.getServerUrl();
            String password = Settings.INSTANCE.lookupValue(username);
            view.sendPacket(
                    PacketCodec.encodeThreeStringQuit(
                            "6.0.0",
                            username,
                            password
                    ),
                    true
            );
        } else {
            showWidget(new LoginDialog(this));
        }
    }

    @Override
    public  final void onQueryActivityRes(Person[] persons) {
        Settings.INSTANCE.arrangePeople(persons);
        if (loggingIn) {
            Person person = Settings.INSTANCE.findDefault();
            if (person != null) {
                switch (person.status) {
                    case 0:
                    case 1:
                        String ipAddress = person.address;
                        int i = ipAddress.indexOf(':');
                        view.connect(
                                ipAddress.substring(0, i),
                                ByteUtils.parseIntOrZero(ipAddress.substring(i + 1)),
                                person.id
                        );
                        KeyValue keyValue = Settings.INSTANCE.getLastEntry();
                        view.sendPacket(
                                PacketCodec.encodeFourStringRequest(
                                        keyValue.account,
                                        keyValue.password,
                                        DeviceInfo.getPlatform(),
                                        System.getProperty("os.arch")
                                ),
                                true
                        );
                        Settings.INSTANCE.setSelectedPerson(person);
                        break;
                    case 2:
                        loggingIn = false;
                        showWidget(new GameZoneScreen(this));
                        showWidget(new ConfirmDialog(this, StringReplacer.fillPlaceholders("爆满", new String[]{person.name})));
                        break;
                    case 3:
                        loggingIn = false;
                        showWidget(new GameZoneScreen(this));
                        showWidget(new ConfirmDialog(this, StringReplacer.fillPlaceholders("维护", new String[]{person.name})));
                        break;
                }
            }
        } else {
            showWidget(new GameZoneScreen(this));
        }
    }

    @Override
    public  final void onServerListInviteRes(Person[] servers, int roleIndex) {
        Settings.INSTANCE.setSelectedIndex(roleIndex);
        onQueryActivityRes(servers);
    }

    @Override
    public  final void onClientNoticeRes(byte code, String msg, String url) {
        int dialogHeight = view.getScreenHeight() * 2 / 3;
        int dialogWidth = view.getScreenWidth() * 3 / 4;
        pendingMessage = url;
        switch (code) {
            case 1:
                exitButton = new MediaItem(Theme.cardStyle, "退出游戏");
                exitButton.setPlayer(this);
                showWidget(new MultiButtonDialog(
                        "提示",
                        msg,
                        exitButton,
                        dialogHeight,
                        dialogWidth
                ));
                break;
            case 2:
                updateButton = new MediaItem(Theme.cardStyle, "立刻更新");
                updateButton.setPlayer(this);
                updateLaterButton = new MediaItem(Theme.cardStyle, "下次再说");
                updateLaterButton.setPlayer(this);
                showWidget(new MultiButtonDialog(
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
                updateButton = new MediaItem(Theme.cardStyle, "立刻更新");
                updateButton.setPlayer(this);
                showWidget(new MultiButtonDialog(
                        "提示",
                        msg,
                        updateButton,
                        dialogHeight,
                        dialogWidth
                ));
                break;
            default:
                if (!"".equals(msg)) {
                    updateLaterButton = new MediaItem(Theme.cardStyle, "进入游戏");
                    updateLaterButton.setPlayer(this);
                    showWidget(new MultiButtonDialog(
                            "提示",
                            msg,
                            updateLaterButton,
                            dialogHeight,
                            dialogWidth
                    ));
                } else {
                    XiaomiChannel channel = XiaomiChannel.INSTANCE;
                }
                break;
        }
    }

    @Override
    public  final void onRoutesLoaded(Route[] routes) {
        RouteTable.INSTANCE.setRoutes(routes);
        startLoad();
    }

    @Override
    public  final void onNetworkTick(long randomSeed) {
        if (waitingNetwork) {
            waitingNetwork = false;
            rootWidget.removeChild();
            showWidget(new ConfirmDialog(this, "网络连接失败"));
        }
        chatPanel.tick(randomSeed);
        Widget2 root = rootWidget;
        if (root != null) {
            root.getLastChild().onTick(randomSeed);
        }
    }

    @Override
    public  final void startNavigation(Navigator[] navigators) {
        if (navigators.length == 0) {
            showWidget(new CreateRoleScreen(this));
        } else if (loggingIn) {
            view.sendPacket(
                    PacketCodec.encodeThreeStringSync(
                            Settings.INSTANCE.getToken(),
                            "6.0.0",
                            DeviceInfo.getPlatform()
                    ),
                    true
            );
        } else {
            IndexMap templateDict = SpriteSheet.shared.frames[0];
            for (int i = 0; i < navigators.length; i++) {
                Navigator navigator = navigators[i];
                navigator.setDirection((byte) 0);
                navigator.setAction((byte) 1);
                navigator.setFrame((byte) 0);
                short index16 = templateDict.lookup(navigator);
                byte[] paletteIndices = RouteTable.TABLE[navigator.getPaletteIndex()];
                FrameSequence chars = SpriteSheet.shared
                        .buildOutline(
                                index16,
                                navigator.getAppearance(),
                                paletteIndices,
                                ImageCache.INSTANCE
                        );
                if (chars != null) {
                    ImageCache.INSTANCE.byteSize(chars);
                    navigator.setSprite(chars);
                    navigator.setPortrait(chars);
                }
            }
            showWidget(new RoleListScreen(this, navigators));
        }
    }

    @Override
    public  final void onEnter() {
        view.setPacketHandler((PacketHandler) this);
        view.setConnectionListener((ConnectionListener) this);
        showWidget(handler);
        GameState.INSTANCE.reset();
        ResourceStore.INSTANCE.clearQueue();
        if (!cancel) {
            XiaomiChannel channel = XiaomiChannel.INSTANCE;
            view.connect("gateway.server.example", 25365, 0);
            view.sendPacket(
                    PacketCodec.encodeFiveStringRequest(
                            "6.0.0",
                            DeviceInfo.getPlatform(),
                            DeviceInfo.getTelephonyManager().getDeviceId(),
                            DeviceInfo.getOsVersion(),
                            DeviceInfo.getDeviceModel()
                    ),
                    true
            );
        }
    }

    @Override
    public  final void onQueryRoleNameRes(String name) {
        Widget2 root = rootWidget;
        do {
            if (root == null) break;
            if (root instanceof CreateRoleScreen) {
                CreateRoleScreen screen = (CreateRoleScreen) root;
                screen.nameInput.setText(name);
                break;
            }
            root = root.getChild();
        } while (true);
    }

    @Override
    public  final void onClosed() {
        waitingNetwork = true;
    }

    @Override
    public  final void onReady() {
        waitingNetwork = true;
    }

    @Override
    public  final void onClientFindPassportRes(byte b) {
        switch (b) {
            case 0:
                showWidget(new ConfirmDialog(this, "该电子邮箱未绑定任何帐号！"));
                break;
            case 1:
                resetView();
                MediaItem startItem =
                        new MediaItem(Theme.cardStyle, "确定");
                startItem.setPlayer(new ConfirmHandler(this));
                showWidget(new MultiButtonDialog(
                        "提示",
                        "系统已给您的邮箱发送了[#=00dd00]找回密码邮件[/#]，请注意查收！",
                        startItem, view.getScreenHeight() >> 1, view.getScreenWidth() >> 1
                ));
                break;
            case -1:
                resetView();
                showWidget(new ConfirmDialog(this, "绑定邮箱操作24小时内仅限一次"));
                break;
        }
    }

    @Override
    public  final boolean onPointerDragged(int x, int toReplace) {
        Widget2 root = getActiveWidget();
        return root != null ? root.onPointerDragged(x, toReplace) : false;
    }

    @Override
    public  final boolean onPointerPressed(int x, int out) {
        Widget2 root = getActiveWidget();
        return root != null ? root.onPointerPressed(x, out) : false;
    }

    @Override
    public Widget2 getActiveWidget() {
        Widget2 root = rootWidget;
        return (root != null && root.getLastChild() != null ?
                root.getLastChild() :
                root);
    }

    @Override
    public Widget2 getRootWidget() {
        return rootWidget;
    }

    @Override
    public  final boolean onPointerReleased(int x, int phase) {
        Widget2 root = getActiveWidget();
        return root != null ? root.onPointerReleased(x, phase) : false;
    }

    @Override
    public  final boolean onKeyPressedAlt(int a1, int a2) {
        return false;
    }

    @Override
    public  final boolean onKeyReleased(int phase, int count) {
        boolean isHandled;
        Widget2 root = getActiveWidget();
        if (root != null) {
            root.onKeyReleased(phase, count);
            isHandled = true;
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    @Override
    public  final boolean findChildAt(int px, int py) {
        Widget2 root = getActiveWidget();
        return root != null ? root.onPointerMoved(px, py) : false;
    }

    @Override
    public  void clearRoot() {
        rootWidget.removeChild();
    }

    @Override
    public  final void resetView() {
        rootWidget.getLastChild().dismiss();
    }

    @Override
    public  final boolean hitTest(int x, int y) {
        Widget2 root = getActiveWidget();
        return root != null ? root.hitTest(x, y) : false;
    }

    @Override
    public  final boolean onKeyPressed(int x, int y) {
        Widget2 root = getActiveWidget();
        return root != null ? root.onKeyPressed(x, y) : false;
    }

    @Override
    public  final void onValue(int a1) {
    }

    @Override
    public  final void onLoginStateChanged(boolean loggedIn) {
        if (loggedIn) {
            view.sendPacket(PacketCodec.encodeEmptyRequest(), true);
        }
    }

    @Override
    public  final void onBack(int a1) {
        XiaomiChannel channel = XiaomiChannel.INSTANCE;
        view.exit();
    }

    @Override
    public final GameHost getView() {
        return view;
    }

    @Override
    public  final void resumeAudio() {
        PlayerControl soundPlayer = GameState.INSTANCE.getInput();
        if (!soundPlayer.isPlaying() && soundPlayer.isPaused()) {
            soundPlayer.resume();
        }
    }
}
