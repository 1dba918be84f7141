/*
 * Loads one map on a worker thread while showing itself as a loading screen, then hands the parsed
 * map to a MessageListener and restores the previous screen. loadMap captures the host's root,
 * adds itself on top and starts run. Widgets added meanwhile go under that root, and finishLoading
 * sets it back as the screen on success.
 */
package com.weldarix.game.ui;

import com.weldarix.collections.BitSet;
import com.weldarix.resource.sheet.MapData;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.c.game.GameState;
import com.weldarix.c.game.ItemInfo;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Widget2;
import com.weldarix.settings.ui.LoadingScreen;

import java.io.InputStream;

public final class MapLoader extends LoadingScreen implements Runnable {
    private Widget2 root;
    private MapData mapData;
    private ItemInfo mapInfo;
    private MessageListener query;

    public MapLoader(GameController world) {
        super(world);
    }

    @Override
    public final void addChild(Widget2 child) {
        if (this.root == null) {
            this.root = child;
        } else {
            this.root.addChild(child);
        }
    }

    public final void loadMap(ItemInfo mapInfo, MessageListener query) {
        this.mapInfo = mapInfo;
        this.query = query;
        this.root = this.host.getRoot();
        this.host.addChild(this);
        new Thread(this).start();
    }

    @Override
    public final void finishLoading(boolean success) {
        super.finishLoading(success);
        if (success) {
            // query must have been set by loadMap; mapData is the value run stored on success.
            this.query.onQueryBijouRes(this.mapData);
            if (this.root != null) {
                this.host.setScreen(this.root);
            }
        }
    }

    @Override
    public final void run() {
        try {
            onStart();
            // The onKeyDown amounts in this method add up to 100.
            onKeyDown(5);
            byte[] buffer = SpriteSheet.shared.resolver.readFile("map/" + this.mapInfo.name + ".dat");
            MapData mapData = new MapData(buffer);
            onKeyDown(20);
            ImageCache.INSTANCE.loadTiles(mapData.spans, this);
            onKeyDown(5);
            BitSet mask = new BitSet(SpriteSheet.shared.outlines.length);
            mapData.collect(SpriteSheet.shared, mask, this.mapInfo.offsetsX, this.mapInfo.offsetsY);
            // Failures updating outlines or loading the map images are ignored so the map can
            // still open; any other exception marks the load failed.
            try {
                SpriteSheet.shared.updateOutlines(SpriteSheet.shared.resolver.readBlock(6), mask, mapData.isLooping());
            } catch (Exception ignored) {
            }
            onKeyDown(65);
            InputStream is = SpriteSheet.shared.resolver.openBlob(1);
            try {
                ImageCache.INSTANCE.load(is, this);
            } catch (Exception ignored) {
            }
            mapData.resolve(SpriteSheet.shared);
            onKeyDown(5);
            GameState.INSTANCE.getSound().setListener(mapData);
            this.mapData = mapData;
            onStop();
        } catch (Exception e) {
            markFailed();
        }
    }

    @Override
    public final Widget2 getChild() {
        return this.root;
    }

    @Override
    public final Widget2 getLastChild() {
        return this.root == null ? null : this.root.getLastChild();
    }
}
