package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.weldarix.game.ui.AccountPanel;
import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;
import com.weldarix.ui.widget.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The network fails in the world, and again at the title (the gateway is gone too). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class NetworkFailureJobTest {
    @Test
    public void lostConnectionIsToldInTheWorldAndAtTheTitle() throws Exception {
        GameServer server = GameServer.start();
        GameRig rig = GameRig.start();
        rig.enterWorld();
        server.close(); // the server goes away with the connection
        rig.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000); // the first native dialog is slow to build
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定: back to the title
        // The title connects to the gateway again, which does not answer either.
        ConfirmDialog failed = Seen.shown(rig, ConfirmDialog.class);
        assertTrue(rig.world() instanceof AccountPanel);
        assertEquals("网络连接失败|网络连接失败|确定", Seen.texts(failed));
        rig.tap(320, 254);
        Seen.shown(rig, MainMenuScreen.class);
    }
}
