/*
 * Shows a text view beside an ItemGridPanel, with a coin panel and reset, preview and confirm
 * buttons below. Every slot change calls sendShopRequest with confirm false, and the confirm
 * button calls it with true. The request carries requestType, the main slot's tag and the
 * non-negative ingredient tags. applyResult, called with the reply, replaces the text and shows
 * the preview button only when the main slot and at least one ingredient slot are filled. Preview
 * builds a copy of the main item with the first filled ingredient applied and shows it next to the
 * original.
 */
package com.weldarix.b.d.shop;

import app.ui.Image;

import com.weldarix.assistant.menu.ItemInfoPopup;
import com.weldarix.game.ui.GameController;
import com.weldarix.item.Slot;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.drawable.RotatedIconDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.ImageCache;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.ui.widget.BaseDialog;

/**
 * Dialog for combining a main item with up to eight ingredient items.
 */
public final class ShopDialog extends BaseDialog implements PositionCallback {

    /**
     * Also used by ItemGridPanel to host its insert dialogs.
     */
    GameController player;
    /**
     * Sent as the first value of every request built in sendShopRequest.
     */
    private byte requestType;
    /**
     * slotIndex is the value MainSlotFilter compares article types with, and slotCount is the one
     * SlotFilter compares with.
     */
    final int slotIndex;
    final int slotCount;
    private RichTextView inputField;
    private ItemGridPanel grid;
    private MediaItem resetButton;
    private MediaItem previewButton;
    private MediaItem confirmButton;

    public ShopDialog(GameController player, byte requestType, String title, String text, int slotIndex, int slotCount) {
        super(title, GameController.getScreenWidth(), GameController.getScreenHeight());
        this.player = player;
        this.requestType = requestType;
        this.slotIndex = slotIndex;
        this.slotCount = slotCount;

        // The back button takes the title of the widget below this dialog, or "返回" when there is
        // none or its title is empty.
        Widget2 prev = player.getTopWidget();
        if (prev == null || "".equals(prev.getTitle())) {
            addPrimaryButton("返回", this);
        } else {
            addPrimaryButton(prev.getTitle(), this);
        }
        // The secondary button opens the system shop by sending a market query rather than acting on
        // the slots.
        addSecondaryButton("系统商城", this);

        // This image sets the text view's height and is the drawable behind the slot style given
        // to the grid.
        Image alt = ImageCache.INSTANCE.getJet(313, false);
        WidgetContainer body = getBody();
        // Five columns: the text view takes two and the grid three, both five rows tall.
        body.setLayoutManager(new GridAlgorithm(5));

        inputField = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, text);
        // Two thirds of the image height; for example, a 90-pixel image gives a 60-pixel text
        // view.
        inputField.setHeight((alt.bitmap.getHeight() * 2) / 3);
        CellParams inputParams = new CellParams();
        inputParams.colSpan = 2;
        inputParams.rowSpan = 5;
        inputParams.horizontalAlign = 3;
        inputField.setSkin(inputParams);
        body.addChild(inputField);

        Style ingredientStyle = new Style(
            new Transform[] { new RotatedIconDrawable(alt) },
            new TextFont[0]
        );
        grid = new ItemGridPanel(this, ingredientStyle);
        CellParams gridParams = new CellParams();
        gridParams.colSpan = 3;
        gridParams.rowSpan = 5;
        grid.setSkin(gridParams);
        body.addChild(grid);

        CoinPanel coinPanel = new CoinPanel(Theme.INSTANCE.loadingStyle, 0, (byte) 4);
        CellParams coinParams = new CellParams();
        coinParams.colSpan = 2;
        coinParams.horizontalAlign = 3;
        coinPanel.setSkin(coinParams);
        body.addChild(coinPanel);

        resetButton = new MediaItem(Theme.INSTANCE.cardStyle, "重置");
        resetButton.setPlayer(this);
        body.addChild(resetButton);

        previewButton = new MediaItem(Theme.INSTANCE.cardStyle, "预览");
        previewButton.setPlayer(this);
        // Hidden until applyResult finds a main item and an ingredient in place.
        previewButton.setVisible(false);
        body.addChild(previewButton);

        confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        confirmButton.setPlayer(this);
        body.addChild(confirmButton);
    }

    @Override
    public final void placeItem(Widget source, int eventType) {
        if (source == primaryButton) {
            player.closeTopScreen();
        } else if (source == secondaryButton) {
            // Sends a market query instead of acting on the slots, with true as sendPacket's
            // second argument.
            player.getHost().sendPacket(PacketCodec.encodeQueryMarket(), true);
        } else if (source == resetButton) {
            // Reset sets every slot back to tag -1 and no target, then sends the now-empty
            // request.
            grid.mainSlot.setTag(Integer.valueOf(-1));
            grid.mainSlot.setTarget(null);
            for (int i = 0; i < grid.slots.length; i++) {
                grid.slots[i].setTag(Integer.valueOf(-1));
                grid.slots[i].setTarget(null);
            }
            sendShopRequest(false);
        } else if (source == previewButton) {
            Slot mainItem = grid.mainSlot.getTarget();
            if (mainItem != null) {
                // A separate Slot is built so the preview never changes the main item; effects is
                // shared only until it is replaced by a new array below.
                Slot merged = new Slot();
                merged.articleId = mainItem.articleId;
                merged.count = mainItem.count;
                merged.locked = mainItem.locked;
                merged.bonus = mainItem.bonus;
                merged.effects = mainItem.effects;
                merged.timestamp = mainItem.timestamp;

                // Only the first filled ingredient slot is applied to the preview
                for (int i = 0; i < grid.slots.length; i++) {
                    Slot ingredient = grid.slots[i].getTarget();
                    if (ingredient == null) {
                        continue;
                    }
                    // Ingredients with flag 16 append their articleId to effects and lock the copy
                    // while fewer than three effects exist. For example, [a, b] becomes [a, b,
                    // id], and a full array stays unchanged. Any other ingredient raises bonus by
                    // one.
                    if (ingredient.getArticle().hasFlag16()) {
                        if (merged.effects.length < 3) {
                            int[] newEffects = new int[merged.effects.length + 1];
                            System.arraycopy(merged.effects, 0, newEffects, 0, merged.effects.length);
                            newEffects[newEffects.length - 1] = ingredient.articleId;
                            merged.effects = newEffects;
                            merged.locked = true;
                        }
                    } else {
                        merged.bonus++;
                    }
                    break;
                }
                // The popup receives both the merged copy and the untouched main item.
                player.addChild(new ItemInfoPopup(merged, mainItem));
            } else {
                // With no main item, there is nothing to preview, so the button is hidden.
                previewButton.setVisible(false);
            }
        } else if (source == confirmButton) {
            sendShopRequest(true);
        }
    }

    /** Optionally clears the slots, updates the text and shows the preview button when items are placed. */
    public final void applyResult(boolean clearSlots, String info) {
        // Clearing uses the same tag -1 and null target as the reset button, so later requests
        // skip these slots.
        if (clearSlots) {
            grid.mainSlot.setTag(Integer.valueOf(-1));
            grid.mainSlot.setTarget(null);
            for (int i = 0; i < grid.slots.length; i++) {
                grid.slots[i].setTag(Integer.valueOf(-1));
                grid.slots[i].setTarget(null);
            }
        }
        inputField.setText(info);
        previewButton.setVisible(false);
        // For example, with the main slot and ingredient slot 3 filled, the loop finds slot 3 and
        // shows the button.
        if (grid.mainSlot.getTarget() != null) {
            for (int i = 0; i < grid.slots.length; i++) {
                if (grid.slots[i].getTarget() != null) {
                    previewButton.setVisible(true);
                    return;
                }
            }
        }
    }

    void sendShopRequest(boolean confirm) {
        // Compacts the ingredient tags. For example, tags -1, 4, -1, 7 followed by four more -1
        // yield the array {4, 7}.
        int[] indices = new int[grid.slots.length];
        int count = 0;
        for (int i = 0; i < grid.slots.length; i++) {
            // Relies on every slot tag being an Integer, which ItemGridPanel sets in its
            // constructor and on every change.
            Integer idx = (Integer) grid.slots[i].getTag();
            if (idx.intValue() >= 0) {
                indices[count] = idx.intValue();
                count++;
            }
        }
        int[] trimmed = new int[count];
        if (count > 0) {
            System.arraycopy(indices, 0, trimmed, 0, count);
        }
        // confirm is sent both as byte 1 or 0 inside the request and as sendPacket's second
        // argument.
        player.getHost().sendPacket(
            PacketCodec.encodeIntArrayRequest(this.requestType, (byte)(confirm ? 1 : 0),
                ((Integer) grid.mainSlot.getTag()).intValue(), trimmed),
            confirm);
    }
}
