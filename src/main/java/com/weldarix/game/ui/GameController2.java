package com.weldarix.game.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;

import app.host.ActivityHolder;
import app.ui.Graphics;
import app.ui.Image;

import com.weldarix.assistant.menu.ActivityScreen;
import com.weldarix.assistant.menu.BagWindow;
import com.weldarix.assistant.menu.BattleReportScreen;
import com.weldarix.assistant.menu.BattleStartScreen;
import com.weldarix.assistant.menu.ChatDialog;
import com.weldarix.assistant.menu.ClanWarMenu;
import com.weldarix.assistant.menu.ConquestScreen;
import com.weldarix.assistant.menu.EquipmentAuctionScreen;
import com.weldarix.assistant.menu.EquipmentDetailScreen;
import com.weldarix.assistant.menu.EquipmentScreen;
import com.weldarix.assistant.menu.FamilyScreen;
import com.weldarix.assistant.menu.FormationWindow;
import com.weldarix.assistant.menu.MemberDetailWindow;
import com.weldarix.assistant.menu.GoldTradeScreen;
import com.weldarix.assistant.menu.ItemTradePage;
import com.weldarix.assistant.menu.MainMenu;
import com.weldarix.assistant.menu.MysteryShopWindow;
import com.weldarix.assistant.menu.OfflineExpScreen;
import com.weldarix.assistant.menu.OptionsScreen;
import com.weldarix.assistant.menu.OrderScreen;
import com.weldarix.assistant.menu.OrdersWindow;
import com.weldarix.assistant.menu.PromptDialog;
import com.weldarix.assistant.menu.QuizQuestionScreen;
import com.weldarix.assistant.menu.QuizScoreScreen;
import com.weldarix.assistant.menu.RankingScreen;
import com.weldarix.assistant.menu.RealmScreen;
import com.weldarix.assistant.menu.RechargeHintDialog;
import com.weldarix.assistant.menu.RechargeRecordPage;
import com.weldarix.assistant.menu.NpcShopScreen;
import com.weldarix.assistant.menu.RechargeScreen;
import com.weldarix.assistant.menu.SocialMenu;
import com.weldarix.assistant.menu.StockDetailWindow;
import com.weldarix.assistant.menu.TaskListScreen;
import com.weldarix.assistant.menu.PlayerTradeDialog;
import com.weldarix.assistant.menu.WarehouseDialog;
import com.weldarix.b.account.ui.ActivateEmailDialog;
import com.weldarix.b.account.ui.BindEmailDialog;
import com.weldarix.b.account.ui.BindEmailInputDialog;
import com.weldarix.b.account.ui.InviteCodeDialog;
import com.weldarix.b.d.shop.ChoiceDialog;
import com.weldarix.b.d.shop.ConfirmScreen;
import com.weldarix.b.d.shop.MenuEntry;
import com.weldarix.b.d.shop.SelectionScreen;
import com.weldarix.b.d.shop.ShopDialog;
import com.weldarix.b.d.shop.SlotChoiceDialog;
import com.weldarix.battle.render.MapRenderer;
import com.weldarix.battle.render.UnitRenderer;
import com.weldarix.battle.skill.SkillInfo;
import com.weldarix.battle.skill.SkillSlots;
import com.weldarix.battle.skill.Tactic;
import com.weldarix.c.action.ActionManager;
import com.weldarix.c.action.CheckAction;
import com.weldarix.c.buff.Squad;
import com.weldarix.c.buff.Ticker;
import com.weldarix.c.data.UserRecord;
import com.weldarix.c.game.GameState;
import com.weldarix.c.game.ItemInfo;
import com.weldarix.c.geometry.Point;
import com.weldarix.c.mail.MailItem;
import com.weldarix.c.mail.MailStore;
import com.weldarix.c.media.PlayerControl;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.navigation.Route;
import com.weldarix.c.navigation.RouteTable;
import com.weldarix.c.records.RecordIndex;
import com.weldarix.c.save.Group;
import com.weldarix.c.save.Profile;
import com.weldarix.c.save.Record;
import com.weldarix.c.settings.Settings;
import com.weldarix.c.task.TaskBook;
import com.weldarix.c.task.TaskEntry;
import com.weldarix.c.task.TaskRecord;
import com.weldarix.c.task.TaskStep;
import com.weldarix.c.task.TaskStore;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.cache.PriorityStore;
import com.weldarix.cache.RecordTable;
import com.weldarix.cache.SessionState;
import com.weldarix.cache.store.ExchangeOrder;
import com.weldarix.cache.store.FlagStore;
import com.weldarix.cache.store.StoreEntry;
import com.weldarix.card.CardGrid;
import com.weldarix.card.CardInfo;
import com.weldarix.card.TimedCount;
import com.weldarix.collections.Node;
import com.weldarix.core.account.AccountInfo;
import com.weldarix.core.config.ConfigEntry;
import com.weldarix.core.config.ConfigStore;
import com.weldarix.core.data.DataBlock;
import com.weldarix.core.data2.MailRecord;
import com.weldarix.core.navigation.level.BlockEntry;
import com.weldarix.core.navigation.level.Layer;
import com.weldarix.core.navigation.level.Level;
import com.weldarix.core.navigation.level.LevelHeader;
import com.weldarix.core.period.ValidityPeriod;
import com.weldarix.core.schedule.Progress;
import com.weldarix.core.schedule.Schedule;
import com.weldarix.core.schedule.ScheduledTask;
import com.weldarix.game.info.BattlefieldState;
import com.weldarix.game.info.InfoEntry;
import com.weldarix.game.info.SlotInfo;
import com.weldarix.game.queue.QueuedRecord;
import com.weldarix.game.queue.RecordRing;
import com.weldarix.game.skill.effect.AreaEffect;
import com.weldarix.game.skill.effect.BoltEffect;
import com.weldarix.game.skill.effect.DirectEffect;
import com.weldarix.game.skill.effect.RangedEffect;
import com.weldarix.game.skill.effect.SelfEffect;
import com.weldarix.game.skill.effect.TargetedEffect;
import com.weldarix.game.stroke.GestureRecognizer;
import com.weldarix.game.stroke.PathRenderer;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.Catalog;
import com.weldarix.game.unit.ControlBase;
import com.weldarix.game.unit.Entity;
import com.weldarix.game.unit.EntityList;
import com.weldarix.game.unit.IndirectTarget;
import com.weldarix.game.unit.MovingEntity;
import com.weldarix.game.unit.MovePath;
import com.weldarix.game.unit.Player;
import com.weldarix.game.unit.RecordGroup;
import com.weldarix.game.unit.RecordItem;
import com.weldarix.game.unit.TextFieldBase;
import com.weldarix.game.unit.TypedValue;
import com.weldarix.game.unit.Unit;
import com.weldarix.game.unit.WidgetBase;
import com.weldarix.game.unit.action.Action;
import com.weldarix.game.unit.action.FallbackAction;
import com.weldarix.game.unit.action.Visitor;
import com.weldarix.game.unit.missile.TimedEffect;
import com.weldarix.inventory.Quota;
import com.weldarix.item.Article;
import com.weldarix.item.Backpack;
import com.weldarix.item.Mission;
import com.weldarix.item.Slot;
import com.weldarix.item.SpecialArticle;
import com.weldarix.item.Stage;
import com.weldarix.item.Task;
import com.weldarix.item.Troop;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.pathing.Graph;
import com.weldarix.pathing.ResourceCost;
import com.weldarix.pathing.RouteInfo;
import com.weldarix.pathing.RouteRegistry;
import com.weldarix.pathing.TargetSelector;
import com.weldarix.pay.XiaomiChannel;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.ImageCache;
import com.weldarix.resource.sheet.IndexMap;
import com.weldarix.resource.sheet.MapData;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.RoleBadge;
import com.weldarix.shop.ui.ShopItemRow;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.tile.GridTileLayout;
import com.weldarix.tile.LinearTileLayout;
import com.weldarix.tile.TileLayout;
import com.weldarix.tile.TileMap;
import com.weldarix.timing.TimedName;
import com.weldarix.ui.hud.CountBadgeButton;
import com.weldarix.ui.hud.CountdownTimer;
import com.weldarix.ui.hud.MessageTicker;
import com.weldarix.ui.hud.SystemMarquee;
import com.weldarix.ui.hud.ToolButton;
import com.weldarix.ui.widget.ConfirmDialog;
import com.weldarix.ui.widget.MultiButtonDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The in-game world: the map with its units, the HUD and the screens opened over it, and the
 * handlers of the packets the game server sends while a role is in the world. Built by
 * AccountPanel when a role is selected; the map arrives later through onQueryBijouRes.
 */
public final class GameController2 extends ResourceLoader implements MessageListener, Visitor {
    private Widget2 rootWidget;
    private LayerManager layerManager;
    private LayerStack hud;
    private MapRenderer mapRenderer;
    private UnitRenderer unitRenderer;
    private TileMap weather;
    private MapData mapData;
    /** True once ENTER_GAME was sent for the first map; later maps come from NEXT_LOCATION. */
    private boolean entered;
    /** Set by the connection listener; the network dialog is shown on the next tick. */
    private boolean waitingNetwork;
    private boolean closed;
    /** The welcome screen opens once, on the first ENTER_GAME reply. */
    private boolean welcomed;
    /** Skills and the class's skill list, both needed before combat can start. */
    private boolean skillsLoaded;
    private boolean careerLoaded;
    /** The first-task banner opens once. */
    private boolean started;
    /** Spawn interval (ms) and fall speed (px/s) of the weather. */
    private int weatherInterval;
    private int weatherSpeed;
    /** Tool button notices that arrived before combat was set up, one bit each. */
    private int pendingNotices;
    private int cameraX;
    private int cameraY;
    /** The stroke being drawn, as double[]{x, y} screen points, and its smoothed trail. */
    private Vector strokePoints = new Vector();
    private Vector strokeTrail = new Vector();

    public GameController2(GameHost host) {
        super(host, true);
        Navigator player = GameState.INSTANCE.getPlayer();
        // The HUD widgets read the target selector when they are built, so it is set first; its
        // search box is the screen.
        GameState.INSTANCE.setHud(new TargetSelector(player, GameController.getScreenWidth(), GameController.getScreenHeight()));
        this.layerManager = new LayerManager(this);
        this.hud = new LayerStack(this);
        this.unitRenderer = new UnitRenderer();
        // Target markers by relation (0 friend, 1 foe, 2 neutral) and the walk marker, from the
        // UI animation table.
        IndexMap animations = SpriteSheet.shared.frames[12];
        this.unitRenderer.animations = new FrameSequence[3];
        for (int i = 0; i < 3; i++) {
            this.unitRenderer.animations[i] = attached(SpriteSheet.shared.frameAt(animations.values[i]));
        }
        this.unitRenderer.currentAnimation = attached(SpriteSheet.shared.frameAt(animations.values[3]));
        // Starts at the last frame, so nothing is drawn until a tap sets the marker.
        this.unitRenderer.frameIndex = this.unitRenderer.currentAnimation.frameCount() - 1;
        this.mapRenderer = new MapRenderer(this.unitRenderer);
        this.mapRenderer.setObjectList(GameState.INSTANCE.getPrimaryList().list);
        this.mapRenderer.setNpcList(GameState.INSTANCE.getSecondaryList().list);
        this.mapRenderer.setEffectList(GameState.INSTANCE.getTertiaryList().list);
        this.mapRenderer.setEntities(GameState.INSTANCE.getActiveObjects().entries);
        this.weather = new TileMap(this);
        // Buff names arrive by id, one at a time; ids are shorts.
        CardGrid.instance.resize(0x8000);
    }

    /** Queues a sequence's images for decoding once, as Actor.addEffect does. */
    private static FrameSequence attached(FrameSequence sequence) {
        if (sequence != null && !sequence.enabled) {
            ImageCache.INSTANCE.attachFrame(sequence);
        }
        return sequence;
    }

