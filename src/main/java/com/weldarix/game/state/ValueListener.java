/*
 * Callback that receives one int value.
 */
package com.weldarix.game.state;

public interface ValueListener {
    void onValue(int v);
}
