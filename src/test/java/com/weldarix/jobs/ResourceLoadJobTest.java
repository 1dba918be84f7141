/*
 * Goes from the main menu through the zone list to connecting. It checks that the shared
 * SpriteSheet's frames and outlines are still null at the zone list but set once the client has
 * sent 0x11. In between, a LoadingScreen shows its tip text, and CreateRoleScreen follows.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.settings.ui.CreateRoleScreen;
import com.weldarix.settings.ui.GameZoneScreen;
import com.weldarix.settings.ui.LoadingScreen;
import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** After the zone login the shared resources load behind a progress screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class ResourceLoadJobTest {
    @Test
    public void zoneLoginLoadsTheResourcesBehindTheLoadingScreenThenAsksTheRoles() throws Exception {
        try (GameServer server = GameServer.start()) {
            // Both properties are set before the rig starts, ahead of the zone login.
            System.setProperty("xiaomi.uid", "10001");
            System.setProperty("xiaomi.session", "stub-session");
            GameRig rig = GameRig.start();
            rig.tap(320, 240);
            Seen.shown(rig, MainMenuScreen.class);
            rig.tap(104, 320);
            Seen.shown(rig, GameZoneScreen.class);
            // Still null here, so the sheets are not loaded before the connect tap.
            assertNull(SpriteSheet.shared.frames);
            assertNull(SpriteSheet.shared.outlines);
            rig.tap(320, 427); // 连接服务器
            // The loading screen gets up to 10 s to come up after the connect tap.
            rig.waitFor(() -> rig.top() instanceof LoadingScreen, 10000);
            LoadingScreen loading = (LoadingScreen) rig.top();
            assertTrue(Seen.texts(loading).contains("|你知道吗？"));
            // Loaded (the blocks the role portraits are built from), the roles are asked for.
            rig.waitFor(() -> server.count(0x11) == 1, 20000);
            assertNotNull(SpriteSheet.shared.frames);
            assertNotNull(SpriteSheet.shared.outlines);
            Seen.shown(rig, CreateRoleScreen.class);
        }
    }
}
