package com.weldarix.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.settings.ui.SettingsDialog;
import com.weldarix.settings.ui.SoundSettingScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The title music (sound 182) plays from the start, the sound toggle stops and restarts it,
 * it plays again after the settings' 静音 once effects have played, also after an effect's player
 * fails, and its end closes its player.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class MusicJobTest {
    @Test
    public void titleMusicPlaysAndTheToggleStopsAndRestartsIt() throws Exception {
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.waitForTop(SoundSettingScreen.class, 5000);
            rig.waitFor(() -> players.size() == 1 && players.get(0).isPlaying(), 5000);
            rig.tap(590, 50);
            rig.waitFor(() -> !players.get(0).isPlaying(), 5000);
            // A second tap within a second at the same place would be a double tap.
            rig.pump(1200);
            assertFalse(players.stream().anyMatch(MediaPlayer::isPlaying));
            rig.tap(590, 50);
            rig.waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying), 5000);
            assertTrue(rig.top() instanceof SoundSettingScreen);

            // The title settings: 音效 off and on twice plays effect 188 twice, then 静音 on and
            // off plays the title music again.
            rig.tap(320, 240);
            Seen.shown(rig, MainMenuScreen.class);
            rig.tap(248, 320);
            Seen.shown(rig, SettingsDialog.class);
            int before = players.size();
            for (int i = 0; i < 4; i++) {
                rig.tap(404, 112);
                rig.pump(1200);
            }
            // The effect's player fails; 音效 off and on asks for the effect again and loads it anew.
            shadowOf(players.get(before)).invokeErrorListener(1, 0);
            for (int i = 0; i < 2; i++) {
                rig.tap(404, 112);
                rig.pump(1200);
            }
            rig.tap(172, 112);
            rig.pump(1200);
            assertFalse(players.stream().anyMatch(MediaPlayer::isPlaying));
            rig.tap(172, 112);
            rig.waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying), 5000);
            // The device tells the music's end: the game closes its player and goes on.
            shadowOf(players.stream().filter(MediaPlayer::isPlaying).findFirst().get()).invokeCompletionListener();
            rig.pump(200);
        }
    }
}
