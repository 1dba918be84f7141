/*
 * Runs the game on its own thread: run paces frames, advances the shared clock and calls
 * updateFrame. updateFrame dispatches queued server packets, turns raw pointer events into
 * gestures for the current world, then ticks that world. Network and pointer callbacks arrive on
 * other threads. onMessage answers packets with codes 0 and 1 at once through FrameCallback and
 * queues the rest, while pointer callbacks queue events under timerA's lock. While the
 * connection's pending set is not empty, input is discarded and draw adds a loading box over the
 * world.
 */
package com.weldarix.game.ui;

import android.os.Looper;
import android.os.SystemClock;

import com.weldarix.collections.Queue;
import com.weldarix.c.settings.Settings;
import com.weldarix.config.Constants;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.c.media.PlayerControl;
import com.weldarix.c.o.listener.Packet;
import com.weldarix.c.o.listener.UiListener;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.c.util.TimeSource;
import com.weldarix.c.game.Actor;
import com.weldarix.c.game.GameState;
import com.weldarix.media.player.ToneController;
import com.weldarix.game.state.PacketHeader;
import com.weldarix.game.state.StateHolder;
import com.weldarix.game.state.TimerState;
import com.weldarix.net.connection.ConnectionHandler;
import com.weldarix.net.connection.ConnectionListener;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.net.connection.PacketHandler;
import com.weldarix.net.connection.SocketConnection;
import com.weldarix.net.connection.ThrottledSender;
import com.weldarix.resource.ImageCache;
import com.weldarix.resource.ResourceStore;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Widget2;
import com.weldarix.device.DeviceInfo;
import com.weldarix.render.theme.Theme;
import com.weldarix.pay.XiaomiChannel;

import app.activity.BaseActivity;
import app.error.LoadException;
import app.ui.Graphics;
import app.ui.Image;
import app.ui.Scene;
import app.ui.ViewSwitcher;

public final class GameScreen extends Scene implements ConnectionHandler, GameHost, TimeSource, Runnable {
    /**
     * Built once in the static block below, each from 2500 pixels of a single constant value; draw
     * tiles DIM_FILL over the whole screen or behind the loading text.
     */
    public static final Image DIM_FILL;
    public static final Image PANEL_BORDER;
    public static final Image PANEL_FILL;
    public static final Image PANEL_SHADOW;
    private BaseActivity host;
    /**
     * Holds the pointer queues timerA to timerD, the last-tap record in counters and the
     * hitChecker that receives gestures; pointer callbacks write only timerA, and updateFrame does
     * the rest.
     */
    private StateHolder inputHandler;
    /**
     * Step of the loading-dot animation, kept in 0..39 by draw.
     */
    private int dotCounter = 0;
    /**
     * Receives packets drained from incomingPackets; while it is null, updateFrame discards the
     * whole queue.
     */
    private PacketHandler frameListener;
    private ConnectionListener connectionListener;
    private UiListener packetSink;
    /**
     * Filled by onMessage and drained by updateFrame; both sides lock the queue object itself.
     */
    private Queue incomingPackets = new Queue();
    /**
     * Package-visible so FrameCallback can send its replies on it.
     */
    SocketConnection connection;
    /**
     * Difference between the frame clock and server time. postNotice sets it to Long.MIN_VALUE to
     * mark it unsynced; before the first postNotice it holds the default 0.
     */
    long timeOffset;
    /**
     * Frame clock in elapsedRealtime milliseconds; only run advances it, once per frame, so every
     * read within a frame sees the same value.
     */
    long currentTime = SystemClock.elapsedRealtime();
    private GameController world;
    private boolean running;
    /**
     * Silent state the sound player had before saveState muted it.
     */
    private boolean savedFlag;

    static {
        int i = 0;
        int[] dim = new int[2500];
        for (int k = 0; k < dim.length; k++) {
            dim[k] = -1728053248;
        }
        DIM_FILL = Image.createFromPixels(dim);
        int[] border = new int[2500];
        int[] fill = new int[border.length];
        int[] shadow = new int[border.length];
        for (; i < border.length; i++) {
            border[i] = 1711276032;
            fill[i] = 1711276287;
            shadow[i] = -1431699456;
        }
        PANEL_BORDER = Image.createFromPixels(border);
        PANEL_FILL = Image.createFromPixels(fill);
        PANEL_SHADOW = Image.createFromPixels(shadow);
    }

