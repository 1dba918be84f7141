/*
 * Shows a centred dialog two thirds of the screen wide. An icon sits on the left, and one
 * StatusBar per entry of the player's routeSegments is stacked in a single column on the right.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.StatusBar;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.FlowAlgorithm;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.core.account.AccountInfo;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;

/**
 * 功勋信息面板：为每一项功勋显示一个状态条
 */
public final class MeritPanel extends BaseDialog {
    /** 构造功勋面板 */
    public MeritPanel() {
        // The width is computed as width / 3 shifted left by one, so an 800-pixel screen gives 266
        // << 1 = 532.
        super("功勋信息", GameController.getScreenWidth() / 3 << 1, GameController.getScreenHeight());
        this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        WidgetContainer body = this.getBody();
        body.setLayoutManager(new FlowAlgorithm());
        Label titleLabel = new Label(Theme.INSTANCE.selectedTileStyle, ImageCache.INSTANCE.getJet(16, false), 0);
        body.addChild(titleLabel);
        WidgetContainer progressArea = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        // The column takes the inner width left after the icon label, so the two sit side by side
        // in the flow layout, and it takes the body's full inner height.
        progressArea.setWidth(body.getInnerWidth() - titleLabel.getWidth());
        progressArea.setHeight(body.getInnerHeight());
        progressArea.setLayoutManager(new GridAlgorithm(1));
        body.addChild(progressArea);
        Navigator player = GameState.INSTANCE.getPlayer();
        AccountInfo[] segments = player.routeSegments;
        for (int i = 0; i < segments.length; i++) {
            StatusBar bar = new StatusBar(player, 6, i);
            CellParams cp = new CellParams();
            cp.horizontalAlign = 3;
            bar.setSkin(cp);
            progressArea.addChild(bar);
        }
    }
}
