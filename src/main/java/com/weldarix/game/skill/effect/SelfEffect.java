/*
 * Tactic that always acts on the caster. canUse accepts any position. perform plays the
 * TimedEffect numbered by the stored target field on the caster and ignores the target actor and
 * target point. A negative stored value plays nothing.
 */
package com.weldarix.game.skill.effect;

import com.weldarix.battle.skill.Tactic;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.missile.TimedEffect;

public final class SelfEffect extends Tactic {

   private int target;

   @Override
   public final void perform(GameStateAccess state, int skillLevel, Actor caster, Actor target, int targetX, int targetY) {
      if(this.target >= 0) {
         state.getTertiaryList().add(new TimedEffect(this.target, caster));
      }

   }

   @Override
   public final boolean canUse(Actor actor, int x, int y) {
      return true;
   }

   @Override
   public final int getKind() {
      return 0;
   }

   @Override
   public final int getCategory() {
      return 1;
   }

   @Override
   public final int getPriority() {
      return 0;
   }

   public final void setTarget(int target) {
      this.target = target;
   }
}
