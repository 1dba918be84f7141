/*
 * Ranged effect whose perform passes the target actor, the target point and the configured
 * effectId to the inherited playEffect. getKind reports its own kind field instead of radius.
 */
package com.weldarix.game.skill.effect;

import com.weldarix.c.game.GameStateAccess;
import com.weldarix.game.unit.Actor;

public final class TargetedEffect extends RangedEffect {

    protected int kind;

    protected int effectId;

    @Override
    public final void perform(GameStateAccess state, int skillLevel, Actor caster, Actor target, int targetX, int targetY) {
        playEffect(state, target, targetX, targetY, this.effectId);
    }

    @Override
    public final int getKind() {
        return this.kind;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final void setEffectId(int effectId) {
        this.effectId = effectId;
    }
}
