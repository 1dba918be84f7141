/*
 * Extends the player pool with a command queue, which a PlaybackWorker thread started by
 * startPlayback drains. Requests map an index or level to a fixed player id through the tables
 * below and queue a command instead of touching players directly. setSilent, setMusicEnabled and
 * the listener callback act on the pool at once. The worker and this class share the running flag,
 * the music id, the two counters and toneQueue, and toneQueue is guarded by its own lock.
 */
package com.weldarix.media.player;

import app.media.Player;
import app.ui.ViewSwitcher;
import com.weldarix.collections.Node;
import com.weldarix.collections.NodeList;
import com.weldarix.collections.Queue;
import com.weldarix.item.Article;
import com.weldarix.c.media.PlayerControl;
import com.weldarix.resource.sheet.MapData;

public final class ToneController extends PlayerPool implements PlayerControl {
    /**
     * Indexed by the map's version field in setListener, so that version must be 0 to 9.
     */
    private static final int[] MAP_MUSIC = { 252, 252, 0, 0, 0, 0, 252, 289, 289, 160 };

    private static final int[] JINGLE_EFFECTS = { 302, 273, 254, 238 };

    private static final int[] RARITY_EFFECTS = { 127, 240, 142, 341 };

    private static final int[] SOUND_EFFECTS = { 188, 245, 322, 162, 229, 113, 176, 266, 83, 191 };

    /**
     * Rows are command groups. Columns are levels after sendCommand halves them.
     */
    private static final int[][] COMMAND_EFFECTS = { { 216, 218, 219, 203, 205, 206 }, { 65, 64, 62, 60, 57, 55 },
            { 73, 74, 75, 76, 77, 78 } };

    boolean effectsEnabled = true;
    boolean running;
    boolean musicEnabled;
    /**
     * Number of ids held in toneQueue, kept at ten or fewer by the worker.
     */
    int cachedCount;
    /**
     * Effects loaded or restarted and not yet finished. endOfMedia on an effect lowers it, and
     * silencing resets it to zero.
     */
    int activeCount;
    /**
     * Recently used effect ids, newest first.
     */
    NodeList toneQueue;
    // id of the current music player, -1 for none
    int currentMusic;
    /**
     * Every access to this queue is synchronized on the queue itself.
     */
    Queue commandQueue;

    public ToneController(ViewSwitcher host) {
        super(host);
        musicEnabled = true;
        cachedCount = 0;
        activeCount = 0;
        toneQueue = new NodeList();
        currentMusic = -1;
        commandQueue = new Queue();
    }

    @Override
    public final void sendCommand(byte group, int level) {
        // Example: group 1, level 5 becomes column 2, which gives id 62.
        level >>= 1;

        synchronized (commandQueue) {
            commandQueue.offer(new PlaybackCommand(this, (byte) 2, COMMAND_EFFECTS[group][level]));
        }
    }

    @Override
    public final void playerUpdate(Player player, String event, Object infoMessage) {
        // Taken before the superclass runs, because on error the superclass removes the player
        // from the map and getPlayer would no longer find it.
        boolean wasMusic = getPlayer(currentMusic) == player;
        super.playerUpdate(player, event, infoMessage);

        if (event.equals("endOfMedia")) {
            // When the music player ends, it is closed and forgotten. An ending effect only lowers
            // activeCount and stays pooled for reuse.
            if (getPlayer(currentMusic) == player) {
                removePlayer(currentMusic);
                currentMusic = -1;
            } else {
                activeCount--;
            }
        } else if (event.equals("deviceUnavailable")) {
            // A lost effect is removed from toneQueue and from both counts, then closed. A lost
            // music player is left as it is.
            if (getPlayer(currentMusic) != player) {
                int index = indexOfPlayer(player);
                Integer key = new Integer(index);
                Node element;

                if (index != -1) {
                    synchronized (toneQueue) {
                        for (element = toneQueue.first(); element != null && !key.equals(element.getValue()); element = toneQueue
                                .next(element))
                            ;
                        if (element != null) {
                            toneQueue.remove(element);
                            cachedCount--;
                            activeCount--;
                        }
                    }
                    removePlayer(index);
                }
            }
        } else if (event.equals("error")) {
            int index = indexOfPlayer(player);

            // Uses the flag captured before the superclass removed the player.
            if (wasMusic) {
                currentMusic = -1;
            }

            removePlayer(index);
        }
    }

    @Override
    public final void setSource(Article knot) {
        if (knot != null) {
            synchronized (commandQueue) {
                // The article's rarity indexes RARITY_EFFECTS, so it must be 0 to 3.
                commandQueue.offer(new PlaybackCommand(this, (byte) 2, RARITY_EFFECTS[knot.getRarity()]));
            }
        }
    }

    @Override
    public final void setListener(MapData puRes) {
        synchronized (commandQueue) {
            commandQueue.offer(new PlaybackCommand(this, (byte) 1, MAP_MUSIC[puRes.version]));
        }
    }

    @Override
    public final void setSilent(boolean paused) {
        super.setSilent(paused);

        // Going silent also closes the music player and resets the active count. Lifting silence
        // restores nothing, so music returns only with the next music command.
        if (paused) {
            removePlayer(currentMusic);
            currentMusic = -1;
            activeCount = 0;
        }
    }

    public final void startPlayback() {
        // Each call starts another worker thread on this controller.
        new Thread(new PlaybackWorker(this)).start();
    }

    /**
     * The music player is rewound, stopped and removed from the pool.
     */
    @Override
    public final void setMusicEnabled(boolean enabled) {
        restartPlayer(currentMusic);
        removePlayer(currentMusic);
        currentMusic = -1;
        // The flag only gates later type-1 commands. The current music is dropped whether music is
        // being enabled or disabled.
        musicEnabled = enabled;
    }

    public final void stopPlayback() {
        // The worker exits at its next flag check. Pending commands are discarded, and the pool is
        // then silenced.
        running = false;
        synchronized (commandQueue) {
            commandQueue.clear();
        }
        setSilent(true);
    }

    @Override
    public final void setEffectsEnabled(boolean value) {
        effectsEnabled = value;
    }

    @Override
    public final void play() {
        synchronized (commandQueue) {
            // The current music is rewound, then track 182 takes over. Both are offered under one
            // lock, so no other producer's command falls between them.
            commandQueue.offer(new PlaybackCommand(this, (byte) 3, currentMusic));
            commandQueue.offer(new PlaybackCommand(this, (byte) 0, 182));
        }
    }

    @Override
    public final boolean isMusicEnabled() {
        return musicEnabled;
    }

    @Override
    public final boolean areEffectsEnabled() {
        return effectsEnabled;
    }

    @Override
    public final void playSound(int index) {
        synchronized (commandQueue) {
            // index must be 0 to 9.
            commandQueue.offer(new PlaybackCommand(this, (byte) 2, SOUND_EFFECTS[index]));
        }
    }

    @Override
    public final void playJingle(int index) {
        synchronized (commandQueue) {
            // index must be 0 to 3.
            commandQueue.offer(new PlaybackCommand(this, (byte) 2, JINGLE_EFFECTS[index]));
        }
    }
}
