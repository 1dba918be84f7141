/*
 * Shows a prompt for a RealmScreen with a message area, a "don't show again" checkbox and confirm
 * and cancel buttons. Confirming records the checkbox in remind and closes the dialog. It then
 * either opens a recharge hint or sends a boolean request, depending on the player's gold against
 * the current level's cost. Cancelling only closes the dialog.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.PlayerItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.c.game.GameState;

// Confirmation modal with a "don't show again" checkbox.
final class TipDialog extends BaseDialog implements PositionCallback
{
    final RealmScreen owner;
    boolean remind; // cleared when "don't show again" is ticked on confirm
    RichTextView messageText;
    private PlayerItem remindCheckBox;
    private MediaItem confirmButton;
    private MediaItem cancelButton;

    private TipDialog(RealmScreen host)
    {
        super("提示", GameController.getScreenWidth() >> 1, GameController.getScreenHeight() * 3 / 5);
        // remind starts true for each new dialog; this class only ever clears it and never sets it
        // back.
        this.remind = true;
        this.owner = host;
        this.partial = false;
        this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        WidgetContainer body = this.getBody();
        // In the two-column grid, the message and the checkbox each span both columns, so confirm
        // and cancel share the last row.
        body.setLayoutManager(new GridAlgorithm(2));
        this.messageText = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, "");
        CellParams goalHintParams = new CellParams();
        goalHintParams.colSpan = 2;
        goalHintParams.horizontalAlign = 3;
        goalHintParams.verticalAlign = 3;
        this.messageText.setSkin(goalHintParams);
        body.addChild(this.messageText);
        this.remindCheckBox = new PlayerItem(Theme.INSTANCE.rowStyleAlt, "不再提示");
        CellParams checkParams = new CellParams();
        checkParams.colSpan = 2;
        checkParams.horizontalAlign = 3;
        this.remindCheckBox.setSkin(checkParams);
        body.addChild(this.remindCheckBox);
        this.confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        this.confirmButton.setPlayer(this);
        body.addChild(this.confirmButton);
        this.cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
        this.cancelButton.setPlayer(this);
        body.addChild(this.cancelButton);
    }

    TipDialog(RealmScreen host, byte mode)
    {
        this(host);
    }

    @Override
    public void placeItem(Widget widget, int event)
    {
        if (widget == this.confirmButton)
        {
            // The checkbox is read only on confirm and before dismissal; cancelling leaves remind
            // true even when the box is ticked.
            if (this.remindCheckBox.isChecked()) this.remind = false;
            // If the player's gold is below the current level's cost (type), a recharge hint replaces
            // the request, as in RealmScreen. The dialog closes first either way, so the hint stays.
            this.dismiss();
            if (GameState.INSTANCE.getPlayer().getGold() < this.owner.realmLevels[this.owner.currentLevel].type)
            {
                // Example: 90 gold against a cost of 100 opens the hint with mode 1, while exactly
                // 100 is not below the cost and sends encodeBoolRequest(true).
                this.owner.game.addChild(new RechargeHintDialog(this.owner.game, (byte)1));
            }
            else
            {
                this.owner.game.getHost().sendPacket(PacketCodec.encodeBoolRequest(true), true);
            }
        }
        else if (widget == this.cancelButton)
        {
            this.dismiss();
        }
    }

}
