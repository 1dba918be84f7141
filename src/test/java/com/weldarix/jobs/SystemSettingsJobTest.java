/*
 * Opens the system settings dialog from the title menu, switches on mute and changes the graphics
 * mode, then checks that the mode is stored where a fresh Settings instance loads it. It then runs
 * self-repair and checks that only the "common" record store remains. Dialog contents are compared
 * as the '|'-joined strings from Seen.texts, in which a trailing * marks the selected option, as
 * in "标准*" before the tap and "流畅*" after it.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.platform.store.RecordStore;

import com.weldarix.c.game.GameState;
import com.weldarix.c.settings.Settings;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.settings.ui.SettingsDialog;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;
import com.weldarix.ui.widget.MultiButtonDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The system settings from the title menu, saved across a restart, and self-repair. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class SystemSettingsJobTest {
    @Test
    public void settingsAreSavedAndRepairDeletesTheLocalData() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            // The first tap leaves the start screen for MainMenuScreen.
            rig.tap(320, 240);
            Seen.shown(rig, MainMenuScreen.class);
            rig.tap(248, 320); // 设置
            SettingsDialog dialog = Seen.shown(rig, SettingsDialog.class);
            assertTrue(Seen.texts(dialog).startsWith("系统设置|系统设置|声音|静音|"));
            assertTrue(Seen.texts(dialog).contains("|图形性能|（重启生效）|高端|标准*|流畅|"));
            rig.tap(172, 112); // 静音
            // The sound state in GameState is checked before the dialog's marker, because the
            // marker only follows that state.
            rig.waitFor(() -> GameState.INSTANCE.getSound().isSilent(), 3000);
            assertTrue(Seen.texts(dialog).contains("|静音*|"));
            rig.tap(404, 253); // 流畅
            rig.waitFor(() -> Seen.texts(dialog).contains("|高端|标准|流畅*|"), 3000);
            // Saved (record 3 of the store "common"): what the next start reads.
            rig.waitFor(() -> {
                // Polled because the write can lag behind the tap; byte 3 of the blob must hold 2,
                // the same value getMode returns after a fresh load.
                byte[] saved = SpriteSheet.shared.resolver.readBlob(2);
                return saved != null && saved[3] == 2;
            }, 5000);
            // A new instance reads the stored data rather than the in-memory state the dialog
            // changed.
            Settings next = new Settings();
            next.load();
            assertEquals(2, next.getMode());

            // A role's local data (a store of its own) is what self-repair deletes.
            RecordStore store = RecordStore.open("setting");
            // Gives the extra "setting" store one record, so self-repair has something to delete.
            store.addRecord();
            store.close();
            Seen.gameTime(rig, 600);
            rig.tap(405, 394); // 自助修复
            MultiButtonDialog ask = Seen.shown(rig, MultiButtonDialog.class);
            assertTrue(Seen.texts(ask).endsWith("交易关注[/#]等信息|确定|取消"));
            rig.tap(232, 300); // 确定
            rig.waitFor(() -> Seen.tip(rig.world()).equals("自助修复完成"), 3000);
            // After the repair the settings dialog is still on top, and listNames holds "common"
            // alone.
            assertTrue(rig.top() == dialog);
            assertEquals(Arrays.asList("common"), Arrays.asList(RecordStore.listNames()));
        }
    }
}
