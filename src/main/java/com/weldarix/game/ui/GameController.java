package com.weldarix.game.ui;

import com.weldarix.game.state.InputChecker;
import com.weldarix.game.state.ValueListener;
import com.weldarix.media.ui.Widget2;

import app.ui.Graphics;

/**
 * A world the screen ticks and draws each frame. It is attached on setWorld and receives gestures
 * as the hit checker.
 */
public interface GameController extends ValueListener, InputChecker {
    void draw(Graphics graphics);

    void addChild(Widget2 widget);

    void postMessage(String text, int color);

    void postMessageAt(String text, int color, int unused);

    void postRegionMessage(String text, int color, int x, int y, int anchor);

    void setScreen(Widget2 widget);

    void tick(long j);

    void attach();

    GameHost getHost();

    void setState(int i);

    void onEnter();

    void onExit();

    void closeTopScreen();

    Widget2 getRoot();

    Widget2 getTopWidget();

    /** The screen width; the root view keeps it under getMaxHeight (the two names are swapped). */
    static int getScreenWidth() {
        return Widget2.getRootView().getMaxHeight();
    }

    /** The screen height, kept under getMaxWidth. */
    static int getScreenHeight() {
        return Widget2.getRootView().getMaxWidth();
    }
}
