/*
 * Declares eight callbacks for pointer, key and hit-test events; each takes two ints and reports
 * whether the event was handled.
 */
package com.weldarix.game.state;

public interface InputChecker {
    boolean onPointerDragged(int x, int y);
    boolean onPointerPressed(int x, int y);
    boolean onPointerReleased(int x, int y);
    boolean onKeyReleased(int x, int y);
    boolean findChildAt(int x, int y);
    boolean onKeyPressedAlt(int x, int y);
    boolean hitTest(int x, int y);
    boolean onKeyPressed(int x, int y);
}
