/*
 * A trade dialog titled with the other party's label that stacks two SellPanels vertically: the
 * one created with id 1 on top and the one created with id 0 below. refreshPanel lets callers
 * refresh one side using the same 0 or 1 id. Any other id does nothing.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.util.StringReplacer;
import com.weldarix.game.ui.GameController;
import com.weldarix.game.unit.ControlBase;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.shop.ui.SellPanel;
import com.weldarix.ui.widget.BaseDialog;

public final class PlayerTradeDialog extends BaseDialog {
    private SellPanel otherPanel;
    private SellPanel ownPanel;

    public PlayerTradeDialog(GameController root, ControlBase shop) {
        // Width is a third of the screen width doubled, so an 800-pixel screen gives 266 << 1 =
        // 532. Height is the screen height minus 32.
        super(StringReplacer.fillPlaceholder("与'${0}'交易", shop.getLabel()), GameController.getScreenWidth() / 3 << 1, GameController.getScreenHeight() - 32);
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.partial = false;
        WidgetContainer body = getBody();
        body.setLayoutManager(new LinearAlgorithm(1));
        this.otherPanel = new SellPanel(root, 1);
        body.addChild(this.otherPanel);
        this.ownPanel = new SellPanel(root, 0);
        body.addChild(this.ownPanel);
    }

    /**
     * Id 0 refreshes the panel created with 0, and id 1 refreshes the panel created with 1.
     */
    public final void refreshPanel(int panelId) {
        if (panelId == 0) {
            this.ownPanel.refresh();
        } else if (panelId == 1) {
            this.otherPanel.refresh();
        }
    }
}
