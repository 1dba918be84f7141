/*
 * Draws one cell of ItemMenu for a Unit: the unit's level icon, dimmed when the widget is hidden,
 * and two centred lines of text when it is visible and focused. Hidden means the unit is active,
 * and hidden entries ignore taps and drags. Visible entries report a tap as status 1 and a drag as
 * status 2 to the owner's menu.
 */
package com.weldarix.b.d.shop;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.c.save.Unit;
import com.weldarix.device.DeviceInfo;
import com.weldarix.resource.IconCache;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.render.theme.Theme;

public final class MenuEntry extends Widget {
    final SelectionScreen owner;
    private Image icon;
    public Unit data;

    private MenuEntry(SelectionScreen owner, Style style, Unit data) {
        super(style);
        this.owner = owner;
        this.data = data;
        this.icon = IconCache.INSTANCE.getArticleIcon(data.level);
        // Inactive units are visible, and through the setVisible override they start with
        // focusState 0, while active units get 2.
        this.setVisible(!data.isActive());
    }

    MenuEntry(SelectionScreen owner, Style style, Unit data, byte initialState) {
        this(owner, style, data);
    }

    @Override
    protected final void layoutContent(Graphics graphics, Widget2 widget) {
        // A status of 0 draws nothing at all, not even the icon.
        boolean isEmpty = this.data.status == 0;
        if (!isEmpty) {
            graphics.drawImage(this.icon, this.getWidth() >> 1, this.getHeight() >> 1, 3);
            if (this.visible) {
                if (this.focusState == 1) {
                    TextFont font = Theme.INSTANCE.defaultPadding;
                    // This recolours the shared theme font itself before drawing the two lines
                    // above and at the centre.
                    font.setColor(65280);
                    font.drawString(graphics, "双击", this.getWidth() >> 1, (this.getHeight() >> 1) - font.getLineHeight(), 17);
                    font.drawString(graphics, "查看", this.getWidth() >> 1, this.getHeight() >> 1, 17);
                }
            } else {
                // Hidden entries still draw their icon, covered by the dim fill across the whole
                // cell.
                DeviceInfo.drawTiled(graphics, GameScreen.DIM_FILL, 0, 0, this.getWidth(), this.getHeight());
            }
        }

    }

    @Override
    public final boolean hitTest(int x, int y) {
        if (!this.data.isActive()) {
            // The entry finds its own index by scanning its parent's children, then selects that
            // index in the owner's menu, which assumes the parent is that menu.
            for(int i = 0; i < this.parent.children.size(); ++i) {
                if (this == this.parent.getChild(i)) {
                    this.owner.menu.setSelectedIndex(i, 1);
                    break;
                }
            }
        }

        // Returns true whether or not the unit is active.
        return true;
    }

    @Override
    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        // Visibility sets the focus state, 0 when shown and 2 when hidden, which overwrites
        // whatever focus state was set before.
        this.focusState = this.visible ? 0 : 2;
    }

    @Override
    public final boolean onPointerDragged(int x, int y) {
        if (!this.data.isActive()) {
            for(int i = 0; i < this.parent.children.size(); ++i) {
                if (this == this.parent.getChild(i)) {
                    // Status 2 is what lets SelectionScreen open the unit's message only on a
                    // drag.
                    this.owner.menu.setSelectedIndex(i, 2);
                    break;
                }
            }
        }

        return true;
    }
}
