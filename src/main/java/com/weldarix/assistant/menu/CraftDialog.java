/*
 * Lets the player pick how many times to run one recipe, then hands that count to a
 * CountdownDialog. The constructor lays out an 8-column grid with an ingredient panel across the
 * top and a row of max, minus, count field, plus and craft controls below it. The dialog registers
 * itself as the player of each button, and placeItem tells the buttons apart by identity. Each
 * branch except minus asks recipe.maxAffordable for the current player, then uses the result to
 * clamp the count and to show or hide the plus and minus buttons. The count lives only as text in
 * countField and is reparsed on every click.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.InputField;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.pathing.ResourceCost;
import com.weldarix.item.Slot;
import com.weldarix.c.game.GameState;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.c.util.StringReplacer;

/**
 * 分解/合成对话框。
 */
public final class CraftDialog extends BaseDialog implements PositionCallback {

    GameController owner;
    ResourceCost recipe;
    /** The product line, shown as the countdown title. */
    String header;
    private MediaItem minusButton;
    private MediaItem plusButton;
    private MediaItem maxButton;
    private MediaItem craftButton;
    private InputField countField;

    public CraftDialog(GameController controller, ResourceCost cost) {
        // The title depends on recipe.level: above 1 gives the decompose title, otherwise the
        // craft title. The size is two thirds of the screen width by four fifths of its height,
        // because division binds before the shift: a 240x320 screen gives (240/3)<<1 = 160 by
        // (320/5)<<2 = 256.
        super(cost.level > 1 ? "分解" : "合成",
                GameController.getScreenWidth() / 3 << 1,
                GameController.getScreenHeight() / 5 << 2);

        // The header slot pairs recipe.maxRange as article id with recipe.level as count, and
        // TooltipText.describeStack turns it into the text kept in header.
        Slot result = new Slot();
        result.articleId = cost.maxRange;
        result.count = cost.level;
        header = TooltipText.describeStack(result);

        owner = controller;
        recipe = cost;
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

        WidgetContainer body = getBody();
        // Eight columns make the control row fill exactly one row: max 2 + minus 1 + count 2 +
        // plus 1 + craft 2 = 8.
        body.setLayoutManager(new GridAlgorithm(8));

        // The ingredient panel spans the full width and four rows above the controls.
        MapPanel ingredientPanel = new MapPanel(this, cost);
        CellParams ingredientParams = new CellParams();
        ingredientParams.colSpan = 8;
        ingredientParams.rowSpan = 4;
        ingredientParams.horizontalAlign = 3;
        ingredientParams.verticalAlign = 3;
        ingredientPanel.setSkin(ingredientParams);
        body.addChild(ingredientPanel);

        maxButton = new MediaItem(Theme.INSTANCE.cardStyle, "最多");
        maxButton.setPlayer(this);
        CellParams maxParams = new CellParams();
        maxParams.colSpan = 2;
        maxButton.setSkin(maxParams);
        body.addChild(maxButton);

        minusButton = new MediaItem(Theme.INSTANCE.cardPressedStyle, "-");
        minusButton.setPlayer(this);
        body.addChild(minusButton);

        // The count field starts at 1.
        countField = new InputField(Theme.INSTANCE.bannerStyle, "数量", "1", 9, 2);
        CellParams countParams = new CellParams();
        countParams.colSpan = 2;
        countField.setSkin(countParams);
        body.addChild(countField);

        plusButton = new MediaItem(Theme.INSTANCE.cardPressedStyle, "+");
        plusButton.setPlayer(this);
        body.addChild(plusButton);

        craftButton = new MediaItem(Theme.INSTANCE.cardStyle, "合成");
        craftButton.setPlayer(this);
        CellParams craftParams = new CellParams();
        craftParams.colSpan = 2;
        craftButton.setSkin(craftParams);
        body.addChild(craftButton);

        // This runs last, after countField, plusButton and minusButton are all assigned, because
        // the max branch of placeItem writes to each of them.
        maxButton.play();
    }

    @Override
    public final void placeItem(Widget widget, int eventType) {
        if (widget == craftButton) {
            // The affordable count is recomputed at click time rather than cached, so it reflects
            // the player's state when craft is pressed.
            int maxCraft = recipe.maxAffordable(GameState.INSTANCE.getPlayer());
            // Whatever parseIntOrZero returns that is zero or negative is rejected first, before
            // affordability is checked.
            int amount = ByteUtils.parseIntOrZero(countField.getText());
            if (amount <= 0) {
                // The ${0} placeholder in the message template is replaced with the word for
                // quantity.
                owner.postMessage(
                        StringReplacer.replaceAll("请输入有效${0}值", "${0}", "数量"),
                        16776960
                );
            } else if (maxCraft == 0) {
                // With nothing affordable, tell an energy shortage from a material shortage.
                // energy / limit is 0 when energy is below one craft's cost. The limit >
                // 0 test keeps the division from running on a zero cost.
                if (recipe.limit > 0 && GameState.INSTANCE.getPlayer().getHealth() / recipe.limit == 0) {
                    owner.postMessage("没有足够的精力", 16776960);
                } else {
                    owner.postMessage("没有足够的原材料", 16776960);
                }
            } else {
                // The dialog is dismissed before the countdown is added, and the count passed on
                // is clamped to what is affordable: typing 10 with 3 affordable starts a countdown
                // of 3.
                dismiss();
                owner.addChild(new CountdownDialog(
                        this,
                        Math.min(amount, maxCraft),
                        (byte) 0
                ));
            }
        } else if (widget == maxButton) {
            int maxCraft = recipe.maxAffordable(GameState.INSTANCE.getPlayer());
            plusButton.setVisible(maxCraft == 0);
            // Minus only shows when the field will hold more than 1: with maxCraft 1 the field
            // shows 1 and minus hides.
            minusButton.setVisible(maxCraft > 1);
            countField.setText(Integer.toString(maxCraft));
        } else if (widget == plusButton) {
            int maxCraft = recipe.maxAffordable(GameState.INSTANCE.getPlayer());
            int current = ByteUtils.parseIntOrZero(countField.getText());
            current++;
            countField.setText(Integer.toString(current));
            // Plus hides once the count reaches the affordable maximum. With max 3, pressing plus
            // at 2 shows 3 and hides plus, while minus stays visible because 3 > 1.
            plusButton.setVisible(current < maxCraft);
            minusButton.setVisible(current > 1);
        } else if (widget == minusButton) {
            // Minus does not consult maxAffordable. It always reshows plus and hides itself when
            // the count drops to 1, for example from 2 to 1.
            int current = ByteUtils.parseIntOrZero(countField.getText());
            current--;
            countField.setText(Integer.toString(current));
            plusButton.setVisible(true);
            minusButton.setVisible(current > 1);
        }
    }
}
