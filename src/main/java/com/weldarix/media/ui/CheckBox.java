/*
 * A toggleable text widget whose check state chooses both the font and the Style layout through
 * focusState. Its size is set once at construction from font 0's text width and line height plus
 * padding. A tap toggles the state. When the box belongs to a group, the tap then passes the box
 * to that group, which unchecks every member and checks this one.
 */
package com.weldarix.media.ui;

import app.ui.Graphics;
import com.weldarix.layout.position.PositionCallback;

public class CheckBox extends Widget {
    protected String text;
    protected PositionCallback group;
    protected boolean checked;
    protected boolean selectedStyle;

    public CheckBox(final Style theme, final String text) {
        super(theme);
        this.selectedStyle = true;
        this.text = text;

        TextFont font = theme.getFont(0);
        // Padding 0 and 2 widen the box, and padding 1 and 3 heighten it.
        setWidth(font.measureString(text) + getPadding(0) + getPadding(2));
        setHeight(font.getLineHeight() + getPadding(1) + getPadding(3));
    }

    @Override
    protected final void layoutContent(Graphics graphics, Widget2 paintContext) {
        if (!"".equals(text)) {
            // Anchor 6 carries bits 0x4 and 0x2, so drawStringAligned starts at the left padding
            // and centres the line vertically in the full height.
            context.getFont(focusState).drawStringAligned(graphics, this.text, getPadding(0), 0, getWidth() - getPadding(0), getHeight(), 6);
        }
    }

    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final boolean hitTest(int x, int y) {
        setChecked(!checked);
        // Inside a group, the toggle is followed by the group's placeItem, so tapping an already
        // checked member leaves it checked.
        if (group != null) {
            group.placeItem(this, 1);
        }
        return true;
    }

    @Override
    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        this.checked = false;
    }

    /**
     * Ignored while hidden. focusState chooses the Style layout and font: 1 for checked in
     * selected style, 2 for checked otherwise, 0 for unchecked.
     */
    public final void setChecked(boolean checked) {
        if (visible) {
            if (this.checked != checked) {
                this.checked = checked;
                if (checked) {
                    focusState = selectedStyle ? 1 : 2;
                } else {
                    focusState = 0;
                }
            }
        }
    }

    public final void setSelectedStyle(boolean selectedStyle) {
        if (visible) {
            if (this.selectedStyle != selectedStyle) {
                this.selectedStyle = selectedStyle;
                if (checked) {
                    focusState = selectedStyle ? 1 : 2;
                } else {
                    focusState = 0;
                }
            }
        }
    }
}
