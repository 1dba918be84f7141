/*
 * Lists what game controllers need from their hosting screen, which GameScreen implements: packet
 * sending, listener registration, the current world and shutdown. In GameScreen, setWorld also
 * routes gesture input to the new controller, so worlds are swapped through it.
 */
package com.weldarix.game.ui;

import com.weldarix.c.o.listener.Packet;
import com.weldarix.c.o.listener.UiListener;
import com.weldarix.net.connection.ConnectionListener;
import com.weldarix.net.connection.PacketHandler;
import com.weldarix.media.ui.ViewHost;

import app.ui.Scene;

public interface GameHost extends ViewHost {
    Scene asScreen();

    UiListener getPacketSink();

    GameController getWorld();

    void hideUi();

    void postNotice(String str, int i, int i2);

    void sendCommand(String str);

    void sendPacket(Packet packet, boolean z);

    void setFrameListener(PacketHandler packetHandler);

    void setListener(ConnectionListener connectionListener);

    void setWorld(GameController gameController);

    void stopLoop();
}
