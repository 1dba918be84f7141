package com.weldarix.game.unit.action;

import com.weldarix.game.core.GameObject;

/**
 * 访问者
 */
public  interface Visitor {

    /**
     * Called with each object that the enclosing action selects.
     */
    void accept(GameObject target);
}
