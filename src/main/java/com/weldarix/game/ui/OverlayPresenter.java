/*
 * Implements GameController around one root Widget2 and sends it drawing, ticks and input. attach
 * builds the theme's panel and icon styles and adds a SoundSettingScreen, which becomes the root
 * if no view is set yet; later addChild calls nest under that root. Pointer and key handlers go to
 * getTopWidget, which is the root's last child or the root itself, and they return false when
 * nothing is attached. The message-posting, onValue, onEnter and postRegionMessage callbacks do
 * nothing, and setState stops the host loop whatever its argument.
 */
package com.weldarix.game.ui;

import app.ui.Graphics;
import com.weldarix.settings.ui.SoundSettingScreen;
import com.weldarix.render.theme.Theme;
import com.weldarix.media.ui.Widget2;
import com.weldarix.pay.XiaomiChannel;

public final class OverlayPresenter implements GameController {
    /**
     * Root widget; null until setScreen or the first addChild supplies one.
     */
    private Widget2 view;
    private GameHost host;

    public OverlayPresenter(GameHost host) {
        this.host = host;
    }

    @Override // com.weldarix.game.ui.GameController
    public final void draw(Graphics graphics) {
        if (this.view != null) {
            this.view.draw(graphics);
        }
    }

    @Override // com.weldarix.game.ui.GameController
    public final void setScreen(Widget2 frame) {
        // Replaces the root outright, without the blockTouch call that addChild makes on a new
        // root.
        this.view = frame;
    }

    @Override // com.weldarix.game.ui.GameController
    public final void postMessage(String text, int color) {
    }

    @Override // com.weldarix.game.ui.GameController
    public final void postMessageAt(String text, int color, int unused) {
    }

    @Override // com.weldarix.game.ui.GameController
    public final void postRegionMessage(String text, int color, int x, int y, int anchor) {
    }

    @Override // com.weldarix.game.ui.GameController
    public final void addChild(Widget2 widget) {
        // The first widget becomes the root and has blockTouch called on it; every later widget is
        // added as a child of that root.
        if (this.view == null) {
            this.view = widget;
            this.view.blockTouch();
        } else {
            this.view.addChild(widget);
        }
    }

    @Override // com.weldarix.game.ui.GameController
    public final void tick(long elapsed) {
        if (this.view != null) {
            // Only the root's last child is ticked, not the root, so this needs the root to have
            // at least one child whenever a view is set.
            this.view.getLastChild().onTick(elapsed);
        }
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean onPointerPressed(int x, int y) {
        Widget2 view = getTopWidget();
        return view != null ? view.onPointerPressed(x, y) : false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean onPointerReleased(int x, int y) {
        Widget2 view = getTopWidget();
        return view != null ? view.onPointerReleased(x, y) : false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final void attach() {
        // The shared theme styles are built before the settings screen is created and attached.
        Theme.INSTANCE.initPanels();
        Theme.INSTANCE.initIcons();
        XiaomiChannel channel = XiaomiChannel.INSTANCE;
        addChild(new SoundSettingScreen(this));
    }

    @Override // com.weldarix.game.ui.GameController
    public final void onValue(int code) {
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean findChildAt(int x, int y) {
        Widget2 view = getTopWidget();
        // Pointer movement is routed through findChildAt to the top widget's onPointerMoved.
        return view != null ? view.onPointerMoved(x, y) : false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final GameHost getHost() {
        return this.host;
    }

    @Override // com.weldarix.game.ui.GameController
    public final void setState(int arg) {
        XiaomiChannel channel = XiaomiChannel.INSTANCE;
        // The argument is ignored; every call stops the host loop.
        this.host.stopLoop();
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean onKeyPressedAlt(int x, int y) {
        Widget2 view = getTopWidget();
        if (view != null) {
            // The result of findChildAt is dropped, so this reports true whenever a top widget
            // exists.
            view.findChildAt(x, y);
            return true;
        }
        return false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final void onEnter() {
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean onKeyReleased(int x, int y) {
        Widget2 view = getTopWidget();
        if (view != null) {
            return view.onKeyReleased(x, y);
        }
        return false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final void onExit() {
        // Needs a root to be set; removeChild is called on the root itself.
        this.view.removeChild();
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean onKeyPressed(int x, int y) {
        Widget2 view = getTopWidget();
        return view != null ? view.onKeyPressed(x, y) : false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final void closeTopScreen() {
        // Dismisses the root's last child, so a root and at least one child must exist.
        this.view.getLastChild().dismiss();
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean hitTest(int x, int y) {
        Widget2 view = getTopWidget();
        return view != null ? view.hitTest(x, y) : false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final Widget2 getRoot() {
        return this.view;
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean onPointerDragged(int x, int y) {
        Widget2 view = getTopWidget();
        return view != null ? view.onPointerDragged(x, y) : false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final Widget2 getTopWidget() {
        Widget2 view = this.view;
        // With a root that has children the last child is returned; with a childless root the root
        // itself; with no root, null.
        return (view == null || view.getLastChild() == null) ? this.view : this.view.getLastChild();
    }
}
