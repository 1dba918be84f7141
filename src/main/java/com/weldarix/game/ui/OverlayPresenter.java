package com.weldarix.game.ui;

import app.ui.Graphics;
import com.weldarix.settings.ui.SoundSettingScreen;
import com.weldarix.render.theme.Theme;
import com.weldarix.media.ui.Widget2;
import com.weldarix.pay.PayChannel;

public final class OverlayPresenter implements GameController {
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
    public final void setView(Widget2 frame) {
        this.view = frame;
    }

    @Override // com.weldarix.game.ui.GameController
    public final void showText(String text, int length) {
    }

    @Override // com.weldarix.game.ui.GameController
    public final void postNotice(String message, int anchorX, int anchorY) {
    }

    @Override // com.weldarix.game.ui.GameController
    public final void spawnParticle(String text, int fontSize, int x, int y, int duration) {
    }

    @Override // com.weldarix.game.ui.GameController
    public final void pushView(Widget2 widget) {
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
            this.view.getLastChild().onTick(elapsed);
        }
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean onPointerPressed(int x, int y) {
        Widget2 view = getActiveView();
        return view != null ? view.onPointerPressed(x, y) : false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean onPointerReleased(int x, int y) {
        Widget2 view = getActiveView();
        return view != null ? view.onPointerReleased(x, y) : false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final void open() {
        Theme.INSTANCE.initPanels();
        Theme.INSTANCE.initIcons();
        PayChannel channel = PayChannel.INSTANCE;
        pushView(new SoundSettingScreen(this));
    }

    @Override // com.weldarix.game.ui.GameController
    public final void onKeyDown(int code) {
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean onPointerMoved(int x, int y) {
        Widget2 view = getActiveView();
        return view != null ? view.onPointerMoved(x, y) : false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final GameHost getHost() {
        return this.host;
    }

    @Override // com.weldarix.game.ui.GameController
    public final void onBack(int arg) {
        PayChannel channel = PayChannel.INSTANCE;
        this.host.onBack();
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean hoverAt(int x, int y) {
        Widget2 view = getActiveView();
        if (view != null) {
            view.findChildAt(x, y);
            return true;
        }
        return false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final void onResume() {
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean isHovering(int x, int y) {
        Widget2 view = getActiveView();
        if (view != null) {
            return view.isHovering(x, y);
        }
        return false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final void removeView() {
        this.view.removeChild();
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean onKeyPressed(int x, int y) {
        Widget2 view = getActiveView();
        return view != null ? view.onKeyPressed(x, y) : false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final void dismiss() {
        this.view.getLastChild().dismiss();
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean hitTest(int x, int y) {
        Widget2 view = getActiveView();
        return view != null ? view.hitTest(x, y) : false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final Widget2 getView() {
        return this.view;
    }

    @Override // com.weldarix.game.ui.GameController
    public final boolean onPointerDragged(int x, int y) {
        Widget2 view = getActiveView();
        return view != null ? view.onPointerDragged(x, y) : false;
    }

    @Override // com.weldarix.game.ui.GameController
    public final Widget2 getActiveView() {
        Widget2 view = this.view;
        return (view == null || view.getLastChild() == null) ? this.view : this.view.getLastChild();
    }
}
