/*
 * Builds a centred dialog three-fifths of the screen in each dimension, holding a description, a
 * text input and confirm and cancel buttons on a two-column grid. Confirm sends a request carrying
 * the dialog id and the current input text, then dismisses the dialog. Cancel only dismisses, and
 * presses from any other widget are ignored.
 */
package com.weldarix.b.d.shop;

import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.InputField;

public final class ConfirmScreen extends BaseDialog implements PositionCallback {
    private int id;
    private GameController display;
    private InputField input;
    private MediaItem okButton;
    private MediaItem cancelButton;

    public ConfirmScreen(GameController display, int dialogId, String title, String description, byte inputMode, String confirmText, String cancelText) {
        super(title, GameController.getScreenWidth() * 3 / 5, GameController.getScreenHeight() * 3 / 5);
        this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.partial = false;
        this.id = dialogId;
        this.display = display;
        WidgetContainer body = this.getBody();
        // Two columns, so the label and the two buttons fill cells, while the input spans a whole
        // row through colSpan.
        body.setLayoutManager(new GridAlgorithm(2));
        Label descriptionLabel = new Label(Theme.INSTANCE.selectedTileStyle, description);
        CellParams params = new CellParams();
        params.horizontalAlign = 0;
        descriptionLabel.setSkin(params);
        body.addChild(descriptionLabel);
        // The description is passed to the field as well, and the field starts with empty text in
        // the given input mode.
        this.input = new InputField(Theme.INSTANCE.bannerStyle, description, "", inputMode, 0);
        params = new CellParams();
        params.colSpan = 2;
        params.horizontalAlign = 3;
        this.input.setSkin(params);
        body.addChild(this.input);
        this.okButton = new MediaItem(Theme.INSTANCE.cardStyle, confirmText);
        this.okButton.setPlayer(this);
        params = new CellParams();
        params.rowSpan = 2;
        this.okButton.setSkin(params);
        body.addChild(this.okButton);
        this.cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, cancelText);
        this.cancelButton.setPlayer(this);
        params = new CellParams();
        params.rowSpan = 2;
        this.cancelButton.setSkin(params);
        body.addChild(this.cancelButton);
    }

    @Override
    public final void placeItem(Widget widget, int command) {
        // Identity checks tie each branch to one button, so no other widget reaching this callback
        // has any effect.
        if (widget == this.okButton) {
            // The text is read at press time, so an untouched field sends an empty string.
            this.display.getHost().sendPacket(PacketCodec.encodeRequest0x1F07(this.id, this.input.getText()), false);
            this.dismiss();
        } else if (widget == this.cancelButton) {
            this.dismiss();
        }

    }
}
