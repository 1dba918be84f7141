package com.weldarix.jobs;

import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.ReturnCloseScreen;
import com.weldarix.assistant.menu.WorldMapScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The mini map opens the map of the scene (named 测试地图), and 世界地图 the picture of the world. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class WorldMapJobTest {
    @Test
    public void miniMapOpensTheSceneMapAndTheWorldMap() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.tap(560, 80);                     // the mini map, off its collapse corner
            String shown = Seen.texts(Seen.shown(rig, WorldMapScreen.class));
            assertTrue(shown, shown.startsWith("测试地图"));
            rig.tap(604, 25);                     // 世界地图
            Seen.shown(rig, ReturnCloseScreen.class);
        }
    }
}
