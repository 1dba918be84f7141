/*
 * Full-screen world map showing a MinimapPanel, titled with the current world's label. refreshMap
 * rebuilds the panel and sets needsRedraw. onTick then centres the body on the player every tick
 * until a pointer press handled by the dialog clears that flag. The primary button closes the
 * screen and the secondary button opens ReturnCloseScreen.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.shop.ui.MinimapPanel;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;

public final class WorldMapScreen extends BaseDialog implements PositionCallback {

    private MinimapPanel mapView;
    /**
     * Set by refreshMap and cleared by a handled pointer press. While it is true, onTick recentres
     * on every tick.
     */
    private boolean needsRedraw;
    private GameController host;

    public WorldMapScreen(GameController host) {
        super(GameState.INSTANCE.getWorld().label, GameController.getScreenWidth(), GameController.getScreenHeight());
        this.host = host;
        Widget2 top = host.getTopWidget();
        if (top != null && !"".equals(top.getTitle())) {
            addPrimaryButton(top.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        addSecondaryButton("世界地图", this);

        WidgetContainer content = getBody();
        content.setLayoutManager(new LinearAlgorithm(0));
        content.setContentLayout(Theme.INSTANCE.hintIconStyle);
        content.setFooterLayout(Theme.INSTANCE.hintTextStyle);

        refreshMap();
    }

    /**
     * This can be called again after a world change. It updates the title, replaces the body's
     * children with one new map panel and resumes auto-centring.
     */
    public final void refreshMap() {
        titleLabel.setText(GameState.INSTANCE.getWorld().label);
        WidgetContainer content = getBody();
        content.clearChildren();

        mapView = new MinimapPanel(Theme.INSTANCE.loadingStyle);
        content.addChild(mapView);
        needsRedraw = true;
    }

    @Override
    public final void onTick(long tickTime) {
        super.onTick(tickTime);
        // keep the map centred on the player until the user touches it
        if (needsRedraw && getBody().getInnerWidth() > 0) {
            int scale = mapView.scale;
            Navigator player = GameState.INSTANCE.getPlayer();
            getBody().scrollToCenter(player.getX() / scale, player.getY() / scale);
        }
    }

    @Override
    public final void placeItem(Widget source, int event) {
        if (source == primaryButton) {
            host.closeTopScreen();
        } else if (source == secondaryButton) {
            host.addChild(new ReturnCloseScreen(host));
        }
    }

    @Override
    public final boolean onPointerPressed(int x, int y) {
        // Auto-centring stops only when the superclass consumes the press. Unhandled presses leave
        // it on.
        if (super.onPointerPressed(x, y)) {
            needsRedraw = false;
            return true;
        }
        return false;
    }

}
