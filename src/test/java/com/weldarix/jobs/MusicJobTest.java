package com.weldarix.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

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

/** Job 47: the title music (sound 182) plays from the start, and the sound toggle stops and restarts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class MusicJobTest {
    @Test
    public void titleMusicPlaysAndTheToggleStopsAndRestartsIt() throws Exception {
        // The device's media player: every asset lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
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
        }
    }
}
