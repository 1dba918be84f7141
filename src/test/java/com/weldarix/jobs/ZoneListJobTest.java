/*
 * Walks the zone list from the title menu to a login. Opening the list again after closing it
 * fetches the scripted three-zone list, whose recommended zone is full and whose third zone is
 * closed. Connecting to either of those shows a ConfirmDialog and sends no login request. The open
 * zone sends the login with the account, session, device string and architecture, and becomes the
 * selected zone in Settings. The connect and refused helpers keep the tap spacing and the dialog
 * checks the same for each attempt.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.weldarix.c.settings.Settings;
import com.weldarix.settings.ui.GameZoneScreen;
import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;
import com.weldarix.ui.widget.ConfirmDialog;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The zone list; a full or closed zone is refused, an open one is connected to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class ZoneListJobTest {
    private static void connect(GameRig rig) {
        // Taps on the same spot less than a second apart count as one double tap, so game time is
        // advanced first.
        Seen.gameTime(rig, 1000);
        rig.tap(320, 427); // 连接服务器
    }

    private static void refused(GameRig rig, String message) {
        ConfirmDialog dialog = Seen.shown(rig, ConfirmDialog.class);
        // The message is expected twice, followed by the 确定 button's text.
        assertEquals(message + "|" + message + "|确定", Seen.texts(dialog));
        rig.tap(320, 254);
        // Dismissing the refusal must return to the list, ready for the next selection.
        Seen.shown(rig, GameZoneScreen.class);
    }

    @Test
    public void fullAndClosedZonesAreRefusedAndAnOpenOneIsEntered() throws Exception {
        // The second zone list: zone 2 (full) is the one the server recommends, 3 is closed.
        try (GameServer server = GameServer.start("on 0xFF00D", "reply", "int 3",
                "short 1", "utf \"测试一区\"", "utf \"127.0.0.1:25366\"", "byte 0",
                "short 2", "utf \"爆满区\"", "utf \"127.0.0.1:25367\"", "byte 2",
                "short 3", "utf \"维护区\"", "utf \"127.0.0.1:25368\"", "byte 3",
                "int 2")) {
            // These properties supply the account and session that the login request carries back
            // below.
            System.setProperty("xiaomi.uid", "10001");
            System.setProperty("xiaomi.session", "stub-session");
            GameRig rig = GameRig.start();
            TelephonyManager phone = (TelephonyManager) rig.activity.getSystemService(Context.TELEPHONY_SERVICE);
            // The line number and operator name set here reappear, in this order, inside the
            // device string of the login.
            shadowOf(phone).setLine1Number("13800138000");
            shadowOf(phone).setNetworkOperatorName("中国移动");
            rig.tap(320, 240);
            Seen.shown(rig, MainMenuScreen.class);
            rig.tap(104, 320);
            assertEquals("游戏区|游戏区|测试一区|推荐|连接服务器", Seen.texts(Seen.shown(rig, GameZoneScreen.class)));
            rig.tap(40, 240); // closed; signed in again, the second list comes
            Seen.shown(rig, MainMenuScreen.class);
            // Keeps this tap at 104, 320 from pairing with the earlier one into a double tap.
            Seen.gameTime(rig, 1000);
            rig.tap(104, 320);
            rig.waitFor(() -> server.count(0xFF00D) == 2, 5000);
            GameZoneScreen zones = Seen.shown(rig, GameZoneScreen.class);
            // The recommended zone, 爆满区, comes first and is labelled 推荐 instead of by its state;
            // the others follow as state byte 0 giving 畅通 and 3 giving 维护.
            assertEquals("游戏区|游戏区|爆满区|推荐|测试一区|畅通|维护区|维护|连接服务器", Seen.texts(zones));

            // With no row tapped, the first row, the recommended full zone, is the one that is
            // selected.
            connect(rig); // the first row, selected
            refused(rig, "游戏区“爆满区”爆满，无法进入");
            rig.tap(320, 148); // 维护区
            connect(rig);
            refused(rig, "游戏区“维护区”维护中，无法进入");
            // Neither refused attempt sent a login request.
            assertEquals(0, server.count(0xF004));

            // After the reorder, 测试一区 sits in the second row; its address uses port 25366.
            rig.tap(320, 108); // 测试一区, on the second port
            connect(rig);
            rig.waitFor(() -> server.count(0xF004) == 1, 5000);
            DataInputStream login = server.last(0xF004);
            assertEquals("10001", login.readUTF());
            assertEquals("stub-session", login.readUTF());
            // The device string is the manufacturer and model, "/android_" and the release, an
            // empty field, the phone values, a 0, a fixed device number and os.arch, all joined by
            // semicolons.
            assertEquals(Build.MANUFACTURER + "-" + Build.MODEL + "/android_" + Build.VERSION.RELEASE
                    + ";;13800138000;中国移动;0;860000000000001;" + System.getProperty("os.arch"), login.readUTF());
            assertEquals(System.getProperty("os.arch"), login.readUTF());
            // The zone connected to becomes the selected entry in Settings, found by its name.
            assertEquals("测试一区", Settings.INSTANCE.getSelectedPerson().name);
        }
    }
}
