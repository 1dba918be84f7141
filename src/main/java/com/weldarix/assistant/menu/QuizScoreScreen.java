/*
 * Shows a centered quiz result: the score as correct over total, one locked reward item slot, and
 * the silver and experience rewards as grouped numbers with icons. Tapping the reward slot opens
 * an item info popup when the slot is not empty.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.resource.IconCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.item.Slot;

/**
 * 功能：显示答题成绩
 */

public final class QuizScoreScreen extends BaseDialog implements PositionCallback {

    private GameController game;

    public QuizScoreScreen(GameController game, int totalQuestions, int correctAnswers,
                           int exp, int silver, int articleUub) {
        // Half the screen in both directions, centered on the screen.
        super("问答成绩", GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.game = game;

        WidgetContainer body = getBody();
        // Three columns: each title or slot takes one column and its value the other two; the slot
        // spans two rows, so the silver and experience labels sit beside it.
        body.setLayoutManager(new GridAlgorithm(3));

        // 正确率
        Label label = new Label(Theme.INSTANCE.selectedTileStyle, "最终成绩");
        body.addChild(label);

        // For example 7 correct of 10 shows 7 / 10 in green.
        label = new Label(Theme.INSTANCE.styleWithColor(0x00FF00), correctAnswers + " / " + totalQuestions);
        CellParams cellParams = new CellParams();
        cellParams.colSpan = 2;
        cellParams.horizontalAlign = 3;
        label.setSkin(cellParams);
        body.addChild(label);

        // 物品
        Slot target = new Slot();
        // articleUub is used as the reward's article id; the slot exists only for display here, so
        // it is locked and holds a count of 1.
        target.articleId = articleUub;
        target.locked = true;
        target.count = 1;
        TargetWidget targetWidget = new TargetWidget(Theme.INSTANCE.okButtonStyle,
                target, new ItemSlotView(1));
        targetWidget.listener = this;
        cellParams = new CellParams();
        cellParams.rowSpan = 2;
        targetWidget.setSkin(cellParams);
        body.addChild(targetWidget);

        // 银
        String text = TextFormat.formatGrouped(silver);
        TextFont theme = Theme.INSTANCE.defaultPadding.copy() ;
        theme.setColor(0xFFFF00);
        label = new Label(new Style(new Transform[] {new ImageDrawable(IconCache.INSTANCE.getUubIcon(2))}, new TextFont[] {theme}), text);
        cellParams = new CellParams();
        cellParams.colSpan = 2;
        cellParams.horizontalAlign = 0;
        label.setSkin(cellParams);
        body.addChild(label);

        // 经验
        text = TextFormat.formatGrouped(exp);
        theme = Theme.INSTANCE.defaultPadding.copy();
        theme.setColor(0xFF00FF);
        label = new Label(new Style(new Transform[] {new ImageDrawable(IconCache.INSTANCE.getUubIcon(4))}, new TextFont[] {theme}), text);
        cellParams = new CellParams();
        cellParams.colSpan = 2;
        cellParams.horizontalAlign = 0;
        label.setSkin(cellParams);
        body.addChild(label);

    }

    @Override
    public final void placeItem(Widget target, int listCursor) {
        if (target instanceof TargetWidget) {
            Slot slot = ((TargetWidget)target).getTarget();
            if (!slot.isEmpty()) {
                game.addChild(new ItemInfoPopup(slot));
            }
        }
    }
}
