/*
 * Base for a world controller that loads the shared resources once before play. attach registers
 * it with the host for packets and connection events, and startLoad either reports success at once
 * or runs run on a new thread. run shows a LoadingScreen, parses sprite blocks and bulk images,
 * then calls onLoaded with the outcome.
 */
package com.weldarix.game.ui;

import com.weldarix.resource.sheet.InputHandler;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.resource.sheet.StorageBackend;
import com.weldarix.net.connection.ConnectionListener;
import com.weldarix.net.connection.PacketHandler;
import com.weldarix.resource.ImageCache;
import com.weldarix.render.theme.Theme;
import com.weldarix.settings.ui.LoadingScreen;

public abstract class ResourceLoader extends PacketHandler implements ConnectionListener, GameController, Runnable {
    protected boolean loaded = false;
    protected GameHost host;

    public ResourceLoader(GameHost host, boolean loaded) {
        this.host = host;
        this.loaded = loaded;
    }

    /**
     * Subclasses extend this to react to the outcome; the base version only sets loaded, whatever
     * success is.
     */
    public void onLoaded(boolean success) {
        this.loaded = true;
    }

    @Override
    public void attach() {
        this.host.setFrameListener(this);
        this.host.setListener(this);
        // The image cache is started only when loading is still to come.
        if (!this.loaded) {
            ImageCache.INSTANCE.start();
        }
    }

    public final void startLoad() {
        if (this.loaded) {
            onLoaded(true);
        } else {
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        StorageBackend resolver = SpriteSheet.shared.resolver;
        LoadingScreen handler = new LoadingScreen(this);
        // Shown on top while the blocks load; it dismisses itself when done or failed.
        addChild(handler);
        try {
            handler.onStart();
            handler.onKeyDown(5);
            Theme.INSTANCE.initDialogs();
            handler.onKeyDown(5);
            // Blocks are parsed in the order 5, 7, 4, 3, 6; the six steps of 5 plus the final 70
            // add up to 100.
            SpriteSheet.shared.parse(resolver.readBlock(5));
            handler.onKeyDown(5);
            SpriteSheet.shared.parse(resolver.readBlock(7));
            handler.onKeyDown(5);
            SpriteSheet.shared.parse(resolver.readBlock(4));
            handler.onKeyDown(5);
            SpriteSheet.shared.parse(resolver.readBlock(3));
            handler.onKeyDown(5);
            SpriteSheet.shared.parse(resolver.readBlock(6));
            handler.onKeyDown(70);
            ImageCache.INSTANCE.loadBulk(resolver.openBlob(0), handler);
            handler.onStop();
            onLoaded(true);
        } catch (Exception e) {
            handler.markFailed();
            onLoaded(false);
        }
    }
}
