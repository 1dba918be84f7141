/*
 * Draws one image centred in the drawable's area through DeviceInfo.drawImage, passing a stored
 * transform value. The width and height floors come from the image's bitmap.
 */
package com.weldarix.layout.drawable;

import app.ui.Graphics;
import app.ui.Image;

import com.weldarix.device.DeviceInfo;
import com.weldarix.media.ui.Transform;

public final class RotatedIconDrawable extends Transform {

    private Image icon;
    /**
     * Transform value handed to DeviceInfo.drawImage; construction sets it to 0.
     */
    private int rotation = 0;

    public RotatedIconDrawable(Image icon) {
        this(icon, (byte)0);
    }

    private RotatedIconDrawable(Image icon, byte rotation) {
        this.icon = icon;
        this.rotation = 0;
    }

    public final int adjustWidth(int supposedWidth) {
        if ((this.rotation == 5) || (this.rotation == 6) ||
                (this.rotation == 7) || (this.rotation == 4))
            //宽高互换的旋转方式
            return Math.max(supposedWidth, this.icon.bitmap.getHeight());
        return Math.max(supposedWidth, this.icon.bitmap.getWidth());
    }

    //t 以中心为锚点绘制旋转后的图片
    protected final void paintItem(Graphics g, int width, int height) {
        // Centre point of the area; the shifts round down, so 31 by 20 gives (15, 10).
        int x = width >> 1;
        int y = height >> 1;
        DeviceInfo.drawImage(g, this.icon, this.rotation, x, y,
                3);
    }

    public final int adjustHeight(int supposedHeight) {
        if ((this.rotation == 5) || (this.rotation == 6) ||
                (this.rotation == 7) || (this.rotation == 4)) {
            return Math.max(supposedHeight, this.icon.bitmap.getWidth());
        }
        // The height floor is the image height, so the drawable is never shorter than its image.
        return Math.max(supposedHeight, this.icon.bitmap.getHeight());
    }

}