    @Override
    public final void onQueryBijouRes(MapData map) {
        this.mapData = map;
        GameState.INSTANCE.setWorld(map);
        MapRenderer renderer = this.mapRenderer;
        renderer.map = map;
        renderer.tileWidth = map.getCols();
        renderer.tileHeight = map.getRows();
        renderer.viewWidth = GameController.getScreenWidth();
        renderer.viewHeight = GameController.getScreenHeight();
        // The low nibble of a grid cell indexes the map's own tile list; -1 names no tile.
        short[] tileIds = map.getTileIds();
        renderer.tileImages = new Image[tileIds.length];
        for (int i = 0; i < tileIds.length; i++) {
            renderer.tileImages[i] = tileIds[i] < 0 ? null : ImageCache.INSTANCE.getTile(tileIds[i]);
        }
        // The tile cache is a ring of blocks one block larger than the screen on each axis; the
        // scroll 0x7fffffff makes the first draw fill all of it.
        int columns = renderer.viewWidth / renderer.tileWidth + 2;
        int rows = renderer.viewHeight / renderer.tileHeight + 2;
        Image cache = Image.createEmpty(columns * renderer.tileWidth, rows * renderer.tileHeight);
        renderer.layerData = new Object[]{new int[]{0x7fffffff, 0x7fffffff, columns, rows}, cache, cache.getGraphics()};
        renderer.bounds = new int[8];
        renderer.bounds[2] = renderer.viewWidth;
        renderer.bounds[3] = renderer.viewHeight;
        Navigator player = GameState.INSTANCE.getPlayer();
        moveCamera(player);
        if (!this.entered) {
            this.entered = true;
            sendEnterRequests();
        } else {
            // A map change: the units of the old map were dropped on NEXT_LOCATION, so the
            // server's ENTER_GAME reply brings this map's NPCs.
            this.host.sendPacket(PacketCodec.encodeRequest0x23(), true);
        }
    }

    /**
     * Requests sent once the first map is loaded: the map's NPCs (ENTER_GAME) and the role data no
     * screen asks for.
     */
    private void sendEnterRequests() {
        GameHost host = this.host;
        host.sendPacket(PacketCodec.encodeRequest0x23(), true);
        // The class's skill list, for combat and the shortcut bar.
        host.sendPacket(PacketCodec.encodeRequest0xAA00(), false);
        // The bag and the warehouse, unsorted, and the worn items.
        host.sendPacket(PacketCodec.encodeByteFlagRequest((byte) 0, false), false);
        host.sendPacket(PacketCodec.encodeByteFlagRequest((byte) 1, false), false);
        host.sendPacket(PacketCodec.encodeRequest0x60(GameState.INSTANCE.getPlayer().getEntityId()), false);
        // Buffs and item cooldowns.
        host.sendPacket(PacketCodec.encodeRequest0x53(), false);
        host.sendPacket(PacketCodec.encodeRequest0xAA0(), false);
        // Tasks taken and tasks offered.
        host.sendPacket(PacketCodec.encodeQueryTakenTasks(), false);
        host.sendPacket(PacketCodec.encodeQueryAcceptableTasks(), false);
        // Reputations, the day's activity, the battlefields, the team and the recharge prices.
        host.sendPacket(PacketCodec.encodeRequest0x70(), false);
        host.sendPacket(PacketCodec.encodeQueryVitality(), false);
        host.sendPacket(PacketCodec.encodeRequest0x5006(), false);
        host.sendPacket(PacketCodec.encodeRequest0x1E06(), false);
        host.sendPacket(PacketCodec.encodeQueryRechargePrices(), false);
    }

    /** Centres the view on the actor, kept inside the map. */
    private void moveCamera(com.weldarix.c.game.Actor centre) {
        MapRenderer renderer = this.mapRenderer;
        int mapWidth = (this.mapData.getStartX()) * renderer.tileWidth;
        int mapHeight = (this.mapData.getStartY()) * renderer.tileHeight;
        int x = centre.getX() - (renderer.viewWidth >> 1);
        int y = centre.getY() - (renderer.viewHeight >> 1);
        x = Math.max(0, Math.min(x, mapWidth - renderer.viewWidth));
        y = Math.max(0, Math.min(y, mapHeight - renderer.viewHeight));
        this.cameraX = x;
        this.cameraY = y;
        renderer.bounds[6] = -x;
        renderer.bounds[7] = -y;
    }

    @Override
    public final void draw(Graphics g) {
        if (this.mapData != null) {
            this.mapRenderer.draw(g);
            this.weather.draw(g);
            this.hud.drawLayers(g);
            if (this.strokePoints.size() > 1) {
                PathRenderer.smoothPath(this.strokeTrail, this.strokePoints, 0, this.strokePoints.size(), 3);
                PathRenderer.drawPath(g, this.strokeTrail);
            }
        }
        Widget2 root = this.rootWidget;
        if (root != null) {
            root.draw(g);
            Widget2 last = getTopWidget();
            if (last.isPartial() && !last.isTouchBlocked()) {
                TextFont font = Theme.INSTANCE.defaultPadding;
                font.setColor(0xFFFFFF);
                String text = "点击外围关闭窗口";
                int width = 8 + text.length() * font.getLineHeight();
                font.drawStringCentered(g, text, 16, GameController.getScreenHeight() - width >> 1, 24, width);
            }
        }
        this.layerManager.render(g);
    }

    @Override
    public final void tick(long elapsed) {
        if (this.waitingNetwork) {
            this.waitingNetwork = false;
            showNetworkFailure();
        }
        this.layerManager.tick(elapsed);
        if (this.mapData != null) {
            updateUnits();
            updateWeather();
            for (int i = 0; i < this.hud.layers.length; i++) {
                if (this.hud.layers[i] != null) {
                    this.hud.layers[i].tick(elapsed);
                }
            }
        }
        // While a map loads, its loading screen is the root and has no last child yet.
        Widget2 top = getTopWidget();
        if (top != null) {
            top.onTick(elapsed);
        }
    }

    /**
     * Moves every unit and effect one frame, refreshes their sprites, then follows the player with
     * the view.
     */
    private void updateUnits() {
        GameState state = GameState.INSTANCE;
        Navigator player = state.getPlayer();
        player.update(state);
        refreshSequence(player);
        updateList(state.getPrimaryList(), state);
        updateList(state.getSecondaryList(), state);
        updateList(state.getTertiaryList(), state);
        state.getHud().validateTarget(state);
        moveCamera(player);
    }

    private static void updateList(EntityList list, GameState state) {
        // A snapshot, because effects remove themselves from the list while updating.
        com.weldarix.c.game.Actor[] entities = list.toArray();
        for (int i = 0; i < entities.length; i++) {
            if (entities[i] != null) {
                Entity entity = (Entity) entities[i];
                entity.update(state);
                refreshSequence(entity);
            }
        }
    }

    /**
     * Looks the entity's sprite up by its current mapping fields (class, pose, direction...) and
     * swaps it in when it changed. Characters are composed from parts with their appearance
     * bytes; everything else uses an outline of the sheet.
     */
    private static void refreshSequence(Entity entity) {
        SpriteSheet sheet = SpriteSheet.shared;
        int table = entity.size();
        short id = sheet.frames[table].lookup(entity);
        if (table == 0 && entity instanceof Unit) {
            Unit unit = (Unit) entity;
            if (id != entity.getAnimId()) {
                FrameSequence sequence = sheet.buildOutline(id, unit.getFlags(), RouteTable.TABLE[unit.getCategory()], ImageCache.INSTANCE);
                if (sequence != null) {
                    entity.setSequence(attached(sequence));
                }
            }
        } else {
            FrameSequence sequence = sheet.frameAt(id);
            if (sequence != null && sequence != entity.getSequence()) {
                entity.setSequence(attached(sequence));
            }
        }
    }

    @Override
    public final void addChild(Widget2 widget) {
        if (this.rootWidget == null) {
            this.rootWidget = widget;
            this.rootWidget.blockTouch();
        } else {
            this.rootWidget.addChild(widget);
        }
    }

    @Override
    public final void setScreen(Widget2 widget) {
        this.rootWidget = widget;
    }

    @Override
    public final Widget2 getRoot() {
        return this.rootWidget;
    }

    @Override
    public final Widget2 getTopWidget() {
        Widget2 root = this.rootWidget;
        return root != null && root.getLastChild() != null ? root.getLastChild() : root;
    }

    @Override
    public final void closeTopScreen() {
        this.rootWidget.getLastChild().dismiss();
    }

    /** Closes every screen; also called by the host when the root screen dismisses itself. */
    @Override
    public final void onExit() {
        this.rootWidget = null;
    }

    @Override
    public final GameHost getHost() {
        return this.host;
    }

    @Override
    public final void postMessage(String text, int color) {
        this.layerManager.showText(text, color);
    }

    /** A callout over the player's head, in the given colour. */
    @Override
    public final void postMessageAt(String text, int color, int unused) {
        Navigator player = GameState.INSTANCE.getPlayer();
        if (this.mapData != null) {
            this.layerManager.showCallout(text, color, player.getX() - this.cameraX, player.getTop() - this.cameraY, 36);
        } else {
            this.layerManager.showText(text, color);
        }
    }

    @Override
    public final void postRegionMessage(String text, int color, int x, int y, int anchor) {
        this.layerManager.showCallout(text, color, x, y, anchor);
    }

    /**
     * Leaves the world: 0 logs out, 1 switches role. The server answers with OFF_LINE_RES; when
     * the connection is already lost, the login world is entered at once.
     */
    @Override
    public final void setState(int state) {
        if (this.closed) {
            // The resource load freed the title menu's icons (Theme.initDialogs): built again.
            Theme.INSTANCE.initIcons();
            this.host.setWorld(new AccountPanel(this.host, false));
        } else {
            this.host.sendPacket(PacketCodec.encodeOffLine((byte) state), true);
        }
    }

    @Override
    public final void onOffLineRes(byte result, String message) {
        Theme.INSTANCE.initIcons();
        AccountPanel panel = new AccountPanel(this.host, true);
        this.host.setWorld(panel);
        panel.onOffLineRes(result, message);
    }

    @Override
    public final void onEnter() {
        PlayerControl soundPlayer = GameState.INSTANCE.getSound();
        if (soundPlayer.isSilent()) {
            soundPlayer.setSilent(false);
        }
    }

    /** The back key closes the top screen, or opens the game menu when none is open. */
    @Override
    public final void onValue(int key) {
        if (key == 4 && this.mapData != null) {
            if (this.rootWidget == null) {
                addChild(new MainMenu(this));
            } else {
                closeTopScreen();
            }
        }
    }

    @Override
    public final void onClosed() {
        this.closed = true;
        this.waitingNetwork = true;
    }

    @Override
    public final void onReady() {
        this.closed = true;
        this.waitingNetwork = true;
    }

