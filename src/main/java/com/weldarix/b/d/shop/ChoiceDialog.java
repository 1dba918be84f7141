/*
 * Shows a question with one button per option, centred on the screen. Choosing an option sends a
 * request carrying the command id, a zero and that option's position in the array, then closes the
 * top screen.
 */
package com.weldarix.b.d.shop;

import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.game.ui.GameController;
import com.weldarix.ui.widget.MultiButtonDialog;

public final class ChoiceDialog extends MultiButtonDialog implements PositionCallback {
    private int commandId;
    private GameController display;

    public ChoiceDialog(int commandId, String question, MediaItem[] options, GameController display) {
        super("提示", question, options, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.commandId = commandId;
        this.display = display;

        // each option carries its own index as tag
        for (int i = 0; i < options.length; i++) {
            // Registering the dialog as each option's callback is what routes a press to
            // placeItem.
            options[i].setPlayer(this);
            options[i].setTag(new Integer(i));
        }
    }

    @Override
    public final void placeItem(Widget widget, int command) {
        if (widget instanceof MediaItem) {
            // The Integer tag set in the constructor is read back here, so pressing the third
            // option sends index 2.
            display.getHost().sendPacket(PacketCodec.encodeRequest0x1F06(commandId, 0, ((Integer)widget.getTag()).intValue()), false);
            display.closeTopScreen();
        }
    }
}