    @Override
    public final Scene asScreen() {
        return this;
    }

    /**
     * Order matters: the connection exists before the throttled sender wraps it, and the shared
     * SpriteSheet is created as it is handed to Actor. The OverlayPresenter world is not attached
     * here; run calls setWorld, which connects it to gesture input.
     */
    public GameScreen(BaseActivity activity) {
        this.host = activity;
        this.inputHandler = new StateHolder();
        this.connection = new SocketConnection(this);
        this.connection.start2();
        GameState.INSTANCE.setLoader(this);
        Actor.setTileRenderer(SpriteSheet.shared = new SpriteSheet(ImageCache.INSTANCE, ResourceStore.INSTANCE));
        Actor.setFrameRenderer(ImageCache.INSTANCE);
        ToneController audioPlayer = new ToneController(ViewSwitcher.getInstance(this.host));
        GameState.INSTANCE.setSound(audioPlayer);
        audioPlayer.setMusicEnabled(false);
        audioPlayer.startPlayback();
        Settings.INSTANCE.load();
        ResourceStore.INSTANCE.startWorker();
        this.packetSink = new ThrottledSender(this.connection);
        GameState.INSTANCE.setPacketSink(this.packetSink);
        Widget2.setSkin(this);
        this.world = new OverlayPresenter(this);
    }