    /** A native dialog, so it stays usable whatever the world shows; its button leaves the world. */
    private void showNetworkFailure() {
        final Activity activity = ActivityHolder.instance.getActivity();
        final DialogOkListener listener = new DialogOkListener(this);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle("提示").setMessage("网络连接失败").setCancelable(false).setPositiveButton("确定", listener).show();
            }
        });
    }

    // ----------------------------------------------------------------------------------------
    // Gestures. A screen, when one is open, takes them all; otherwise the HUD, then the map.

    /** Tap: a HUD element, else select what lies under the finger, else walk there. */
    @Override
    public final boolean hitTest(int x, int y) {
        Widget2 top = getTopWidget();
        if (top != null) {
            return top.hitTest(x, y);
        }
        if (this.mapData == null || tapHud(x, y)) {
            return true;
        }
        int mapX = this.mapRenderer.toMapX(x);
        int mapY = this.mapRenderer.toMapY(y);
        GameState state = GameState.INSTANCE;
        Navigator player = state.getPlayer();
        TargetSelector selector = state.getHud();
        WidgetBase[] npcs = state.getActiveObjects().entries;
        for (int i = 0; i < npcs.length; i++) {
            WidgetBase npc = npcs[i];
            if (!npc.isActive() && npc.containsPoint(mapX, mapY)) {
                selector.setTarget(npc);
                player.pendingRequest = new FallbackAction(player, npc.getX(), npc.getY(), new TalkAction(this, npc, true));
                return true;
            }
        }
        // Foes first, then friends; then a body with loot, then anything else dead or neutral.
        int[] relations = {1, 0, 2};
        for (int i = 0; i < relations.length; i++) {
            if (relations[i] == 2) {
                com.weldarix.c.game.Actor[] bodies = state.getSecondaryList().toArray();
                for (int j = 0; j < bodies.length; j++) {
                    if (bodies[j] instanceof TextFieldBase && ((TextFieldBase) bodies[j]).isDead() && bodies[j].containsPoint(mapX, mapY)) {
                        TextFieldBase body = (TextFieldBase) bodies[j];
                        selector.setTarget(body);
                        player.pendingRequest = new FallbackAction(player, body.getX(), body.getY(), new LootPickupAction(this, body));
                        return true;
                    }
                }
            }
            com.weldarix.c.game.Actor target = selector.findTarget(state, mapX, mapY, relations[i]);
            if (target != null && target != player) {
                selector.setTarget(target);
                // A foe is attacked once combat is set up (skills known).
                if (relations[i] == 1 && player.tracker != null) {
                    player.setTargetPath((Actor) target);
                }
                return true;
            }
        }
        walkTo(mapX, mapY);
        return true;
    }

    /** Double tap: walks to the point even when a unit stands there. */
    @Override
    public final boolean onKeyPressed(int x, int y) {
        Widget2 top = getTopWidget();
        if (top != null) {
            return top.onKeyPressed(x, y);
        }
        if (this.mapData != null) {
            walkTo(this.mapRenderer.toMapX(x), this.mapRenderer.toMapY(y));
        }
        return true;
    }

    private void walkTo(int mapX, int mapY) {
        GameState.INSTANCE.getPlayer().pendingRequest = new Point(mapX, mapY);
        // The destination marker plays once from its first frame.
        this.unitRenderer.offsetX = mapX;
        this.unitRenderer.offsetY = mapY;
        this.unitRenderer.frameIndex = 0;
    }

    /** HUD slots from the top down; the first visible one under the finger takes the tap. */
    private boolean tapHud(int x, int y) {
        for (int i = this.layerManager.layers.length - 1; i >= 0; i--) {
            if (this.layerManager.layers[i] != null && this.layerManager.layers[i].isVisible() && this.layerManager.layers[i].contains(x, y)) {
                return this.layerManager.layers[i].onClick(x, y);
            }
        }
        for (int i = this.hud.layers.length - 1; i >= 0; i--) {
            if (this.hud.layers[i] != null && this.hud.layers[i].isVisible() && this.hud.layers[i].contains(x, y)) {
                return this.hud.layers[i].onClick(x, y);
            }
        }
        return false;
    }

    /** Touch down: focuses the widget under the finger. */
    @Override
    public final boolean onKeyPressedAlt(int x, int y) {
        Widget2 top = getTopWidget();
        if (top != null) {
            top.findChildAt(x, y);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onKeyReleased(int x, int y) {
        Widget2 top = getTopWidget();
        return top != null ? top.onKeyReleased(x, y) : false;
    }

    /** Long press: an item's details on a screen, a photo of the game on the map. */
    @Override
    public final boolean onPointerDragged(int x, int y) {
        Widget2 top = getTopWidget();
        if (top != null) {
            return top.onPointerDragged(x, y);
        }
        if (this.mapData != null) {
            takeScreenshot();
        }
        return true;
    }

    /** Drag start: begins a stroke on the map. */
    @Override
    public final boolean onPointerPressed(int x, int y) {
        Widget2 top = getTopWidget();
        if (top != null) {
            return top.onPointerPressed(x, y);
        }
        this.strokePoints.removeAllElements();
        if (this.mapData == null) {
            return false;
        }
        this.strokePoints.addElement(new double[]{x, y});
        return true;
    }

    @Override
    public final boolean findChildAt(int x, int y) {
        Widget2 top = getTopWidget();
        if (top != null) {
            return top.onPointerMoved(x, y);
        }
        if (this.strokePoints.isEmpty()) {
            return false;
        }
        this.strokePoints.addElement(new double[]{x, y});
        return true;
    }

    /** Drag end: the stroke is matched against the skill strokes and the skill is cast. */
    @Override
    public final boolean onPointerReleased(int x, int y) {
        Widget2 top = getTopWidget();
        if (top != null) {
            return top.onPointerReleased(x, y);
        }
        if (this.strokePoints.isEmpty()) {
            return false;
        }
        this.strokePoints.addElement(new double[]{x, y});
        castStroke();
        this.strokePoints.removeAllElements();
        this.strokeTrail.removeAllElements();
        return true;
    }

    /**
     * Finds the template nearest to the stroke (both scaled into the unit square and compared
     * point by point), then the player's skill drawn with it; the skill is cast at the stroke's
     * centre with the drawn flag, which raises its effect by one level.
     */
    private void castStroke() {
        Vector points = this.strokePoints;
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        double length = 0;
        for (int i = 0; i < points.size(); i++) {
            double[] p = (double[]) points.elementAt(i);
            minX = Math.min(minX, p[0]);
            minY = Math.min(minY, p[1]);
            maxX = Math.max(maxX, p[0]);
            maxY = Math.max(maxY, p[1]);
            if (i > 0) {
                double[] q = (double[]) points.elementAt(i - 1);
                length += Math.sqrt((p[0] - q[0]) * (p[0] - q[0]) + (p[1] - q[1]) * (p[1] - q[1]));
            }
        }
        // Too short to be a figure.
        if (length < 32) {
            return;
        }
        double[][] templates = GestureRecognizer.templates;
        int count = templates[0].length / 2;
        double[] stroke = resample(points, count, length);
        double size = Math.max(maxX - minX, maxY - minY);
        for (int i = 0; i < count; i++) {
            // Scaled by the larger side, so a straight stroke keeps its direction.
            stroke[i * 2] = 0.1 + (stroke[i * 2] - minX) * 0.8 / size;
            stroke[i * 2 + 1] = 0.1 + (stroke[i * 2 + 1] - minY) * 0.8 / size;
        }
        int best = -1;
        double bestDistance = 0.2;
        for (int t = 0; t < templates.length; t++) {
            double distance = 0;
            for (int i = 0; i < count; i++) {
                double dx = stroke[i * 2] - templates[t][i * 2];
                double dy = stroke[i * 2 + 1] - templates[t][i * 2 + 1];
                distance += Math.sqrt(dx * dx + dy * dy);
            }
            distance /= count;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = t;
            }
        }
        if (best == -1) {
            postMessage("无法识别的手势", 0xFFFF00);
            return;
        }
        Navigator player = GameState.INSTANCE.getPlayer();
        if (player.route == null) {
            return;
        }
        SkillInfo[] skills = player.route.entries;
        for (int i = 0; i < skills.length; i++) {
            Tactic tactic = SkillSlots.instance.get(skills[i].getSkillLevel());
            if (tactic != null && tactic.getCooldown() == best && player.getCostAt(skills[i].getSkillLevel()) > 0) {
                int centreX = this.mapRenderer.toMapX((int) (minX + maxX) >> 1);
                int centreY = this.mapRenderer.toMapY((int) (minY + maxY) >> 1);
                byte result = new CheckAction(skills[i]).evaluate(new int[]{centreX, centreY});
                if (result > 0) {
                    String message = com.weldarix.render.theme.TooltipText.skillErrorMessage(result);
                    if (message != null) {
                        postMessage(message, 0xFF9999);
                    }
                }
                return;
            }
        }
        postMessage("未学会该手势的技能", 0xFFFF00);
    }

    /** count points spread evenly by length along the stroke. */
    private static double[] resample(Vector points, int count, double length) {
        double[] result = new double[count * 2];
        int segment = 1;
        double start = 0;
        for (int n = 0; n < count; n++) {
            double distance = length * n / (count - 1);
            double[] p = (double[]) points.elementAt(segment - 1);
            double[] q = (double[]) points.elementAt(segment);
            double part = Math.sqrt((q[0] - p[0]) * (q[0] - p[0]) + (q[1] - p[1]) * (q[1] - p[1]));
            while (segment < points.size() - 1 && distance > start + part) {
                start += part;
                segment++;
                p = q;
                q = (double[]) points.elementAt(segment);
                part = Math.sqrt((q[0] - p[0]) * (q[0] - p[0]) + (q[1] - p[1]) * (q[1] - p[1]));
            }
            double t = part > 0 ? Math.min(1, (distance - start) / part) : 0;
            result[n * 2] = p[0] + (q[0] - p[0]) * t;
            result[n * 2 + 1] = p[1] + (q[1] - p[1]) * t;
        }
        return result;
    }

    // ----------------------------------------------------------------------------------------
    // Photos.

    /**
     * Draws the game into an image of the screen's size (the HUD only when the setting "含界面"
     * is on) and saves it on a thread of its own.
     */
    private void takeScreenshot() {
        Image photo = Image.createEmpty(GameController.getScreenWidth(), GameController.getScreenHeight());
        Graphics g = photo.getGraphics();
        this.mapRenderer.draw(g);
        this.weather.draw(g);
        if (Settings.INSTANCE.isAutoLogin()) {
            this.hud.drawLayers(g);
        }
        new Thread(new SaveImageTask(this, photo.bitmap)).start();
    }

    /**
     * Saves the bitmap as a PNG in the pictures folder of the app (its private files when there
     * is no external storage) and returns the file's path.
     */
    public final String saveScreenshot(Bitmap bitmap) throws Exception {
        Activity activity = ActivityHolder.instance.getActivity();
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!folder.exists() && !folder.mkdirs()) {
            throw new Exception("无法创建目录 " + folder.getPath());
        }
        File file = new File(folder, "game_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file.getPath();
    }

    // ----------------------------------------------------------------------------------------
    // Acting on objects.

    /** Walks up to an NPC, as a tap does, then talks to it: the server answers with the NPC's window. */
    @Override
    public final void accept(com.weldarix.c.game.Actor target) {
        if (target instanceof WidgetBase) {
            Navigator player = GameState.INSTANCE.getPlayer();
            player.pendingRequest = new FallbackAction(player, target.getX(), target.getY(), new TalkAction(this, (WidgetBase) target, false));
        }
    }

    /** After walking up to an NPC: a tapped one's tasks when it has any, else its function. */
    final void talkTo(WidgetBase npc, boolean tapped) {
        GameState state = GameState.INSTANCE;
        String scene = state.getWorld().name;
        if (tapped && (npc.getLevel() == 2 || !state.getEventQueues().findEntries(scene, npc.getSubtitle()).isEmpty() || !state.getEventQueues().findRecords(scene, npc.getSubtitle()).isEmpty())) {
            addChild(new TaskListScreen(this, npc));
        } else {
            this.host.sendPacket(PacketCodec.encodeRequest0x1F02(npc.getId()), true);
        }
    }

    // ----------------------------------------------------------------------------------------
    // The map and its units.

    /** The list of an entity kind: 0 other players, 1 monsters, anything else items and effects. */
    private static EntityList listOf(int kind) {
        GameState state = GameState.INSTANCE;
        return kind == 0 ? state.getPrimaryList() : kind == 1 ? state.getSecondaryList() : state.getTertiaryList();
    }

    /** The unit of that kind and id; the player when it is named. */
    private static Entity findEntity(int kind, int id) {
        Navigator player = GameState.INSTANCE.getPlayer();
        if (kind == 0 && id == player.getEntityId()) {
            return player;
        }
        return listOf(kind).findById(id);
    }

    /** The map's NPCs, answer to ENTER_GAME. */
    @Override
    public final void onEnterGameRes(WidgetBase[] npcs) {
        SpriteSheet sheet = SpriteSheet.shared;
        for (int i = 0; i < npcs.length; i++) {
            FrameSequence sequence = sheet.frameAt(sheet.frames[npcs[i].size()].lookup(npcs[i]));
            if (sequence != null) {
                npcs[i].setSequence(attached(sequence));
            }
        }
        GameState.INSTANCE.getActiveObjects().entries = npcs;
        this.mapRenderer.setEntities(npcs);
        GameState.INSTANCE.getEventQueues().refreshStates();
        if (!this.welcomed) {
            // The welcome screen, once per entry into the world.
            this.welcomed = true;
            addChild(new ConquestScreen(this));
        }
        // Walks on along a scene route that crossed into this map, now that its NPCs are known:
        // the route's last step may be to talk to one of them (NamedAction).
        GameState.INSTANCE.getPlayer().advancePath();
    }

    /**
     * Units coming into sight and leaving it: other players, monsters (with pets that stand for
     * their owner) and item groups, then the ids that left each list, then the paths of the
     * units already walking.
     */
    @Override
    public final void onAroundChangeReq(Unit[] units, Player[] monsters, IndirectTarget[] pets, RecordGroup[] groups, int[] goneUnits, int[] goneMonsters, int[] goneItems, MovePath[] traces) {
        GameState state = GameState.INSTANCE;
        int self = state.getPlayer().getEntityId();
        for (int i = 0; i < units.length; i++) {
            if (units[i].getEntityId() != self) {
                state.getPrimaryList().removeById(units[i].getEntityId());
                state.getPrimaryList().add(units[i]);
            }
        }
        for (int i = 0; i < monsters.length; i++) {
            state.getSecondaryList().removeById(monsters[i].getEntityId());
            state.getSecondaryList().add(monsters[i]);
        }
        for (int i = 0; i < pets.length; i++) {
            state.getSecondaryList().removeById(pets[i].getEntityId());
            state.getSecondaryList().add(pets[i]);
        }
        for (int i = 0; i < groups.length; i++) {
            RecordItem[] items = groups[i].createItems();
            for (int j = 0; j < items.length; j++) {
                state.getTertiaryList().removeById(items[j].getEntityId());
                state.getTertiaryList().add(items[j]);
            }
        }
        for (int i = 0; i < goneUnits.length; i++) {
            state.getPrimaryList().removeById(goneUnits[i]);
        }
        for (int i = 0; i < goneMonsters.length; i++) {
            state.getSecondaryList().removeById(goneMonsters[i]);
        }
        for (int i = 0; i < goneItems.length; i++) {
            state.getTertiaryList().removeById(goneItems[i]);
        }
        for (int i = 0; i < traces.length; i++) {
            onMoveTraceNotifyReq(traces[i]);
        }
    }

    /** Changed properties of the player, each a key and a value. */
    @Override
    public final void onSelfChangeReq(TypedValue[] values) {
        Navigator player = GameState.INSTANCE.getPlayer();
        for (int i = 0; i < values.length; i++) {
            player.setProperty(values[i].getType(), values[i].getValue());
        }
    }

    /** Changed properties of units in sight: list, id, key and value. */
    @Override
    public final void onAroundFieldChangeReq(TypedValue[] values) {
        for (int i = 0; i < values.length; i++) {
            Entity entity = findEntity(values[i].getFlags(), values[i].getIndex());
            if (entity != null) {
                entity.setProperty(values[i].getType(), values[i].getValue());
            }
        }
    }

    /** NPCs shown and hidden by id; a hidden NPC is an active one. */
    @Override
    public final void onNpcChangeReq(int[] shown, int[] hidden) {
        Catalog npcs = GameState.INSTANCE.getActiveObjects();
        for (int i = 0; i < shown.length; i++) {
            WidgetBase npc = npcs.findById(shown[i]);
            if (npc != null) {
                npc.setActive(false);
            }
        }
        for (int i = 0; i < hidden.length; i++) {
            WidgetBase npc = npcs.findById(hidden[i]);
            if (npc != null) {
                npc.setActive(true);
            }
        }
        GameState.INSTANCE.getEventQueues().refreshStates();
    }

    /** A unit's walk, timed on the server clock. */
    @Override
    public final void onMoveTraceNotifyReq(MovePath trace) {
        Entity entity = findEntity(trace.kind, trace.entityId);
        if (entity instanceof MovingEntity) {
            // The weights arrive without their total.
            trace.recomputeTotal();
            ((MovingEntity) entity).startPath(trace, GameState.INSTANCE);
        }
    }

    /** Puts a unit, or the player, on a point and stops it there. */
    @Override
    public final void onSetPositionReq(byte kind, int id, int x, int y) {
        Entity entity = findEntity(kind, id);
        if (entity instanceof MovingEntity) {
            MovingEntity mover = (MovingEntity) entity;
            mover.setPosition(x, y);
            mover.resetState();
        }
    }

    /**
     * The player goes to another map: the units of this one are dropped and the next map is
     * loaded behind its loading screen.
     */
    @Override
    public final void onNextLocationReq(ItemInfo info, int[] groups, int[] triggerSlots) {
        info.offsetsX = groups;
        info.offsetsY = triggerSlots;
        Navigator player = GameState.INSTANCE.getPlayer();
        player.setHp(info.width);
        player.setMaxHp(info.height);
        GameState.INSTANCE.resetLevelLists();
        this.mapRenderer.setEntities(GameState.INSTANCE.getActiveObjects().entries);
        this.mapData = null;
        new MapLoader(this).loadMap(info, this);
    }

    /** A skill cast by a unit at another. */
    @Override
    public final void onTargetSkillBroadcastReq(byte kind, int id, byte targetKind, int targetId, int x, int y, short skill, int level) {
        Entity caster = findEntity(kind, id);
        Entity target = findEntity(targetKind, targetId);
        if (caster instanceof Actor && target instanceof Actor && caster != GameState.INSTANCE.getPlayer()) {
            ((Actor) caster).setPosition(x, y);
            ((Actor) caster).playEffectWith(skill, level, (Actor) target, GameState.INSTANCE);
        }
    }

    /** A skill cast by a unit on itself. */
    @Override
    public final void onSelfSkillBroadcastReq(byte kind, int id, short skill, int level) {
        Entity caster = findEntity(kind, id);
        if (caster instanceof Actor && caster != GameState.INSTANCE.getPlayer()) {
            ((Actor) caster).playEffectAt(skill, level, GameState.INSTANCE);
        }
    }

    /** A skill cast by a unit at a point of the ground. */
    @Override
    public final void onGroundSkillBroadcastReq(byte kind, int id, int x, int y, short skill, int level) {
        Entity caster = findEntity(kind, id);
        if (caster instanceof Actor && caster != GameState.INSTANCE.getPlayer()) {
            ((Actor) caster).playEffect(skill, level, x, y, GameState.INSTANCE);
        }
    }

    /** An effect played on a unit. */
    @Override
    public final void onTargetEffectBroadcastReq(byte kind, int id, byte effect) {
        Entity target = findEntity(kind, id);
        if (target instanceof Actor) {
            GameState.INSTANCE.getTertiaryList().add(new TimedEffect(effect, (Actor) target));
        }
    }

    /** An effect played on a point of the ground. */
    @Override
    public final void onGroundEffectBroadcastReq(int x, int y, byte effect) {
        GameState.INSTANCE.getTertiaryList().add(new TimedEffect(effect, x, y));
    }

    /** One effect played on several points. */
    @Override
    public final void onMultiGroundEffectBroadcastReq(short[] xs, short[] ys, byte effect) {
        for (int i = 0; i < xs.length; i++) {
            GameState.INSTANCE.getTertiaryList().add(new TimedEffect(effect, xs[i], ys[i]));
        }
    }

    /** A number rising over a unit (damage, healing...) in the digit font of its kind. */
    @Override
    public final void onFloatNumberNotifyReq(byte kind, int id, int value, byte font) {
        Entity entity = findEntity(kind, id);
        if (entity instanceof Actor) {
            ((Actor) entity).effects.add(new Ticker(font, String.valueOf(value), entity.getX(), entity.getTop()));
        }
    }

    // ----------------------------------------------------------------------------------------
    // Skills, buffs and cooldowns.

    /** The skills of every class, each under its number. */
    @Override
    public final void onActiveSkillDataReq(TargetedEffect[] chains, DirectEffect[] directs, AreaEffect[] areas, BoltEffect[] bolts, RangedEffect[] rangeds, SelfEffect[] selfs) {
        Tactic[][] groups = {chains, directs, areas, bolts, rangeds, selfs};
        int size = 0;
        for (int i = 0; i < groups.length; i++) {
            for (int j = 0; j < groups[i].length; j++) {
                size = Math.max(size, groups[i][j].getState() + 1);
            }
        }
        SkillSlots.instance.resize(size);
        for (int i = 0; i < groups.length; i++) {
            for (int j = 0; j < groups[i].length; j++) {
                SkillSlots.instance.put(groups[i][j]);
            }
        }
        this.skillsLoaded = true;
        initSkills();
    }

    /** The skills of the player's class, with the number of its basic attack. */
    @Override
    public final void onCareerSkillRes(int basicSkill, SkillInfo[] skills) {
        Route route = RouteTable.INSTANCE.getRoute(GameState.INSTANCE.getPlayer().getCategory());
        route.defaultIndex = basicSkill;
        route.entries = skills;
        this.careerLoaded = true;
        initSkills();
    }

    /**
     * Once both the skills and the class's list are known: automatic combat and the shortcut bar
     * of this role.
     */
    private void initSkills() {
        if (this.skillsLoaded && this.careerLoaded) {
            GameState.INSTANCE.getPlayer().initTracker();
            ActionManager.instance.load();
            for (int notice = 0; notice < 4; notice++) {
                if ((this.pendingNotices & 1 << notice) != 0) {
                    addNotice(notice);
                }
            }
            this.pendingNotices = 0;
        }
    }

    /**
     * Lights a notice of the tool button: 0 skill points, 1 mail, 2 daily reward, 3 tasks taken. The
     * button reads the automatic combat when drawn, so notices wait until combat is set up.
     */
    private void addNotice(int notice) {
        if (GameState.INSTANCE.getPlayer().tracker != null) {
            ((ToolButton) this.hud.layers[12]).addState(notice);
        } else {
            this.pendingNotices |= 1 << notice;
        }
    }

    /** The player's skill points and the levels of its class's skills. */
    @Override
    public final void onSetSkillLevelsReq(short points, byte[] levels) {
        Navigator player = GameState.INSTANCE.getPlayer();
        player.setScore(points);
        player.setDetails(levels);
        // Points to spend: the skill notice of the tool button.
        if (points > 0) {
            addNotice(0);
        }
    }

    @Override
    public final void onLevelUpReq(short level) {
        GameState.INSTANCE.getPlayer().setIcon(level);
        postMessage("恭喜你升到" + level + "级", 0xFFFF00);
    }

    /** The player's buffs, each an id and the time it ends. */
    @Override
    public final void onQueryBuffRes(TimedCount[] buffs) {
        Navigator player = GameState.INSTANCE.getPlayer();
        for (int i = 0; i < player.cacheEntries.length; i++) {
            player.cacheEntries[i] = null;
        }
        for (int i = 0; i < buffs.length; i++) {
            onAddBuffReq((short) buffs[i].count, buffs[i].time);
        }
    }

    /** A buff on the player; its name and icon are asked for the first time it is seen. */
    @Override
    public final void onAddBuffReq(short id, long endTime) {
        GameState.INSTANCE.getPlayer().addCacheEntry(id, endTime);
        if (!CardGrid.instance.hasCard(id)) {
            this.host.sendPacket(PacketCodec.encodeShortRequest(id), false);
        }
    }

    @Override
    public final void onRemoveBuffReq(short id) {
        GameState.INSTANCE.getPlayer().removeCacheEntry(id);
    }

    /** The name and icon of a buff. */
    @Override
    public final void onBuffInfomationRes(short id, CardInfo info) {
        CardGrid.instance.setCard(id, info);
    }

    /** The cooldowns of item kinds, each a key and its length. */
    @Override
    public final void onQueryCooldownBeanRes(TimedName[] cooldowns) {
        Hashtable results = GameState.INSTANCE.getPlayer().getMoveController().results;
        for (int i = 0; i < cooldowns.length; i++) {
            results.put(cooldowns[i].name, new Long(cooldowns[i].time));
        }
    }

    /** Ends the cooldown of one of the player's skills. */
    @Override
    public final void onRemoveCooldownReq(int skill) {
        GameState.INSTANCE.getPlayer().getRenderer().clearRecord(SkillSlots.instance.get(skill));
    }

    // ----------------------------------------------------------------------------------------
    // Chat, mail and notices.

    /**
     * A chat line: kept in its channel, shown in the ticker, handed to an open chat window, and
     * counted on the chat button when it is a private message to the player.
     */
    @Override
    public final void onMessagePushReq(QueuedRecord record, Slot[] items) {
        record.components = items;
        RecordRing.INSTANCE.enqueue(record);
        if (RecordRing.INSTANCE.isSlotEnabled(record.priority)) {
            ((MessageTicker) this.layerManager.layers[1]).addMessage(record);
        }
        Widget2 top = getTopWidget();
        if (top instanceof ChatDialog) {
            ((ChatDialog) top).pendingMessages.offer(record);
        } else if (record.priority == 3 && !record.matches(GameState.INSTANCE.getPlayer())) {
            ((CountBadgeButton) this.hud.layers[6]).count++;
        }
    }

    /**
     * Mail that arrived while the player was away: stored, acknowledged with the push's number,
     * and announced on the tool button.
     */
    @Override
    public final void onOfflineMessagePushReq(int sequence, MailItem[] mails) {
        for (int i = 0; i < mails.length; i++) {
            MailStore.INSTANCE.add(mails[i]);
        }
        MailStore.INSTANCE.save();
        this.host.sendPacket(PacketCodec.encodeRequest0x80000F03(sequence), false);
        if (mails.length > 0) {
            addNotice(1);
        }
    }

    /** The answer to a mail sent from the mail screens; 0 is delivered. */
    @Override
    public final void onOfflineMessageSendRes(byte result) {
        // The letter held by the mail screens is stored (and saved) only when it was delivered.
        MailStore.INSTANCE.finishEditing(result == 0);
        if (result == 0) {
            postMessage("信件已发送", 0x99FF99);
        } else {
            postMessage("信件发送失败", 0xFFFF00);
        }
    }

    /** A system text scrolling along the top of the screen. */
    @Override
    public final void onSystemVinReq(String text) {
        ((SystemMarquee) this.layerManager.layers[3]).source.offer(text);
    }

    /** A system text in the middle of the screen, in its colour. */
    @Override
    public final void onSystemBohReq(String text, byte kind, int color) {
        postMessage(text, color);
    }

    /** A system message to confirm. */
    @Override
    public final void onSystemAlertReq(String text) {
        MediaItem okButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        okButton.setPlayer(new ConfirmListenerQ(this));
        addChild(new MultiButtonDialog("提示", text, okButton, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1));
    }

    /** The result of a recharge, as text to confirm. */
    @Override
    public final void onSavingRes(String text) {
        MediaItem okButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        okButton.setPlayer(new ConfirmListenerR(this));
        addChild(new MultiButtonDialog("提示", text, okButton, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1));
    }

    /** The player lacks the currency of that icon for what was asked: offers to recharge. */
    @Override
    public final void onRechargeNoticeReq(byte currency) {
        addChild(new RechargeHintDialog(this, currency));
    }

    @Override
    public final void onOperationFailRes(String text) {
        postMessage(text, 0xFF0000);
    }

    @Override
    public final void onComposeFailReq(String text) {
        MediaItem okButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        okButton.setPlayer(new ReloadListener(this));
        addChild(new MultiButtonDialog("提示", text, okButton, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1));
    }

    // ----------------------------------------------------------------------------------------
    // Windows the server opens.

    /** A text with options; the chosen one goes back to the server. */
    @Override
    public final void onCommonWindowReq(Profile window, Record[] options) {
        window.records = options;
        addChild(new SlotChoiceDialog(window, this));
    }

    /** A question with one button per answer. */
    @Override
    public final void onConfirmWindowReq(int id, String question, String[] answers) {
        MediaItem[] buttons = new MediaItem[answers.length];
        for (int i = 0; i < answers.length; i++) {
            buttons[i] = new MediaItem(Theme.INSTANCE.cardStyle, answers[i]);
        }
        addChild(new ChoiceDialog(id, question, buttons, this));
    }

    /** A question answered with typed text. */
    @Override
    public final void onInputWindowReq(int id, String title, String description, byte inputMode, String confirmText, String cancelText) {
        addChild(new ConfirmScreen(this, id, title, description, inputMode, confirmText, cancelText));
    }

    /**
     * A grid of items with a button per label. Each cell is an item icon, the text shown when it
     * is held, and its state (0 empty, 1 greyed).
     */
    @Override
    public final void onGridWindowReq(Group window, Record[] cells, String[] labels) {
        window.labels = labels;
        window.units = new com.weldarix.c.save.Unit[cells.length];
        for (int i = 0; i < cells.length; i++) {
            com.weldarix.c.save.Unit unit = new com.weldarix.c.save.Unit();
            unit.level = cells[i].maxValue;
            unit.name = cells[i].title;
            unit.status = cells[i].priority;
            window.units[i] = unit;
        }
        addChild(new SelectionScreen(this, window));
    }

    /** The state of one cell of the open grid window. */
    @Override
    public final void onGridChangeReq(int cell, int status) {
        Widget2 top = getTopWidget();
        if (top instanceof SelectionScreen) {
            SelectionScreen grid = (SelectionScreen) top;
            com.weldarix.c.save.Unit unit = grid.data.units[cell];
            unit.status = status;
            ((MenuEntry) grid.menu.getChild(cell)).setVisible(!unit.isActive());
        }
    }

    /** An NPC's window: its text, its tasks and its options. */
    @Override
    public final void onNpcWindowReq(String npcName, Profile window, Record[] options) {
        window.records = options;
        WidgetBase npc = GameState.INSTANCE.getActiveObjects().findByName(npcName);
        if (npc != null) {
            addChild(new com.weldarix.b.d.shop.MainMenuScreen(npc, window, this));
        } else {
            addChild(new SlotChoiceDialog(window, this));
        }
    }

    /** The window that improves an item with others. */
    @Override
    public final void onSpecialWindowReq(byte type, String title, String text, byte slotIndex, byte slotCount) {
        addChild(new ShopDialog(this, type, title, text, slotIndex, slotCount));
    }

    /** The server's answer to the item window: 1 empties its slots, and a text to show. */
    @Override
    public final void onSpecialWindowCommitRes(byte clear, String text) {
        Widget2 top = getTopWidget();
        if (top instanceof ShopDialog) {
            ((ShopDialog) top).applyResult(clear == 1, text);
        }
    }

    // ----------------------------------------------------------------------------------------
    // Screens opened by the server's answers.

    /** A worn item became better; its button equips it. */
    @Override
    public final void onNotifyEquipmentUpReq(String text, int selection, Slot item) {
        addChild(new PromptDialog(this, text, selection, item));
    }

    /** Offline experience to buy: time away, then each offer's name, experience and price. */
    @Override
    public final void onOfflineExpWindowReq(long offlineTime, String[] names, int[] experience, int[] prices) {
        addChild(new OfflineExpScreen(this, offlineTime, names, experience, prices));
    }

    @Override
    public final void onQuerySavingRes(int[] amounts, int[] types, long[] times) {
        addChild(new RechargeRecordPage(this, amounts, types, times));
    }

    @Override
    public final void onBattlefieldStateRes(String redTeam, String blueTeam, byte campScore, byte category, BattlefieldState[] entries) {
        Widget2 top = getTopWidget();
        if (top instanceof BattleReportScreen) {
            top.dismiss();
        }
        addChild(new BattleReportScreen(this, campScore, category, entries, redTeam, blueTeam));
    }

    @Override
    public final void onGangBattleQueryRes(int round, int stage, String[] teams, byte[] levels, String clanName) {
        addChild(new ClanWarMenu(this, round, clanName, stage, teams, levels));
    }

    /** The rankings; in the invasion (mode 10) they are its own board. */
    @Override
    public final void onQuerySortBoardRes(DataBlock[] boards) {
        addChild(new RankingScreen(this, GameState.INSTANCE.getPlayer().getSlot(), boards));
    }

    @Override
    public final void onQueryActivityRes(ValidityPeriod[] periods) {
        GameState.INSTANCE.getSettings().items = periods;
        addChild(new ActivityScreen(this));
    }

    /** Another player's equipment and properties. */
    @Override
    public final void onQueryPlayerInfoRes(Unit unit, Slot[] worn, TimedCount[] buffs) {
        unit.stats.replaceSlots(worn);
        addChild(new EquipmentDetailScreen(this, unit));
    }

    /** The mall, its goods grouped in tabs. */
    @Override
    public final void onMarketInfoRes(int group, String title, com.weldarix.client.lookup.Task[] goods) {
        addChild(new RechargeScreen(this, group, title, goods));
    }

    /** An NPC's shop. */
    @Override
    public final void onNpcShopInfoRes(int type, String title, com.weldarix.client.lookup.Task[] goods) {
        addChild(new NpcShopScreen(this, type, title, goods));
    }

    /**
     * The mystery shop's goods, opened or refreshed: the stock, the goods, the time of the next
     * free refresh, the price of one now, and the lucky records.
     */
    @Override
    public final void onMagicHouseReflashRes(int stock, com.weldarix.client.lookup.Task[] goods, long nextRefresh, short cost, String[] records) {
        Widget2 top = getTopWidget();
        MysteryShopWindow shop;
        if (top instanceof MysteryShopWindow) {
            shop = (MysteryShopWindow) top;
            shop.productGrid.reset();
            shop.recordPanel.list.clearRows();
        } else {
            shop = new MysteryShopWindow(this);
            addChild(shop);
        }
        shop.stock = stock;
        shop.products = goods;
        shop.refreshCooldown = nextRefresh;
        shop.cost = cost;
        ItemSlotView renderer = new ItemSlotView(5);
        for (int i = 0; i < goods.length; i++) {
            ShopItemRow row = new ShopItemRow(Theme.INSTANCE.pairStyleB, goods[i], renderer);
            row.setTag(Integer.valueOf(i));
            shop.productGrid.addItem(row);
        }
        for (int i = 0; i < records.length; i++) {
            shop.recordPanel.addItem(records[i]);
        }
    }

    @Override
    public final void onQueryPlayerInvitecodeRes(String code, String shareText) {
        addChild(new InviteCodeDialog(this, code, shareText));
    }

    /** The e-mail bound to the account: 0 none, 1 waiting for activation, 2 bound. */
    @Override
    public final void onUserQueryBindRes(byte state, String email) {
        switch (state) {
            case 0:
                addChild(new BindEmailInputDialog(this));
                break;
            case 1:
                addChild(new ActivateEmailDialog(this, email));
                break;
            case 2:
                addChild(new BindEmailDialog(this, email));
                break;
            default:
                break;
        }
    }

    /** The answer to binding an e-mail, with the codes of the login world's bind. */
    @Override
    public final void onUserBindMailRes(byte result) {
        switch (result) {
            case 0:
                addChild(new ConfirmDialog(this, "该邮件地址已绑定其它帐号"));
                break;
            case 1:
                closeTopScreen();
                MediaItem okButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
                MultiButtonDialog dialog = new MultiButtonDialog("提示", "系统已给您的邮箱发送了[#=00dd00]帐号绑定确认信[/#]，请注意查收！", okButton, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
                okButton.setPlayer(new ZoomListener(this, dialog));
                addChild(dialog);
                break;
            case 2:
                addChild(new ConfirmDialog(this, "邮件地址格式不正确，示例: qq号@qq.com"));
                break;
            case -1:
                addChild(new ConfirmDialog(this, "绑定邮箱操作24小时内仅限一次"));
                break;
            default:
                break;
        }
    }

    /** The answer to resending the activation mail or unbinding; 0 is done. */
    @Override
    public final void onUserBindRes(byte result) {
        if (result == 0) {
            postMessage("操作成功", 0x99FF99);
        } else {
            postMessage("操作失败，请稍候重试", 0xFF0000);
        }
    }

    // ----------------------------------------------------------------------------------------
    // Trading with another player. Side 0 is the player's, side 1 the other's.

    private static int sideOf(int id) {
        return id == GameState.INSTANCE.getPlayer().getEntityId() ? 0 : 1;
    }

    private void refreshTrade(int side) {
        Widget2 top = getTopWidget();
        if (top instanceof PlayerTradeDialog) {
            ((PlayerTradeDialog) top).refreshPanel(side);
        }
    }

    @Override
    public final void onDealStartReq(int partnerId) {
        Entity partner = GameState.INSTANCE.getPrimaryList().findById(partnerId);
        if (partner instanceof ControlBase) {
            GameState.INSTANCE.getDialogs().reset();
            addChild(new PlayerTradeDialog(this, (ControlBase) partner));
        }
    }

    @Override
    public final void onDealItemUpdateReq(int id, int index, Slot item) {
        int side = sideOf(id);
        GameState.INSTANCE.getDialogs().getSlots(side)[index] = item;
        refreshTrade(side);
    }

    @Override
    public final void onDealMoneyUpdateReq(int id, int money) {
        int side = sideOf(id);
        if (side == 0) {
            GameState.INSTANCE.getDialogs().count0 = money;
        } else {
            GameState.INSTANCE.getDialogs().count1 = money;
        }
        refreshTrade(side);
    }

    /** One side has accepted the trade. */
    @Override
    public final void onDealLockNotifyReq(int id) {
        int side = sideOf(id);
        if (side == 0) {
            GameState.INSTANCE.getDialogs().flag0 = true;
        } else {
            GameState.INSTANCE.getDialogs().flag1 = true;
        }
        refreshTrade(side);
    }

    /** The trade is over, done or cancelled, with the reason. */
    @Override
    public final void onDealEndReq(String text) {
        if (getTopWidget() instanceof PlayerTradeDialog) {
            closeTopScreen();
        }
        MediaItem okButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        okButton.setPlayer(new ConfirmListenerS(this));
        addChild(new MultiButtonDialog("提示", text, okButton, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1));
    }

    /** The player died: the revive countdown, with the price in gold of reviving at once. */
    @Override
    public final void onReviveWindowReq(byte goldCost, long endTime) {
        CountdownTimer timer = (CountdownTimer) this.layerManager.layers[0];
        timer.mode = goldCost;
        timer.endTime = endTime;
    }

    // ----------------------------------------------------------------------------------------
    // The player's items.

    /** The bag (0) or the warehouse (1). */
    private static Backpack backpackOf(int which) {
        Navigator player = GameState.INSTANCE.getPlayer();
        return which == 0 ? player.stepPath : player.altPath;
    }

    @Override
    public final void onQueryKnapsackRes(byte which, Slot[] items) {
        backpackOf(which).slots = items;
        refreshBag(which);
    }

    @Override
    public final void onKnapsackCellNotifyReq(byte which, int index, Slot item) {
        backpackOf(which).slots[index] = item;
        refreshBag(which);
    }

    /** An open bag or warehouse window shows the new contents. */
    private void refreshBag(int which) {
        Widget2 top = getTopWidget();
        if (top instanceof WarehouseDialog) {
            ((WarehouseDialog) top).selectTab(which);
        } else if (top instanceof BagWindow && which == 0) {
            ((BagWindow) top).itemList.rebuildCells();
        }
    }

    /** The items the player wears. */
    @Override
    public final void onQueryEquipmentTableRes(Slot[] worn) {
        GameState.INSTANCE.getPlayer().stats.replaceSlots(worn);
    }

    @Override
    public final void onEquipmentTableNotifyReq(byte index, Slot item) {
        GameState.INSTANCE.getPlayer().stats.slots[index] = item;
        Widget2 top = getTopWidget();
        if (top instanceof EquipmentScreen) {
            ((EquipmentScreen) top).refresh();
        }
    }

    /** Item definitions the bank asked for, kept with it. */
    @Override
    public final void onQueryArticleRes(Article article) {
        GameState.INSTANCE.getBank().save(article);
    }

    @Override
    public final void onQueryBijouRes(SpecialArticle article) {
        GameState.INSTANCE.getBank().save(article);
    }

    @Override
    public final void onQueryThrowableItemRes(Mission article) {
        GameState.INSTANCE.getBank().save(article);
    }

    @Override
    public final void onQueryUsableItemRes(Task article) {
        GameState.INSTANCE.getBank().save(article);
    }

    @Override
    public final void onQueryEquipmentRes(Troop article, Stage[] stages) {
        article.setStages(stages);
        GameState.INSTANCE.getBank().save(article);
    }

    /** The treasure box: its state (-1 none), when it opens and what it holds. */
    @Override
    public final void onRewardWindowReq(byte state, long endTime, int[] items, byte[] counts) {
        Progress box = GameState.INSTANCE.getStats();
        box.state = state;
        box.endTime = endTime;
        box.slots = new Slot[items.length];
        for (int i = 0; i < items.length; i++) {
            box.slots[i] = new Slot();
            box.slots[i].articleId = items[i];
            box.slots[i].count = counts[i];
            GameState.INSTANCE.getBank().requestArticle(items[i]);
        }
    }

    // ----------------------------------------------------------------------------------------
    // The player's titles, reputations and daily activity.

    @Override
    public final void onQueryTitleRes(UserRecord[] titles) {
        GameState.INSTANCE.getPlayer().routeCaches = titles;
    }

    @Override
    public final void onQueryReputationRes(AccountInfo[] reputations) {
        GameState.INSTANCE.getPlayer().routeSegments = reputations;
    }

    /**
     * The day's activity: the points and their goal, then per activity its name, points, count
     * done and count allowed, then per reward its points, item and whether it was taken.
     */
    @Override
    public final void onGetVitalityRes(short points, short goal, String[] names, byte[] values, byte[] done, byte[] allowed, short[] rewardPoints, int[] rewardItems, boolean[] taken) {
        Schedule schedule = GameState.INSTANCE.getProgress();
        schedule.ticks = points;
        schedule.tick = goal;
        schedule.entries = new com.weldarix.core.schedule.Label[names.length];
        for (int i = 0; i < names.length; i++) {
            schedule.entries[i] = new com.weldarix.core.schedule.Label(names[i], values[i], done[i], allowed[i]);
        }
        schedule.tasks = new ScheduledTask[rewardItems.length];
        for (int i = 0; i < rewardItems.length; i++) {
            schedule.tasks[i] = new ScheduledTask();
            schedule.tasks[i].itemId = rewardItems[i];
            schedule.tasks[i].total = rewardPoints[i];
            schedule.tasks[i].done = taken[i];
            GameState.INSTANCE.getBank().requestArticle(rewardItems[i]);
        }
    }

    /** New points, counts done and rewards taken; a reward to take lights the daily notice. */
    @Override
    public final void onVitalityUpdateReq(short points, byte[] done, boolean[] taken) {
        Schedule schedule = GameState.INSTANCE.getProgress();
        schedule.ticks = points;
        for (int i = 0; i < done.length && i < schedule.entries.length; i++) {
            schedule.entries[i].tier = done[i];
        }
        for (int i = 0; i < taken.length && i < schedule.tasks.length; i++) {
            schedule.tasks[i].done = taken[i];
        }
        if (schedule.hasDueEntry()) {
            addNotice(2);
        }
    }

    // ----------------------------------------------------------------------------------------
    // Tasks.

    /** A task's definition, answer to the task store's request; kept and stored. */
    @Override
    public final void onTaskInfoRes(TaskRecord record, TaskStep[] steps) {
        record.setSteps(steps);
        GameState state = GameState.INSTANCE;
        state.getSaveData().put(record);
        TaskStore.save(record);
        state.getEventQueues().refreshStates();
        // The definition of a task taken: the tool button can show the task state now.
        if (state.getEventQueues().findEntry(record.getName()) != null) {
            addNotice(3);
        }
        // A new role, with no task yet: the banner that walks it to its first task.
        if (!this.started && state.getPlayer().getIcon() == 1 && state.getEventQueues().records.isEmpty() && state.getEventQueues().hasKey(record.getName())) {
            this.started = true;
            addChild(new BattleStartScreen(this, record));
        }
    }

    /** The tasks the player has taken. */
    @Override
    public final void onQueryTaskPakRes(TaskEntry[] entries) {
        TaskBook book = GameState.INSTANCE.getEventQueues();
        book.records.removeAllElements();
        for (int i = 0; i < entries.length; i++) {
            addTask(entries[i]);
        }
        book.refreshStates();
        // Tasks taken at login light the tool button's task state, as a new task does.
        if (entries.length > 0) {
            addNotice(3);
        }
    }

    @Override
    public final void onAddTaskEntityReq(TaskEntry entry) {
        addTask(entry);
        GameState.INSTANCE.getEventQueues().refreshStates();
        addNotice(3);
    }

    /** Adds a taken task; its definition is fetched when it is not known yet. */
    private static void addTask(TaskEntry entry) {
        GameState.INSTANCE.getSaveData().get(entry.getRecordName());
        GameState.INSTANCE.getEventQueues().addEntry(entry);
    }

    @Override
    public final void onTaskEntityNotifyReq(String name, short[] scores, byte state) {
        GameState.INSTANCE.getEventQueues().updateEntry(name, scores, state);
        GameState.INSTANCE.getEventQueues().refreshStates();
    }

    @Override
    public final void onRemoveTaskEntityReq(String name) {
        GameState.INSTANCE.getEventQueues().removeEntry(name);
        GameState.INSTANCE.getEventQueues().refreshStates();
    }

    /** The tasks the player may take, by name. */
    @Override
    public final void onGetAcceptableTaskRes(String[] names) {
        TaskBook book = GameState.INSTANCE.getEventQueues();
        book.keys.removeAllElements();
        for (int i = 0; i < names.length; i++) {
            GameState.INSTANCE.getSaveData().get(names[i]);
            book.addKey(names[i]);
        }
        book.refreshStates();
    }

    @Override
    public final void onAddAcceptableTaskReq(String name) {
        GameState.INSTANCE.getSaveData().get(name);
        GameState.INSTANCE.getEventQueues().addKey(name);
        GameState.INSTANCE.getEventQueues().refreshStates();
    }

    @Override
    public final void onRemoveAcceptableTaskReq(String name) {
        GameState.INSTANCE.getEventQueues().keys.removeElement(name);
        GameState.INSTANCE.getEventQueues().refreshStates();
    }

    // ----------------------------------------------------------------------------------------
    // Team, family and friends.

    /** The player's team and its members' ids; no id means no team. */
    @Override
    public final void onTeamQueryRes(int team, int[] members) {
        Navigator player = GameState.INSTANCE.getPlayer();
        player.setProgressListener(members.length == 0 ? null : new Squad(team, members));
    }

    /** Members of the player's team (0) that are out of sight. */
    @Override
    public final void onOrganizationQueryPlayerRes(byte kind, Unit[] units, boolean[] online) {
        Squad team = GameState.INSTANCE.getPlayer().getProgressListener();
        if (kind == 0 && team != null) {
            team.refresh(units);
        }
    }

    /**
     * The player's family: name, level, highest level, funds, price of the next level, members
     * and their limit, then per member id, name, level, post, online, class, contribution and
     * mark.
     */
    @Override
    public final void onGangQueryRes(String name, byte level, byte maxLevel, int funds, short upgradePrice, short members, short memberLimit, int[] ids, String[] names, short[] levels, byte[] posts, boolean[] online, byte[] classes, int[] contributions, boolean[] marks) {
        SessionState family = SessionState.INSTANCE;
        GameState.INSTANCE.getPlayer().setHint(name);
        family.setMode(level);
        family.setLevel(maxLevel);
        family.setTotal(funds);
        family.setOffset(upgradePrice);
        family.setSize(members);
        family.setStep(memberLimit);
        RecordTable table = family.getRecords();
        table.clear();
        for (int i = 0; i < ids.length; i++) {
            table.addRecord(ids[i], names[i], levels[i], classes[i], online[i], "", posts[i], contributions[i], marks[i]);
        }
        table.sort();
        Widget2 top = getTopWidget();
        if (top instanceof FamilyScreen) {
            ((FamilyScreen) top).refreshFamilyInfo();
        } else if (top instanceof FormationWindow) {
            // The clan war's seats (ClanWarMenu asks for the family when it opens them).
            ((FormationWindow) top).refreshAll();
        } else if (top instanceof MemberDetailWindow) {
            // The members seated for the clan war, as FormationWindow lists them.
            TableView list = ((MemberDetailWindow) top).list;
            list.clearRows();
            Vector records = table.getItems();
            for (int i = 0; i < records.size(); i++) {
                com.weldarix.cache.Record member = (com.weldarix.cache.Record) records.elementAt(i);
                if (member.isPinned()) {
                    TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
                    row.setLayoutManager(new GridAlgorithm(1));
                    row.setTag(member);
                    row.addChild(new RoleBadge(member));
                    list.addRow(row);
                }
            }
        }
    }

    /** The family's notice. */
    @Override
    public final void onGangNoticeReq(String notice) {
        SessionState.INSTANCE.setTitle(notice);
    }

    /** The family rose a level: its level and the price of the next. */
    @Override
    public final void onGangLevelUpRes(byte result, short level, short upgradePrice) {
        if (result == 0) {
            SessionState.INSTANCE.setMode((byte) level);
            SessionState.INSTANCE.setOffset(upgradePrice);
            Widget2 top = getTopWidget();
            if (top instanceof FamilyScreen) {
                ((FamilyScreen) top).refreshFamilyInfo();
            }
        }
    }

    /** Someone joined the team (0) or the family (1). */
    @Override
    public final void onOrganizationMemberJoinReq(byte kind, int id, String name, short level, byte post, byte playerClass) {
        if (kind == 1) {
            SessionState.INSTANCE.getRecords().addRecord(id, name, level, playerClass, true, "", post, 0, false);
        } else {
            this.host.sendPacket(PacketCodec.encodeRequest0x1E06(), false);
        }
    }

    /** Someone left the team (0) or the family (1); when it is the player, the whole group. */
    @Override
    public final void onOrganizationRemoveMemberReq(byte kind, int id) {
        Navigator player = GameState.INSTANCE.getPlayer();
        if (kind == 1) {
            if (id == player.getEntityId()) {
                player.setHint("");
                SessionState.INSTANCE.getRecords().clear();
            } else {
                SessionState.INSTANCE.getRecords().remove(id);
            }
        } else if (id == player.getEntityId()) {
            player.setProgressListener(null);
        } else {
            this.host.sendPacket(PacketCodec.encodeRequest0x1E06(), false);
        }
    }

    /** A family member's new post. */
    @Override
    public final void onOrganizationSetMemberRoleReq(byte kind, int id, byte post) {
        if (kind == 1) {
            RecordTable table = SessionState.INSTANCE.getRecords();
            com.weldarix.cache.Record member = (com.weldarix.cache.Record) table.getEntry(id);
            if (member != null) {
                table.addRecord(id, member.getName(), member.getRank(), member.getType(), member.isActive(), member.getExtra(), post, member.getPosition(), member.isPinned());
            }
        }
    }

    /**
     * A list of the social menu: 0 friends, 1 blacklist, 2 enemies. Each entry is an id, name,
     * level, class, online, family, title and rank.
     */
    @Override
    public final void onGetTypePlayerRes(byte list, int[] ids, String[] names, short[] levels, byte[] classes, boolean[] online, String[] families, short[] ranks, String[] titles) {
        SessionState social = SessionState.INSTANCE;
        PriorityStore store = list == 0 ? social.getPrimary() : list == 1 ? social.getSecondary() : social.getTertiary();
        store.clear();
        for (int i = 0; i < ids.length; i++) {
            store.putEntry(ids[i], names[i], levels[i], classes[i], online[i], families[i], titles[i], ranks[i]);
        }
        store.sort();
        store.setLoaded(true);
        Widget2 top = getTopWidget();
        if (top instanceof SocialMenu) {
            ((SocialMenu) top).refreshList();
        }
    }

    /**
     * The answer to adding (0) or removing (1) a player on a social list, as the request named
     * them (encodeByteIntStringRequest): the list, then the player as in a list's entries.
     */
    @Override
    public final void onSocialRelationManageRes(byte action, byte list, int id, String name, short level, byte playerClass, boolean online, String family, short rank) {
        SessionState social = SessionState.INSTANCE;
        PriorityStore store = list == 0 ? social.getPrimary() : list == 1 ? social.getSecondary() : social.getTertiary();
        if (action == 0) {
            store.putEntry(id, name, level, playerClass, online, family, "", rank);
            store.sort();
        } else {
            store.remove(id);
        }
        Widget2 top = getTopWidget();
        if (top instanceof SocialMenu) {
            ((SocialMenu) top).refreshList();
        }
    }

    // ----------------------------------------------------------------------------------------
    // The welcome screen's tabs, each filled by the answer to its own request.

    private ConquestScreen openConquest() {
        Widget2 top = getTopWidget();
        return top instanceof ConquestScreen ? (ConquestScreen) top : null;
    }

    /** An item cell that shows the item's details when held. */
    private static TargetWidget itemCell(int article, int count, PositionCallback listener, ItemSlotView view) {
        Slot slot = new Slot();
        slot.articleId = article;
        slot.count = (byte) count;
        GameState.INSTANCE.getBank().requestArticle(article);
        TargetWidget cell = new TargetWidget(Theme.INSTANCE.okButtonStyle, slot, view);
        cell.listener = listener;
        return cell;
    }

    /** The operator's notice. */
    @Override
    public final void onQueryServerNoticeRes(String notice) {
        ConquestScreen screen = openConquest();
        if (screen != null) {
            ((RichTextView) screen.campaignPanel.getChild(0)).setText(notice);
        }
    }

    /**
     * The login reward: the day of the run and its length, the state of each day (positive when
     * it may be taken), today's items with their counts and kinds, and the items for paying
     * players. The claim button carries today's state; without one it leads to the recharge.
     */
    @Override
    public final void onQueryLoginWelfareRes(byte day, byte days, byte[] states, int[] items, byte[] counts, byte[] kinds, int[] extraItems, byte[] extraCounts) {
        ConquestScreen screen = openConquest();
        if (screen == null) {
            return;
        }
        WidgetContainer panel = screen.bonusPanel;
        panel.clearChildren();
        panel.setLayoutManager(new GridAlgorithm(4));
        Label title = new Label(Theme.INSTANCE.selectedTileStyle, "连续登录 " + day + "/" + days + " 天");
        CellParams span = new CellParams();
        span.colSpan = 4;
        span.horizontalAlign = 0;
        title.setSkin(span);
        panel.addChild(title);
        ItemSlotView view = new ItemSlotView(1);
        for (int i = 0; i < items.length; i++) {
            panel.addChild(itemCell(items[i], counts[i], screen, view));
        }
        byte state = day > 0 && day <= states.length ? states[day - 1] : 0;
        screen.claimButton = new MediaItem(Theme.INSTANCE.cardStyle, state > 0 ? "领取" : "充值领取");
        screen.claimButton.setTag(new Byte(state));
        screen.claimButton.setPlayer(screen);
        panel.addChild(screen.claimButton);
        if (extraItems.length > 0) {
            Label extra = new Label(Theme.INSTANCE.selectedTileStyle, "充值玩家奖励");
            CellParams extraSpan = new CellParams();
            extraSpan.colSpan = 4;
            extraSpan.horizontalAlign = 0;
            extra.setSkin(extraSpan);
            panel.addChild(extra);
            for (int i = 0; i < extraItems.length; i++) {
                panel.addChild(itemCell(extraItems[i], extraCounts[i], screen, view));
            }
            screen.rewardButton = new MediaItem(Theme.INSTANCE.cardStyle, "领取");
            screen.rewardButton.setPlayer(screen);
            panel.addChild(screen.rewardButton);
        }
    }

    /** The gift packs: each a kind, a name and its items, taken by kind. */
    @Override
    public final void onQueryGiftPackageRes(RouteInfo[] packs) {
        ConquestScreen screen = openConquest();
        if (screen == null) {
            return;
        }
        WidgetContainer panel = screen.packPanel;
        panel.clearChildren();
        panel.setLayoutManager(new GridAlgorithm(4));
        ItemSlotView view = new ItemSlotView(1);
        screen.cardButtons = new MediaItem[packs.length];
        for (int i = 0; i < packs.length; i++) {
            Label name = new Label(Theme.INSTANCE.selectedTileStyle, packs[i].label);
            CellParams span = new CellParams();
            span.colSpan = 4;
            span.horizontalAlign = 0;
            name.setSkin(span);
            panel.addChild(name);
            for (int j = 0; j < packs[i].ids.length; j++) {
                panel.addChild(itemCell(packs[i].ids[j], packs[i].amounts[j], screen, view));
            }
            screen.cardButtons[i] = new MediaItem(Theme.INSTANCE.cardStyle, "领取");
            screen.cardButtons[i].setTag(new Byte(packs[i].kind));
            screen.cardButtons[i].setPlayer(screen);
            panel.addChild(screen.cardButtons[i]);
        }
    }

    /**
     * The offline experience tab: the time away, whether any is left, then each offer's name,
     * experience and price, as OFFLINE_EXP_WINDOW lists them.
     */
    @Override
    public final void onQueryOfflineExpRes(long offlineTime, boolean available, String[] names, int[] experience, int[] prices) {
        ConquestScreen screen = openConquest();
        if (screen == null) {
            return;
        }
        WidgetContainer panel = screen.offlinePanel;
        panel.clearChildren();
        panel.setLayoutManager(new GridAlgorithm(3));
        Label time = new Label(Theme.INSTANCE.selectedTileStyle, "离线时间 " + TextFormat.formatDuration(offlineTime));
        CellParams span = new CellParams();
        span.colSpan = 3;
        span.horizontalAlign = 0;
        time.setSkin(span);
        panel.addChild(time);
        screen.selector = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
        screen.selector.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        CellParams tableSpan = new CellParams();
        tableSpan.colSpan = 3;
        tableSpan.rowSpan = 4;
        tableSpan.horizontalAlign = 3;
        tableSpan.verticalAlign = 3;
        screen.selector.setSkin(tableSpan);
        panel.addChild(screen.selector);
        screen.selector.header.setLayoutManager(new GridAlgorithm(3));
        screen.selector.header.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "倍数"));
        screen.selector.header.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "经验"));
        screen.selector.header.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "价格"));
        screen.prices = experience;
        screen.costs = prices;
        for (int i = 0; i < names.length; i++) {
            TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
            row.setLayoutManager(new GridAlgorithm(3));
            row.addChild(new Label(Theme.INSTANCE.selectedTileStyle, names[i]));
            row.addChild(new Label(Theme.INSTANCE.selectedTileStyle, TextFormat.formatGrouped(experience[i])));
            row.addChild(new Label(Theme.INSTANCE.selectedTileStyle, TextFormat.formatGrouped(prices[i])));
            screen.selector.body.addRow(row);
        }
        if (names.length > 0) {
            screen.selector.body.setSelectedIndex(0);
        }
        screen.challengeButton = new MediaItem(Theme.INSTANCE.cardStyle, "购买");
        screen.challengeButton.setPlayer(screen);
        screen.challengeButton.setVisible(available && names.length > 0);
        panel.addChild(screen.challengeButton);
        screen.buyButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        screen.buyButton.setPlayer(screen);
        screen.cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
        screen.cancelButton.setPlayer(screen);
    }

    // ----------------------------------------------------------------------------------------
    // More screens opened or refreshed by answers.

    /** The quiz: when it ends and its questions; the first question opens. */
    @Override
    public final void onQuestionInfoReq(long endTime, ConfigEntry[] questions) {
        ConfigStore quiz = GameState.INSTANCE.getAnimator();
        quiz.timestamp = endTime;
        quiz.cursor = 0;
        quiz.buffer = questions;
        quiz.save();
        addChild(new QuizQuestionScreen(this));
    }

    /** The quiz's result: questions, right answers, and the experience, silver and item won. */
    @Override
    public final void onQuestionSubmitRes(byte questions, byte right, int experience, int silver, int item) {
        addChild(new QuizScoreScreen(this, questions, right, experience, silver, item));
    }

    /**
     * The realm: levels, rewards, masteries and milestones, then the stage, the level cap, the
     * training time, the current level, the points and the rate.
     */
    @Override
    public final void onQuerySoulStateRes(LevelHeader[] levels, Layer[] rewards, Layer[] masteries, BlockEntry[] milestones, byte stage, byte levelCap, long trainingTime, byte level, int points, byte rate) {
        Level realm = GameState.INSTANCE.getEffects();
        realm.headers = levels;
        realm.layers = rewards;
        realm.overlays = masteries;
        realm.blocks = milestones;
        realm.type = stage;
        realm.mode = levelCap;
        realm.worldX = trainingTime;
        realm.state = level;
        realm.count = points;
        realm.flags = rate;
        Widget2 top = getTopWidget();
        if (top instanceof RealmScreen) {
            top.dismiss();
        }
        addChild(new RealmScreen(this));
    }

    /** When the training started by the realm screen ends. */
    @Override
    public final void onDrillSoulRes(long endTime) {
        GameState.INSTANCE.getEffects().worldX = endTime;
        Widget2 top = getTopWidget();
        if (top instanceof RealmScreen) {
            ((RealmScreen) top).trainingTicks = endTime;
        }
    }

    /** The recipes of the player's life skill; the crafting screen opens. */
    @Override
    public final void onGetComposeRes(ResourceCost[] recipes) {
        RouteRegistry.instance.setRoutes(recipes);
        addChild(new OptionsScreen(this));
    }

    /** A page of the auction house, each entry with its item. */
    @Override
    public final void onAuctionQueryRes(Quota[] entries, Slot[] items) {
        for (int i = 0; i < entries.length && i < items.length; i++) {
            entries[i].template = items[i];
        }
        Widget2 top = getTopWidget();
        if (top instanceof EquipmentAuctionScreen) {
            ((EquipmentAuctionScreen) top).refreshList(entries);
        }
    }

    /** The items traded on the exchange. */
    @Override
    public final void onExchangeQueryRes(int[] items) {
        FlagStore.instance.setIds(items);
        Widget2 top = getTopWidget();
        if (top instanceof ItemTradePage) {
            ((ItemTradePage) top).refresh();
        }
    }

    /** The player's orders on the exchange. */
    @Override
    public final void onExchangeOrderQueryRes(ExchangeOrder[] orders) {
        FlagStore.instance.setRecords(orders);
        Widget2 top = getTopWidget();
        if (top instanceof ItemTradePage) {
            ((ItemTradePage) top).refresh();
        } else if (top instanceof OrdersWindow) {
            ((OrdersWindow) top).refresh();
        }
    }

    /** The open orders of one exchange item, for its detail window, which then shows its watch button. */
    @Override
    public final void onExchangePriceQueryRes(int[] prices, int[] amounts) {
        Widget2 top = getTopWidget();
        if (top instanceof StockDetailWindow) {
            StockDetailWindow detail = (StockDetailWindow) top;
            fillPrices(detail.infoTable, prices, amounts);
            detail.watchButton.setText(FlagStore.instance.isSet(detail.itemIndex) ? "取消关注" : "关注");
            detail.watchButton.setVisible(true);
        }
    }

    /**
     * The gold exchange's open orders; they open its window, which asks for them again when it
     * is not open yet.
     */
    @Override
    public final void onGoldExchangePriceQueryRes(int[] prices, int[] amounts) {
        Widget2 top = getTopWidget();
        if (top instanceof GoldTradeScreen) {
            fillPrices(((GoldTradeScreen) top).goodsTable, prices, amounts);
        } else {
            addChild(new GoldTradeScreen(this));
        }
    }

    /**
     * Rows of buy and sell orders under the header "买/卖, 价, 数量": a negative amount is an
     * offer to sell.
     */
    private static void fillPrices(Table table, int[] prices, int[] amounts) {
        table.body.clearRows();
        for (int i = 0; i < prices.length; i++) {
            TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
            row.setLayoutManager(new GridAlgorithm(5));
            row.addChild(new Label(Theme.INSTANCE.selectedTileStyle, amounts[i] < 0 ? "卖" : "买"));
            Label price = new Label(Theme.INSTANCE.selectedTileStyle, TextFormat.formatGrouped(prices[i]));
            CellParams priceSpan = new CellParams();
            priceSpan.colSpan = 2;
            price.setSkin(priceSpan);
            row.addChild(price);
            Label amount = new Label(Theme.INSTANCE.selectedTileStyle, TextFormat.formatGrouped(Math.abs(amounts[i])));
            CellParams amountSpan = new CellParams();
            amountSpan.colSpan = 2;
            amount.setSkin(amountSpan);
            row.addChild(amount);
            table.body.addRow(row);
        }
    }

    /**
     * The player's gold orders, under "订单, 金价, 成交量, 成交额": buy (0) or sell, price, the
     * count traded of the count ordered, and the sum traded.
     */
    @Override
    public final void onGoldExchangeOrderQueryRes(StoreEntry[] orders) {
        FlagStore.instance.setEntries(orders);
        Widget2 top = getTopWidget();
        if (top instanceof OrderScreen) {
            TableView rows = ((OrderScreen) top).orderTable.body;
            rows.clearRows();
            for (int i = 0; i < orders.length; i++) {
                TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
                row.setLayoutManager(new GridAlgorithm(7));
                row.setTag(orders[i]);
                row.addChild(new Label(Theme.INSTANCE.selectedTileStyle, orders[i].mode == 0 ? "买" : "卖"));
                String[] cells = {TextFormat.formatGrouped(orders[i].value), orders[i].min + "/" + orders[i].count, TextFormat.formatGrouped(orders[i].max)};
                for (int j = 0; j < cells.length; j++) {
                    Label cell = new Label(Theme.INSTANCE.selectedTileStyle, cells[j]);
                    CellParams span = new CellParams();
                    span.colSpan = 2;
                    cell.setSkin(span);
                    row.addChild(cell);
                }
                rows.addRow(row);
            }
        }
    }

    // ----------------------------------------------------------------------------------------
    // Battlefields.

    /** The battlefields: id, level, kind, name, rules and icon of each. */
    @Override
    public final void onQueryBattlefieldsRes(String[] ids, short[] levels, short[] kinds, String[] names, String[] rules, String[] icons) {
        InfoEntry[] entries = new InfoEntry[ids.length];
        for (int i = 0; i < ids.length; i++) {
            entries[i] = new InfoEntry(ids[i], levels[i], kinds[i], names[i], rules[i], icons[i]);
        }
        GameState.INSTANCE.getInventory().entries = entries;
    }

    /** The battlefield the player signed up for (-1 none) and when it starts. */
    @Override
    public final void onQueryBfStateReq(byte index, long startTime) {
        SlotInfo signup = GameState.INSTANCE.getEquipment();
        signup.index = index;
        signup.timestamp = startTime;
    }

    /** The invasion: when it ends, its mode, and the units that take part. */
    @Override
    public final void onNanmanInfoReq(long endTime, byte mode, Unit[] units) {
        MailRecord invasion = GameState.INSTANCE.getSkills();
        invasion.timestamp = endTime;
        invasion.flags = mode;
        invasion.entries = units;
    }

    @Override
    public final void onGangBattleApplyRes() {
        postMessage("报名成功", 0x99FF99);
    }

    @Override
    public final void onBuyGoodsRes() {
        postMessage("购买成功", 0x99FF99);
    }

    // ----------------------------------------------------------------------------------------
    // Weather: sprites of the sheet's weather table spawned on the layout's points.

    /**
     * Starts a weather effect: a row of falling sprites (kind 0) or a grid of them, number points
     * a side, one spawned every interval ms, falling at speed px/s, for duration ms.
     */
    @Override
    public final void onParticleSysPlayReq(int id, int interval, int speed, byte kind, byte number, int duration, byte[] tiles, boolean[] loops, byte[] frameMap, byte[] extra) {
        TileMap weather = this.weather;
        weather.layout = kind == 0 ? (TileLayout) new LinearTileLayout(0, tiles, loops, frameMap, extra) : new GridTileLayout(duration, tiles, loops, frameMap, extra);
        weather.layout.buildPoints(weather, number);
        weather.sprites.clear();
        weather.spriteCount = 0;
        weather.cursor = 0;
        long now = SystemClock.elapsedRealtime();
        weather.deadline = now + duration;
        weather.lastUpdate = now;
        weather.lastFrameTime = now;
        this.weatherInterval = Math.max(1, interval);
        this.weatherSpeed = speed;
    }

    /** Spawns, moves and expires the weather sprites. */
    private void updateWeather() {
        TileMap weather = this.weather;
        if (weather.layout == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (now < weather.deadline && weather.points.length > 0 && now - weather.lastUpdate >= this.weatherInterval) {
            weather.lastUpdate = now;
            com.weldarix.tile.Point point = weather.points[weather.cursor];
            weather.cursor = (weather.cursor + 1) % weather.points.length;
            int tile = weather.layout.random.nextInt(weather.layout.tiles.length);
            com.weldarix.tile.Sprite sprite = new com.weldarix.tile.Sprite(point.x, point.y);
            sprite.layout = weather.layout;
            sprite.image = attached(weather.layout.tiles[tile]);
            sprite.looping = weather.layout.flags[tile];
            if (sprite.image != null) {
                weather.sprites.addLast(sprite);
                weather.spriteCount++;
            }
        }
        int fall = (int) ((now - weather.lastFrameTime) * this.weatherSpeed / 1000);
        if (fall > 0) {
            weather.lastFrameTime = now;
        }
        Node node = weather.sprites.first();
        while (node != null) {
            Node next = weather.sprites.next(node);
            com.weldarix.tile.Sprite sprite = (com.weldarix.tile.Sprite) node.getValue();
            if (sprite.layout instanceof LinearTileLayout) {
                sprite.offsetY += fall;
            }
            if (sprite.layout.isExpired(this, now, sprite)) {
                weather.sprites.remove(node);
                weather.spriteCount--;
            }
            node = next;
        }
        if (now >= weather.deadline && weather.spriteCount == 0) {
            weather.layout = null;
        }
    }

    // ----------------------------------------------------------------------------------------
    // Routes and payment.

    /** The map of the scenes: each scene's name and shown name, then its neighbours. */
    @Override
    public final void onQueryTopologicalDiagramRes(String[] names, String[] shownNames, byte[] neighbourCounts, short[] neighbours) {
        GameState.INSTANCE.viewport = new Graph(names, shownNames, neighbourCounts, neighbours);
    }

    /** The recharge offers of every channel. */
    @Override
    public final void onQueryPriceRes(com.weldarix.c.records.Record[] offers) {
        RecordIndex.instance.setRecords(offers);
    }

    /** The order for a Xiaomi payment, handed to the channel's payment. */
    @Override
    public final void onQueryMiPayRes(String order) {
        XiaomiChannel.INSTANCE.login(order);
    }

    /** Runs talkTo for an NPC once the player has walked up to it. */
    private static final class TalkAction implements Action {
        private final GameController2 world;
        private final WidgetBase npc;
        private final boolean tapped;

        TalkAction(GameController2 world, WidgetBase npc, boolean tapped) {
            this.world = world;
            this.npc = npc;
            this.tapped = tapped;
        }

        @Override
        public final void run() {
            this.world.talkTo(this.npc, this.tapped);
        }
    }
}
