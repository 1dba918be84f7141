/*
 * Base handler bound to an owning unit; resolve returns 0 unless overridden, and subclasses read
 * per-key values from results.
 */
package com.weldarix.item;

import com.weldarix.c.game.GameStateAccess;
import com.weldarix.game.unit.Unit;

import java.util.Hashtable;

public class ActionHandler {

    protected Unit owner;
    public Hashtable results = new Hashtable();

    public ActionHandler(Unit owner) {
        this.owner = owner;
    }

    public byte resolve(Slot slot, GameStateAccess state) {
        return 0;
    }
}