    private synchronized void updateFrame(long nowMillis) {
        // The sender is given this frame's clock before any packet is handled.
        if (this.packetSink != null) {
            this.packetSink.onTime(this.currentTime);
        }
        // Dispatch queued packets, or drop them while no handler is set
        while (!this.incomingPackets.list.isEmpty()) {
            if (this.frameListener != null) {
                Packet packet;
                synchronized (this.incomingPackets) {
                    packet = (Packet) this.incomingPackets.poll();
                }
                if (packet != null) {
                    try {
                        // Exceptions are printed and swallowed so one bad packet does not stop the
                        // rest of the queue or the frame.
                        PacketCodec.dispatchPacket(packet, this.frameListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                continue;
            }
            synchronized (this.incomingPackets) {
                this.incomingPackets.clear();
            }
            break;
        }
        StateHolder cache = this.inputHandler;
        // Moves every raw event out of timerA under its lock, the same lock the pointer callbacks
        // use, so the decoding below runs without blocking them.
        synchronized (cache.timerA) {
            while (!cache.timerA.list.isEmpty()) {
                cache.timerB.offer(cache.timerA.poll());
            }
        }
        // Turn raw pointer events into gestures
        while (!cache.timerB.list.isEmpty()) {
            TimerState value2 = (TimerState) cache.timerB.poll();
            // Raw kinds come from the pointer callbacks: 0 down, 1 move, 3 up. timerC holds the
            // current touch, starting with its down point, and decoded gestures go to timerD as
            // PacketHeader kinds 0 to 7.
            switch (value2.kind) {
                case (byte) 0:
                    // A new down always starts a fresh touch, dropping any unfinished one.
                    cache.timerC.clear();
                    cache.timerC.offer(value2);
                    break;
                case (byte) 1:
                    // A move with no touch in progress, for example after a long press cleared
                    // timerC, is ignored.
                    if (!cache.timerC.list.isEmpty()) {
                        if (cache.timerC.size == 1) {
                            TimerState gv1 = (TimerState) cache.timerC.peek();
                            // While only the down point is held, a move within 8 on both
                            // coordinates is dropped; a larger one starts a drag as kind 5 at the
                            // down point. Example: down at (100,100), a move to (105,104) is
                            // dropped, while a move to (120,100) emits 5 at (100,100).
                            if (Math.abs(gv1.flags - value2.flags) <= 8 && Math.abs(gv1.length - value2.length) <= 8) {
                                break;
                            }
                            cache.timerD.offer(new PacketHeader((byte) 5, gv1.length, gv1.flags));
                            // Zeroing the stored tap time keeps the next tap from pairing with an
                            // earlier one as a double tap.
                            cache.counters.elapsed = 0;
                        }
                        cache.timerC.offer(value2);
                        // Only the newest move in this frame's batch becomes a kind 6, so several
                        // moves in one frame give a single drag update.
                        if (cache.timerB.list.isEmpty()) {
                            cache.timerD.offer(new PacketHeader((byte) 6, value2.length, value2.flags));
                        }
                    }
                    break;
                case (byte) 3:
                    // More than one held point means the touch was a drag, so its release becomes
                    // kind 7.
                    if (cache.timerC.size > 1) {
                        cache.timerD.offer(new PacketHeader((byte) 7, value2.length, value2.flags));
                    } else if (cache.timerC.size == 1) {
                        TimerState gv1 = (TimerState) cache.timerC.peek();
                        // A tap is placed at the midpoint of its down and up points; down (40,60)
                        // and up (44,62) give (42,61).
                        int midX = (value2.length + gv1.length) >> 1;
                        int midY = (value2.flags + gv1.flags) >> 1;
                        // Double tap: the up comes less than 1000 ms after the stored tap time and
                        // the down lies within 16 of the stored position on both axes. Example:
                        // stored time 5000 at (50,60); an up at 5800 with its down at (55,62)
                        // gives 800 ms and offsets 5 and 2, so kind 3 is emitted at (50,60).
                        if (value2.elapsed - cache.counters.elapsed < 1000 && Math.abs(cache.counters.length - gv1.length) < 16 && Math.abs(cache.counters.flags - gv1.flags) < 16) {
                            cache.timerD.offer(new PacketHeader((byte) 3, cache.counters.length, cache.counters.flags));
                            cache.counters.elapsed = 0;
                        } else {
                            cache.timerD.offer(new PacketHeader((byte) 0, midX, midY));
                            // A single tap emits kind 0, then kind 1 when the up time is earlier
                            // than the down time, otherwise kind 2, which also stores the down
                            // time and tap position for a possible double tap.
                            if (value2.elapsed - gv1.elapsed < 0) {
                                cache.timerD.offer(new PacketHeader((byte) 1, midX, midY));
                                cache.counters.elapsed = 0;
                            } else {
                                cache.timerD.offer(new PacketHeader((byte) 2, midX, midY));
                                cache.counters.elapsed = gv1.elapsed;
                                cache.counters.length = midX;
                                cache.counters.flags = midY;
                            }
                        }
                    }
                    // Every release ends the touch, including one with no recorded down.
                    cache.timerC.clear();
                    break;
                default:
                    break;
            }
        }
        // A single pointer held for two seconds becomes a long press
        if (cache.timerC.size == 1) {
            TimerState gv1 = (TimerState) cache.timerC.peek();
            // Measured from the down time. After a long press (kinds 0 and 4 at the down point)
            // the touch is cleared, so its later moves and release produce nothing.
            if (SystemClock.elapsedRealtime() > gv1.elapsed + 2000) {
                cache.timerD.offer(new PacketHeader((byte) 0, gv1.length, gv1.flags));
                cache.timerD.offer(new PacketHeader((byte) 4, gv1.length, gv1.flags));
                cache.timerC.clear();
                cache.counters.elapsed = 0;
            }
        }
        // Gestures are delivered in the order they were emitted; some cases peek at or drop the
        // entries that follow.
        while (!cache.timerD.list.isEmpty()) {
            PacketHeader packetHeader = (PacketHeader) cache.timerD.poll();
            switch (packetHeader.kind) {
                case (byte) 0:
                    cache.hitChecker.onKeyPressedAlt(packetHeader.length, packetHeader.flags);
                    break;
                case (byte) 1:
                    cache.hitChecker.onKeyReleased(packetHeader.length, packetHeader.flags);
                    break;
                case (byte) 2:
                    // If the world does not take the tap, its double-tap pairing is cancelled: the
                    // stored tap time is cleared when nothing else is queued, and a kind 3 queued
                    // right after it is dropped.
                    if (!cache.hitChecker.hitTest(packetHeader.length, packetHeader.flags)) {
                        if (cache.timerD.list.isEmpty()) {
                            cache.counters.elapsed = 0;
                            break;
                        }
                        if (((PacketHeader) cache.timerD.peek()).kind == (byte) 3) {
                            cache.timerD.poll();
                        }
                    }
                    break;
                case (byte) 3:
                    cache.hitChecker.onKeyPressed(packetHeader.length, packetHeader.flags);
                    break;
                case (byte) 4:
                    cache.hitChecker.onPointerDragged(packetHeader.length, packetHeader.flags);
                    break;
                case (byte) 5:
                    // When the world refuses the drag start, queued drag updates (kind 6) are
                    // discarded, plus a release (kind 7) if one comes next. If only drag updates
                    // were left in the queue, the touch is cleared so its later moves and release
                    // are ignored.
                    if (!cache.hitChecker.onPointerPressed(packetHeader.length, packetHeader.flags)) {
                        PacketHeader gv2 = null;
                        while (!cache.timerD.list.isEmpty()) {
                            gv2 = (PacketHeader) cache.timerD.peek();
                            if (gv2.kind == (byte) 6) {
                                cache.timerD.poll();
                                continue;
                            }
                            if (gv2.kind == (byte) 7) {
                                cache.timerD.poll();
                            }
                            break;
                        }
                        if (gv2 == null || gv2.kind == (byte) 6) {
                            cache.timerC.clear();
                        }
                    }
                    break;
                case (byte) 6:
                    // Same skipping as for kind 5, applied when the world refuses a drag update.
                    if (!cache.hitChecker.findChildAt(packetHeader.length, packetHeader.flags)) {
                        PacketHeader gv2 = null;
                        while (!cache.timerD.list.isEmpty()) {
                            gv2 = (PacketHeader) cache.timerD.peek();
                            if (gv2.kind == (byte) 6) {
                                cache.timerD.poll();
                                continue;
                            }
                            if (gv2.kind == (byte) 7) {
                                cache.timerD.poll();
                            }
                            break;
                        }
                        if (gv2 == null || gv2.kind == (byte) 6) {
                            cache.timerC.clear();
                        }
                    }
                    break;
                case (byte) 7:
                    cache.hitChecker.onPointerReleased(packetHeader.length, packetHeader.flags);
                    break;
                default:
                    break;
            }
        }
        // The world ticks after input, with the milliseconds that passed since the previous frame.
        this.world.tick(nowMillis);
    }

    /**
     * True while the connection's pending set is not empty; the pointer callbacks then call reset
     * instead of queuing, and draw shows the loading box.
     */
    private boolean isInputReady() {
        return !this.connection.isPendingEmpty();
    }

    /**
     * The screen width. ViewHost's two size names are swapped on purpose.
     */
    @Override
    public final int getMaxHeight() {
        return getWidth();
    }

    /**
     * The screen height.
     */
    @Override
    public final int getMaxWidth() {
        return getHeight();
    }

    @Override
    public final ViewSwitcher getManager() {
        return ViewSwitcher.getInstance(this.host);
    }

    @Override
    protected final synchronized void onKeyUp(int key) {
        XiaomiChannel payAuthorizer = XiaomiChannel.INSTANCE;
        // Key releases go straight to the world on the callback thread, not through the frame
        // queues.
        this.world.onValue(key);
    }

    @Override
    protected final synchronized void onPointerDown(int x, int y) {
        // The down is stamped with the current time, which the long-press and double-tap checks
        // measure from.
        if (isInputReady()) {
            this.inputHandler.reset();
        } else {
            StateHolder cache = this.inputHandler;
            synchronized (cache.timerA) {
                TimerState value = new TimerState((byte) 0, x, y);
                value.elapsed = SystemClock.elapsedRealtime();
                cache.timerA.offer(value);
            }
        }
    }

    @Override
    protected final void draw(Graphics g) {
        // The world is always drawn first, with any dimming or loading box on top.
        this.world.draw(g);
        // When another page is current, the whole screen is dimmed and no loading box is drawn.
        if (ViewSwitcher.getInstance(this.host).page != this) {
            DeviceInfo.drawTiled(g, DIM_FILL, 0, 0, getMaxHeight(), getMaxWidth());
            return;
        }
        if (isInputReady()) {
            TextFont f = Theme.INSTANCE.defaultPadding;
            f.setColor(16777215);
            // The box is half the screen wide and three text lines tall, centred; an 800x480
            // screen with 20-pixel lines gives a 400x60 box at (200,210).
            int screenW = getMaxHeight() >> 1;
            int screenH = f.getLineHeight() * 3;
            int screenX = (getMaxHeight() - screenW) >> 1;
            int screenY = (getMaxWidth() - screenH) >> 1;
            DeviceInfo.drawTiled(g, DIM_FILL, screenX, screenY, screenW, screenH);
            f.drawStringAligned(g, "\u52a0\u8f7d\u4e2d", screenX, screenY, screenW, screenH, 3);
            // The counter steps once per drawn frame through 0..39: no dots for 0 to 9, then one,
            // two and three dots for each following ten, drawn from x = (screen width + text
            // width) / 2.
            if (this.dotCounter >= 10) {
                if (this.dotCounter < 20) {
                    f.drawStringAligned(g, " .", (getMaxHeight() + f.measureString("\u52a0\u8f7d\u4e2d")) >> 1, screenY, screenW >> 1, screenH, 6);
                } else if (this.dotCounter < 30) {
                    f.drawStringAligned(g, " . .", (getMaxHeight() + f.measureString("\u52a0\u8f7d\u4e2d")) >> 1, screenY, screenW >> 1, screenH, 6);
                } else if (this.dotCounter < 40) {
                    f.drawStringAligned(g, " . . .", (getMaxHeight() + f.measureString("\u52a0\u8f7d\u4e2d")) >> 1, screenY, screenW >> 1, screenH, 6);
                }
            }
            this.dotCounter++;
            this.dotCounter %= 40;
        }
    }

    @Override
    public final void setFrameListener(PacketHandler handler) {
        this.frameListener = handler;
    }

    @Override
    public final void setListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    @Override
    public final void setWorld(GameController world) {
        // Besides storing the world, this routes gesture delivery to it and calls attach, so a
        // replaced world stops getting gestures at once.
        this.world = world;
        this.inputHandler.hitChecker = world;
        this.world.attach();
    }

    @Override
    protected final synchronized void onPointerUp(int x, int y) {
        // Same as onPointerDown, but records a release (kind 3) stamped with its time.
        if (isInputReady()) {
            this.inputHandler.reset();
        } else {
            StateHolder cache = this.inputHandler;
            synchronized (cache.timerA) {
                TimerState value = new TimerState((byte) 3, x, y);
                value.elapsed = SystemClock.elapsedRealtime();
                cache.timerA.offer(value);
            }
        }
    }

    @Override
    public final void onMessage(Packet packet) {
        // Codes 0 and 1 are handled at once on the calling thread by a fresh FrameCallback,
        // skipping the frame queue; every other packet waits for updateFrame on the game thread.
        switch (packet.code) {
            case 0:
            case 1:
                try {
                    PacketCodec.dispatchPacket(packet, new FrameCallback(this));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                synchronized (this.incomingPackets) {
                    this.incomingPackets.offer(packet);
                }
                return;
        }
    }

    @Override
    public final void sendPacket(Packet packet, boolean isLog) {
        this.connection.send(packet, isLog);
    }

    @Override
    public final void sendCommand(String command) {
        try {
            // The string goes to the activity's openUrl; a LoadException is printed and otherwise
            // ignored.
            this.host.openUrl(command);
        } catch (LoadException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void postNotice(String message, int messageType, int messageId) {
        // Marking the offset unsynced before connecting makes the first time-sync request of the
        // new connection set it afresh.
        this.timeOffset = Long.MIN_VALUE;
        this.connection.connect(message, messageType, messageId);
    }

    @Override
    public final void onTimeout() {
        if (this.connectionListener != null) {
            ConnectionListener listener = this.connectionListener;
        }
    }

    @Override
    protected final synchronized void onPointerMove(int x, int y) {
        // Moves carry no timestamp; the decoder reads times only from down and up events.
        if (isInputReady()) {
            this.inputHandler.reset();
        } else {
            StateHolder cache = this.inputHandler;
            synchronized (cache.timerA) {
                cache.timerA.offer(new TimerState((byte) 1, x, y));
            }
        }
    }

    @Override
    public final void onError() {
        // Errors reach the listener as onClosed, while onDisconnect below maps to onReady.
        if (this.connectionListener != null) {
            this.connectionListener.onClosed();
        }
    }

    @Override
    public final void release() {
        // Only the world is told when the scene is released.
        if (this.world != null) {
            this.world.onExit();
        }
    }

    @Override
    public final void onDisconnect() {
        if (this.connectionListener != null) {
            this.connectionListener.onReady();
        }
    }

    @Override
    public final GameController getWorld() {
        return this.world;
    }

    /**
     * Restores the pause state saved by saveState, then re-enters the world.
     */
    public final void restoreState() {
        XiaomiChannel payAuthorizer = XiaomiChannel.INSTANCE;
        PlayerControl sound = GameState.INSTANCE.getSound();
        if (sound != null) {
            sound.setSilent(this.savedFlag);
        }
        this.world.onEnter();
    }

    /**
     * Pauses audio and remembers the prior state. A second call before restoreState would record
     * true.
     */
    public final void saveState() {
        XiaomiChannel payAuthorizer = XiaomiChannel.INSTANCE;
        PlayerControl sound = GameState.INSTANCE.getSound();
        if (sound != null) {
            this.savedFlag = sound.isSilent();
            sound.setSilent(true);
        }
        GameController world = this.world;
    }

    @Override
    public final void stopLoop() {
        // Only clears the flag; run finishes its current frame and then shuts down.
        this.running = false;
    }

    @Override
    public final void hideUi() {
        this.connection.close(false);
    }

    @Override
    public final UiListener getPacketSink() {
        return this.packetSink;
    }

    @Override
    public final void run() {
        // Prepares an Android Looper on this thread; after shutdown, Looper.loop keeps the thread
        // serving messages.
        Looper.prepare();
        this.running = true;
        // Attaches the world created in the constructor, which also connects it to gesture input.
        setWorld(this.world);
        while (this.running) {
            // Time since the last frame. The inner loop sleeps until at least Constants.limit ms
            // have passed, e.g. with a limit of 50 and 30 ms gone it sleeps 20, then measures
            // again.
            long nowMillis = SystemClock.elapsedRealtime() - this.currentTime;
            while (nowMillis < Constants.limit) {
                try {
                    Thread.sleep(Constants.limit - nowMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                nowMillis = SystemClock.elapsedRealtime() - this.currentTime;
            }
            // The clock advances by the measured time, not by the limit, so any oversleep is
            // carried into this frame's delta.
            this.currentTime += nowMillis;
            // ByteUtils.counter is the frame clock plus the offset FrameCallback stores through
            // SocketConnection.setSequence.
            ByteUtils.counter = this.currentTime + SocketConnection.getSequence();
            updateFrame(nowMillis);
            // Rendering and frame waiting happen only while visible; updates and input decoding
            // continue when hidden.
            if (isVisible()) {
                refresh();
                waitForFrame();
            }
        }
        // Shutdown order: image cache and resource worker, audio, connection, then the activity.
        // The cast relies on the sound player being the ToneController set in the constructor.
        ImageCache.INSTANCE.stop();
        ResourceStore.INSTANCE.stop();
        ((ToneController) GameState.INSTANCE.getSound()).stopPlayback();
        this.connection.stop();
        XiaomiChannel payAuthorizer = XiaomiChannel.INSTANCE;
        this.host.finishActivity();
        Looper.loop();
    }

    @Override
    public final long now() {
        // Returns the frame clock, so callers get the time of the current frame.
        return this.currentTime;
    }
}
