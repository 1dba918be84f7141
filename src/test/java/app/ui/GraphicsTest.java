/*
 * Checks Graphics against real native bitmaps by drawing and then reading single pixels. A value
 * of 0 means a pixel was never painted, and a colour constant means it was.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The J2ME-style anchors and clipping of Graphics, drawn for real into an Image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
    private static final int RED = 0xffff0000;
    private static final int BLUE = 0xff0000ff;

    @Test
    public void anchorsPlaceTheImageByItsRightAndBottomEdgesOrCentre() {
        Image dot = Image.createEmpty(4, 4);
        Graphics d = dot.getGraphics();
        d.setColor(RED);
        d.fillRect(0, 0, 4, 4);
        Image target = Image.createEmpty(20, 20);
        Graphics g = target.getGraphics();
        // 8|32 is the MIDP RIGHT|BOTTOM anchor, so the 4x4 dot ends at (10,10) and covers 6..9 on
        // both axes. Pixel (7,7) is therefore red and (11,11) is untouched.
        g.drawImage(dot, 10, 10, 8 | 32);
        assertEquals(RED, target.bitmap.getPixel(7, 7));
        assertEquals(0, target.bitmap.getPixel(11, 11));
        // 1|2 is HCENTER|VCENTER, so the dot is centred on (16,16) and covers 14..17. Pixel
        // (14,14) is red and (18,18) is untouched.
        g.drawImage(dot, 16, 16, 1 | 2);
        assertEquals(RED, target.bitmap.getPixel(14, 14));
        assertEquals(0, target.bitmap.getPixel(18, 18));
    }

    @Test
    public void setClipReplacesTheClipWhereClipRectIntersects() {
        Image target = Image.createEmpty(20, 20);
        Graphics g = target.getGraphics();
        g.clipRect(0, 0, 5, 5);
        // clipRect intersects with the current clip, and these two squares do not overlap, so the
        // clip is empty and the fill paints nothing.
        g.clipRect(10, 10, 5, 5);
        g.setColor(RED);
        g.fillRect(0, 0, 20, 20);
        assertEquals(0, target.bitmap.getPixel(2, 2));
        assertEquals(0, target.bitmap.getPixel(12, 12));
        g.setClip(10, 10, 5, 5);
        // The colour has its alpha byte masked off, yet the pixel reads back as opaque BLUE, so
        // setColor paints with full alpha.
        g.setColor(BLUE & 0xffffff);
        g.fillRect(0, 0, 20, 20);
        assertEquals(BLUE, target.bitmap.getPixel(12, 12));
        assertEquals(0, target.bitmap.getPixel(2, 2));
    }
}
