/*
 * Shows a centred half-screen prompt with an item slot, a message and up to two buttons, and acts
 * as the callback for all of them. The optional action button carries an integer tag that is sent
 * to the host's packet sink before the dialog closes. The confirm button only closes the dialog.
 * Dragging the item slot opens an item info popup for that slot.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.item.Slot;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.ui.widget.BaseDialog;

public final class PromptDialog extends BaseDialog implements PositionCallback {
    private MediaItem actionButton;
    private MediaItem confirmButton;
    private GameController host;

    public PromptDialog(GameController core, String message, int tag, Slot targetSlot) {
        super("提示", GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.host = core;
        WidgetContainer body = getBody();
        // Four columns: the slot view sits two rows tall beside the message, which spans three
        // columns and two rows. The two buttons follow on the next row, each spanning two columns.
        body.setLayoutManager(new GridAlgorithm(4));
        TargetWidget itemWidget = new TargetWidget(Theme.INSTANCE.okButtonStyle, targetSlot, new ItemSlotView(1));
        itemWidget.listener = this;
        CellParams cellParams = new CellParams();
        cellParams.rowSpan = 2;
        itemWidget.setSkin(cellParams);
        body.addChild(itemWidget);
        RichTextView richTextView = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, message);
        CellParams cellParams2 = new CellParams();
        cellParams2.colSpan = 3;
        cellParams2.rowSpan = 2;
        cellParams2.horizontalAlign = 3;
        cellParams2.verticalAlign = 3;
        richTextView.setSkin(cellParams2);
        body.addChild(richTextView);
        this.actionButton = new MediaItem(Theme.INSTANCE.cardStyle, "装佩");
        CellParams cellParams3 = new CellParams();
        cellParams3.colSpan = 2;
        this.actionButton.setSkin(cellParams3);
        body.addChild(this.actionButton);
        // A negative tag hides the action button and leaves it without a player, so it never
        // reaches placeItem; otherwise the tag is stored for placeItem to send.
        if (tag < 0) {
            this.actionButton.setVisible(false);
        } else {
            this.actionButton.setPlayer(this);
            this.actionButton.setTag(new Integer(tag));
        }
        this.confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        this.confirmButton.setPlayer(this);
        CellParams cellParams4 = new CellParams();
        cellParams4.colSpan = 2;
        this.confirmButton.setSkin(cellParams4);
        body.addChild(this.confirmButton);
    }

    @Override // com.weldarix.layout.position.PositionCallback
    public final void placeItem(Widget widget, int action) {
        if (widget == this.actionButton) {
            int selection = ((Integer) this.actionButton.getTag()).intValue();
            // The stored tag is passed to onSelect before dismissing, so the selection is reported
            // as the dialog closes.
            this.host.getHost().getPacketSink().onSelect(selection);
            dismiss();
        } else if (widget == this.confirmButton) {
            dismiss();
        } else if (widget instanceof TargetWidget && action == 2) {
            this.host.addChild(new ItemInfoPopup(((TargetWidget) widget).getTarget()));
        }
    }
}
