/*
 * Handles picking up a monster's loot: it either opens the dropped-items dialog for that corpse or
 * posts a notice through the controller.
 */
package com.weldarix.game.ui;

import com.weldarix.c.game.GameState;
import com.weldarix.game.unit.TextFieldBase;
import com.weldarix.game.unit.action.Action;
import com.weldarix.assistant.menu.DroppedItemsDialog;

final class LootPickupAction implements Action {
    final GameController2 controller;
    final TextFieldBase npc;

    LootPickupAction(GameController2 controller, TextFieldBase npc) {
        this.controller = controller;
        this.npc = npc;
    }

    @Override
    public final void run() {
        // The corpse must still be in the secondary list by entity id, and a byte value of 0 is
        // taken to mean nothing is left to pick up.
        if (!GameState.INSTANCE.getSecondaryList().containsId(this.npc.getEntityId())) {
            this.controller.postMessageAt("怪物尸体已消失", 16777113, 0);
        } else if (this.npc.getByteValue() == 0) {
            this.controller.postMessageAt("掉落物品已被拾取", 16777113, 0);
        } else {
            this.controller.setScreen(new DroppedItemsDialog(this.controller, this.npc));
        }
    }
}
