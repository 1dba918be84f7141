/*
 * Adds a direction byte and a second range to RangedEffect, for subclasses to pass to the missiles
 * they create. Its own perform does nothing.
 */
package com.weldarix.game.skill.effect;

import com.weldarix.c.game.GameStateAccess;
import com.weldarix.game.unit.Actor;

public class BaseEffect extends RangedEffect {


	protected byte direction;

	protected int range2;

    

	public final void setDirection(byte direction) {

		this.direction = direction;

	}


	@Override
	public void perform(GameStateAccess state, int skillLevel, Actor caster, Actor target, int targetX, int targetY) {

	}

	public final void setRange2(int range2) {
        this.range2 = range2;
    }

}
