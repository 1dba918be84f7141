package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.weldarix.c.buff.Ticker;
import com.weldarix.c.game.GameState;
import com.weldarix.game.unit.Player;
import com.weldarix.game.unit.missile.TimedEffect;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * In the field a tapped wolf is attacked with the basic skill, the damage the server
 * reports rises over it, and once it is dead a slash drawn on the map casts the skill of that
 * stroke at the next wolf, whose effect plays over it; automatic combat then fights on alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class FightJobTest {
    @Test
    public void aTappedWolfIsFoughtAndAStrokeCastsItsSkill() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            FieldWorld.enter(rig, server);
            FieldWorld.wolf(rig, 100, 460, 480);
            Player wolf = (Player) GameState.INSTANCE.getSecondaryList().findById(100);

            // The wolf stands 60 px east of the player, at the middle of the view.
            rig.tap(380, 230);
            assertSame(wolf, GameState.INSTANCE.getHud().target);
            rig.waitFor(() -> server.count(0x42) > 0, 5000);
            assertEquals(0, skillAndTarget(server)[0]);
            assertEquals(100, skillAndTarget(server)[1]);

            rig.screen().onMessage(GameServer.frame(0x26, 0, out -> {
                out.writeByte(1);
                out.writeInt(100);
                out.writeInt(35);
                out.writeByte(0);
            }));
            rig.waitFor(() -> !wolf.effects.tickers.isEmpty(), 3000);
            assertEquals("35", ((Ticker) wolf.effects.tickers.lastElement()).name);

            // It dies (AROUND_FIELD_CHANGE, key 0): no more blows go to it.
            rig.screen().onMessage(GameServer.frame(0x29, 0, out -> {
                out.writeInt(1);
                out.writeByte(1);
                out.writeInt(100);
                out.writeByte(0);
                out.writeByte(6);
                out.writeInt(1);
                out.writeByte(1);
            }));
            rig.waitFor(wolf::isDead, 3000);

            // Skill 1 (裂空斩, learnt) is drawn with stroke 0, a slash from top left to bottom
            // right, over the foe it goes at: a second wolf, at (390, 180) on the screen.
            FieldWorld.wolf(rig, 101, 470, 420);
            rig.pump(1500);
            rig.drag(350, 140, 430, 220);
            rig.waitFor(() -> skillAndTarget(server)[0] == 1, 5000);
            assertEquals(101, skillAndTarget(server)[1]);
            // Its effect on the wolf (TARGET_EFFECT_BROADCAST) plays over it.
            int shown = GameState.INSTANCE.getTertiaryList().toArray().length;
            rig.screen().onMessage(GameServer.frame(0x48, 0, out -> {
                out.writeByte(1);
                out.writeInt(101);
                out.writeByte(0);
            }));
            rig.waitFor(() -> GameState.INSTANCE.getTertiaryList().toArray().length > shown, 3000);
            // It is drawn with its animation, which lasts about a second: half a second on it plays.
            BooleanSupplier playing = () -> Arrays.stream(GameState.INSTANCE.getTertiaryList().toArray()).anyMatch(e -> e instanceof TimedEffect && e.getSequence() != null);
            rig.waitFor(playing, 3000);
            Seen.gameTime(rig, 500);
            assertTrue(playing.getAsBoolean());

            // Auto (挂机): the player fights on unasked, at the wolf alive.
            rig.pump(2000);
            int casts = server.count(0x42);
            rig.tap(196, 452);
            assertTrue(GameState.INSTANCE.getPlayer().isTracking());
            rig.waitFor(() -> server.count(0x42) > casts, 5000);
            assertEquals(101, skillAndTarget(server)[1]);
        }
    }

    /** The skill number and the target's id of the last targeted cast (0x42). */
    private static int[] skillAndTarget(GameServer server) {
        try {
            return read(server.last(0x42));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int[] read(DataInputStream in) throws java.io.IOException {
        in.readByte();
        in.readBoolean();
        in.readByte();
        int target = in.readInt();
        in.readInt();
        in.readInt();
        in.readByte();
        return new int[]{in.readShort(), target};
    }
}
