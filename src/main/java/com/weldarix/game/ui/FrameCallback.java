/*
 * Answers server time packets for GameScreen, using its frame clock and stored offset and replying
 * on its connection.
 */
package com.weldarix.game.ui;

import com.weldarix.net.connection.PacketCodec;
import com.weldarix.net.connection.PacketHandler;
import com.weldarix.net.connection.SocketConnection;

final class FrameCallback extends PacketHandler {
    final GameScreen owner;

    FrameCallback(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSyncReq(int nonce, long serverTime) {
        long elapsed;
        // Long.MIN_VALUE marks an unsynced offset, so the first request sets it and echoes the
        // server time. Example: local 10000 and server 4000 give offset 6000 and reply 4000; at
        // local 10500 the reply is 4500.
        if (this.owner.timeOffset == Long.MIN_VALUE) {
            this.owner.timeOffset = this.owner.currentTime - serverTime;
            elapsed = serverTime;
        } else {
            elapsed = this.owner.currentTime - this.owner.timeOffset;
        }
        this.owner.connection.send(PacketCodec.encodeTwoLongRequest(nonce, serverTime, elapsed), false);
    }

    @Override
    public final void onTimeSettingReq(long timestamp, long duration) {
        this.owner.connection.setPingInterval(duration);
        SocketConnection.setSequence((timestamp + duration) - this.owner.currentTime);
    }
}
