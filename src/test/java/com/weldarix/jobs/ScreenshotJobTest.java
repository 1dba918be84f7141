/*
 * Checks the long-press photo end to end against a stub server: after a long press on the map, a
 * toast must name a saved file, and that file must decode to a 640 by 480 image. Its sampled pixel
 * must equal the live screen's pixel at the same spot.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A long press on the map saves a photo of the game and says where. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class ScreenshotJobTest {
    @Test
    public void aLongPressOnTheMapSavesAPhoto() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.longPress(200, 300);
            // The toast arrives after the photo is written, so the test polls up to 5 s for any
            // toast text before reading it.
            rig.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
            String text = ShadowToast.getTextOfLatestToast();
            assertTrue(text, text.startsWith("相片已存储，"));
            // Whatever follows the fixed prefix is taken as the file path, so the toast must end
            // exactly with that path.
            File photo = new File(text.substring("相片已存储，".length()));
            assertTrue(photo.getPath(), photo.isFile());
            byte[] png = Files.readAllBytes(photo.toPath());
            // BitmapFactory decodes the raw file bytes, so an unreadable file yields no image and
            // the size checks below fail.
            Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
            assertEquals(640, image.getWidth());
            assertEquals(480, image.getHeight());
            // The pond, as the screen shows it.
            assertEquals(rig.pixel(600, 200), image.getPixel(600, 200));
        }
    }
}
