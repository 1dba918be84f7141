/*
 * Builds a centred dialog that lists a group's units in an ItemMenu, with one button per label in
 * a grid below. The dialog listens to both the menu and the buttons. A button press sends a
 * request with the group ordinal, the selected unit index and the button's index. A drag onto a
 * unit whose status is 2 opens a message dialog titled with the unit's name.
 */
package com.weldarix.b.d.shop;

import com.weldarix.c.save.Group;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.settings.ui.MessageDialog;

public final class SelectionScreen extends BaseDialog implements PositionCallback {
    private GameController display;
    public Group data;
    public ItemMenu menu;
    private MediaItem[] buttons;

    public SelectionScreen(GameController display, Group data) {
        // Height is four-fifths of the screen after integer division, for example 480 / 5 = 96 and
        // 96 << 2 = 384.
        super(data.title, GameController.getScreenWidth() >> 1, (GameController.getScreenHeight() / 5) << 2);
        this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.display = display;
        this.data = data;
        String[] labels = data.labels;
        int columns;
        // With no labels the grid still gets one column, holding just the menu.
        if ((columns = labels.length) == 0) {
            columns = 1;
        }

        WidgetContainer body = this.getBody();
        body.setLayoutManager(new GridAlgorithm(columns));
        this.menu = new ItemMenu(this, data.units, (byte)0);
        // With this listener set, every setSelectedIndex call that notifies reaches placeItem.
        this.menu.listener = this;
        CellParams menuParams;
        (menuParams = new CellParams()).colSpan = columns;
        // More labels leave fewer rows for the menu: 1 label gives 5 and 3 labels give 3, and 6
        // labels would give 0.
        menuParams.rowSpan = 6 - columns;
        menuParams.horizontalAlign = 3;
        menuParams.verticalAlign = 3;
        this.menu.setSkin(menuParams);
        body.addChild(this.menu);
        this.buttons = new MediaItem[labels.length];

        for(int i = 0; i < labels.length; ++i) {
            this.buttons[i] = new MediaItem(Theme.INSTANCE.cardStyle, labels[i]);
            this.buttons[i].setPlayer(this);
            body.addChild(this.buttons[i]);
        }

        // With no units nothing is selected, and selectedIndex keeps its default 0, which a button
        // press would then send.
        if (data.units.length > 0) {
            this.menu.setSelectedIndex(0, 1);
        }

    }

    @Override
    public final void placeItem(Widget widget, int command) {
        if (widget instanceof MediaItem) {
            // The loop does not stop at the first match, and because each button is a distinct
            // object only one of them can match.
            for(int i = 0; i < this.buttons.length; i++) {
                if (this.buttons[i] == widget) {
                    this.display.getHost().sendPacket(PacketCodec.encodeRequest0x1F06(this.data.ordinal, this.menu.selectedIndex, i), false);
                }
            }
        } else if (widget == this.menu && command == 2) {
            MenuEntry entry = (MenuEntry)this.menu.getChild(this.menu.selectedIndex);
            if (entry.data.status == 2) {
                // The message dialog is given an empty button array, half the screen width and
                // two-thirds of its height.
                this.display.addChild(new MessageDialog(entry.data.name, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() * 2 / 3, new MediaItem[0]));
            }
        }

    }
}
