/*
 * A widget that shows an image or a single line of text, and each setter refuses to add the other
 * kind. The type value has two roles: it goes to DeviceInfo.drawImage with the image, and it is
 * the alignment anchor for drawStringAligned with the text. Size comes from the bitmap, or from
 * font 0, plus padding. setText recomputes the size, but setImage does not.
 */
package com.weldarix.media.ui;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.device.DeviceInfo;

public class Label extends Widget {
    protected String text;
    protected Image image;
    protected int type;

    private Label(final Style theme) {
        super(theme);
    }

    public Label(final Style theme, final Image image, final int type) {
        this(theme);
        this.image = image;
        this.type = type;
        // For types 4 through 7, the bitmap's height sets the widget width and its width sets the
        // widget height. Other types keep the bitmap's own orientation.
        if (type != 5 && type != 6 && type != 7 && type != 4) {
            this.setWidth(image.bitmap.getWidth() + this.getPadding(0) + this.getPadding(2));
            this.setHeight(image.bitmap.getHeight() + this.getPadding(1) + this.getPadding(3));
        }
        else {
            this.setWidth(image.bitmap.getHeight() + this.getPadding(0) + this.getPadding(2));
            this.setHeight(image.bitmap.getWidth() + this.getPadding(1) + this.getPadding(3));
        }
    }

    public Label(final Style theme, final String s) {
        // Type 6 gives text aligned left from the padding and centred vertically, as
        // drawStringAligned resolves it.
        this(theme, s, 6);
    }

    public Label(final Style theme, final String text, final int type) {
        super(theme);
        this.text = text;
        this.type = type;
        final TextFont font = theme.getFont(0);
        this.setWidth(font.measureString(text) + this.getPadding(0) + this.getPadding(2));
        this.setHeight(font.getLineHeight() + this.getPadding(1) + this.getPadding(3));
    }

    @Override
    public void layoutContent(final Graphics graphics, final Widget2 paintContext) {
        if (this.image != null) {
            // The image is placed at the widget's centre point, with width and height halved by
            // shifts.
            DeviceInfo.drawImage(graphics, this.image, this.type, this.getWidth() >> 1, this.getHeight() >> 1, 3);
        }
        if (this.text != null) {
            // Text is laid out inside the box left after padding, so the type value acts only as
            // the alignment anchor here.
            this.context.getFont(this.focusState).drawStringAligned(graphics, this.text, this.getPadding(0), this.getPadding(1), this.getInnerWidth(), this.getInnerHeight(), this.type);
        }
    }

    public final void setImage(final Image image) {
        if (this.text != null) {
            throw new IllegalArgumentException("can NOT set image into an text label!");
        }
        this.image = image;
    }

    public final void setText(final String text) {
        if (this.image != null) {
            throw new IllegalArgumentException("can NOT set text into an image label!");
        }
        this.text = text;
        // The size is re-measured with font 0 whatever the focusState, matching the text
        // constructors.
        final TextFont font = this.context.getFont(0);
        this.setWidth(font.measureString(text) + this.getPadding(0) + this.getPadding(2));
        this.setHeight(font.getLineHeight() + this.getPadding(1) + this.getPadding(3));
    }

    public final String getText() {
        return this.text;
    }

    public final Image getImage() {
        return this.image;
    }
}
