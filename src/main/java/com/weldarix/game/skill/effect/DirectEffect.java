/*
 * Launches a Chaser from the caster at the target actor, carrying the inherited direction and
 * range2. With no target actor, perform does nothing.
 */
package com.weldarix.game.skill.effect;

import com.weldarix.c.game.GameStateAccess;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.missile.Chaser;

public final class DirectEffect extends BaseEffect {

   @Override
   public final void perform(GameStateAccess state, int skillLevel, Actor caster, Actor target, int targetX, int targetY) {
      if(target != null) {
         state.getTertiaryList().add(new Chaser(caster, this.direction, this.range2, target));
      }

   }
}
