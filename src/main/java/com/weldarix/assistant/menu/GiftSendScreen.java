/*
 * Builds a centered form for mailing one bag item, silver, or both to a named player, and handles
 * every widget callback through placeItem. The recipient comes from the text field or from the
 * ContactSelectDialog, and the item from the ItemBagDialog, whose selection lands back in the item
 * slot. The confirm button checks the recipient and then sends one packet. That packet carries the
 * name, the item's index in the player's stepPath list (or -1 for silver only) and the silver
 * amount, and the screen closes once it is sent.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.InputField;
import com.weldarix.ui.widget.ListEntryButton;
import com.weldarix.shop.ui.ItemFilter;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.item.Slot;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.game.GameState;
import com.weldarix.c.util.ByteUtils;

/**
 * 寄送物品和银
 */

public final class GiftSendScreen extends BaseDialog implements PositionCallback {

    private GameController game;
    /**
     * Created once in the constructor and added to the game again each time the recipient field
     * asks for it.
     */
    private ContactSelectDialog friendPicker;
    private ListEntryButton recipientField;
    /**
     * Holds the item chosen for sending; it starts with the constructor's itemTarget and is
     * emptied or refilled through placeItem.
     */
    private TargetWidget itemSlot;
    private InputField silverField;
    private MediaItem confirmButton;
    private ItemBagDialog itemPicker;

    public GiftSendScreen(GameController game, Slot itemTarget) {
        // Half the screen wide and three quarters high: a 480 by 800 screen gives a 240 by 600
        // dialog.
        super("寄送", GameController.getScreenWidth() >> 1, ((GameController.getScreenHeight() * 3) >> 2));
        this.game = game;
        friendPicker = new ContactSelectDialog(this);
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

        WidgetContainer body = getBody();
        // Four columns: each title or slot takes one column and its input the other three, while
        // the confirm button spans all four.
        body.setLayoutManager(new GridAlgorithm(4));

        // 收件人
        Label label = new Label(Theme.INSTANCE.selectedTileStyle, "收件人");
        CellParams cellParams = new CellParams();
        cellParams.rowSpan = 2;
        label.setSkin(cellParams);
        body.addChild(label);

        recipientField = new ListEntryButton(Theme.INSTANCE.footerStyle, "收件人（玩家名）", "", 10);
        recipientField.listener2 = this;
        cellParams = new CellParams();
        cellParams.colSpan = 3;
        cellParams.rowSpan = 2;
        cellParams.horizontalAlign = 3;
        recipientField.setSkin(cellParams);
        body.addChild(recipientField);

        // 物品
        itemSlot = new TargetWidget(Theme.INSTANCE.okButtonStyle, itemTarget, new ItemSlotView(5));
        itemSlot.listener = this;
        cellParams = new CellParams();
        cellParams.rowSpan = 2;
        cellParams.verticalAlign = 0;
        itemSlot.setSkin(cellParams);
        body.addChild(itemSlot);

        // 银
        silverField = new InputField(Theme.INSTANCE.closeStyle, "银", "", 9, 2);
        silverField.setListener(this);
        cellParams = new CellParams();
        cellParams.colSpan = 3;
        cellParams.horizontalAlign = 3;
        silverField.setSkin(cellParams);
        body.addChild(silverField);

        // 确定
        confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        cellParams = new CellParams();
        cellParams.colSpan = 4;
        cellParams.rowSpan = 2;
        confirmButton.setSkin(cellParams);
        confirmButton.setPlayer(this);
        body.addChild(confirmButton);

        ItemFilter filter = new ItemFilter();
        // The filter is configured before it is handed to the item picker, which is built once and
        // reused.
        filter.select(16);

        // 物品选择界面
        itemPicker = new ItemBagDialog(game, "选择", filter, this);
    }

    @Override
    public final void placeItem(Widget target, int listCursor) {
        if (target == itemSlot) {
            Slot item = itemSlot.getTarget();
            // An empty slot opens the item picker; a filled slot is cleared only when listCursor
            // is 2, and any other value leaves it as it is.
            if (item == null || item.isEmpty()) {
                game.addChild(itemPicker);
            } else if (listCursor == 2) { // 卸下
                itemSlot.setTarget(null);
            }
        } else if (target == itemPicker) {
            // The picker reports back here, so its selected item becomes the slot's target.
            itemSlot.setTarget(itemPicker.itemList.getSelectedItem());
        } else if (target == silverField) {
            if (silverField.getText().length() > 0) {
                // Only warns: a typed amount above the player's silver opens a recharge hint, but
                // the text stays in the field and is still read on confirm.
                int cost = ByteUtils.parseIntOrZero(silverField.getText());
                if (cost > GameState.INSTANCE.getPlayer().getSilver()) {
                    game.addChild(new RechargeHintDialog(game, (byte) 2));
                }
            }
        } else if (target == recipientField) {
            if (listCursor == 1) { // 输入收件人
                game.addChild(friendPicker);
            }
        }

        // 选择好友
        if (target == friendPicker) {
            recipientField.setText(friendPicker.getSelectedName());
            // The picker is dismissed here right after its name is copied into the recipient
            // field.
            friendPicker.dismiss();
        } else if (target == confirmButton) {
            String receiverName = recipientField.getText();
            Navigator p = GameState.INSTANCE.getPlayer();
            // The self check comes before the empty check; both post a yellow warning and leave
            // the screen open for correction.
            if (p.getLabel().equals(receiverName)) {
                game.postMessage("不能寄给自己", 0xFFFF00);
            } else if ("".equals(receiverName)) {
                game.postMessage("请填写收件人", 0xFFFF00);
            } else {
                int cost = ByteUtils.parseIntOrZero(silverField.getText());
                Slot item = itemSlot.getTarget();
                if (item == null || item.isEmpty()) {
                    if (cost > 0) {
                        // -1 in the index position marks a silver-only parcel, which is sent only
                        // when the amount is above zero, for example 500 silver with no item.
                        game.getHost().sendPacket(PacketCodec.encodeStringShortIntRequest(receiverName, (short)-1, cost), false);
                        game.postMessage("包裹成功寄出", 0x00FF00);
                        game.closeTopScreen();
                    } else {
                        game.postMessage("请添加寄出物品或银", 0xFFFF00);
                    }
                } else {
                    // The item is identified by its position in the player's stepPath list; if it
                    // is not in that list, nothing is sent, no message appears and the screen
                    // stays open.
                    short index = p.stepPath.indexOf(item);
                    if (index >= 0) {
                        game.getHost().sendPacket(PacketCodec.encodeStringShortIntRequest(receiverName, index, cost), false);
                        game.postMessage("包裹成功寄出", 0x00FF00);
                        game.closeTopScreen();
                    }
                }
            }
        }
    }

}
