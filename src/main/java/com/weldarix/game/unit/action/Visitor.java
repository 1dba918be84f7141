/*
 * Callback that receives one actor; the actions in this package call it with actors they bound or
 * looked up.
 */
package com.weldarix.game.unit.action;

import com.weldarix.c.game.Actor;

/**
 * 访问者
 */
public  interface Visitor {

    void accept(Actor target);
}
