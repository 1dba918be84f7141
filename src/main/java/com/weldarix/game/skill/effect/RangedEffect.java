/*
 * Base tactic for effects with a reach. canUse compares the squared distance against maxRange
 * squared. The default perform plays TimedEffect 10 on the target actor when one is given. getKind
 * and getPriority both report radius, and getCategory reports hitCount.
 */
package com.weldarix.game.skill.effect;

import com.weldarix.battle.skill.Tactic;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.missile.TimedEffect;

public class RangedEffect extends Tactic {
    protected int radius;
    protected int hitCount;
    protected int maxRange; //射程

    protected boolean ignoreWalls;

    @Override
    public void perform(GameStateAccess state, int skillLevel, Actor caster, Actor target, int targetX, int targetY) {
        if(target != null) {
           state.getTertiaryList().add(new TimedEffect(10, target));
        }
     }

     public final void setIgnoreWalls(boolean ignoreWalls) {
        this.ignoreWalls = ignoreWalls;
     }

     @Override
     public final boolean canUse(Actor actor, int x, int y) {
        int dx = actor.getX() - x;
        int dy = actor.getY() - y;
        // Comparing squares avoids a square root. For example, maxRange 5 accepts offset (3,4), at
        // exactly distance 5, but rejects (4,4), where 32 exceeds 25.
        return dx * dx + dy * dy <= this.maxRange * this.maxRange;
     }

     @Override
     public final boolean isRepeatable() {
        return this.ignoreWalls;
     }

     @Override
     public int getKind() { 
        return this.radius;
     }

     @Override
     public final int getCategory() { 
        return this.hitCount;
     }

     @Override
     public final int getPriority() {
        return this.radius;
     }

     public final void setMaxRange(int maxRange) {
        this.maxRange = maxRange;
     }

     public final void setRadius(int radius) {
        this.radius = radius;
     }

     public final void setHitCount(int hitCount) {
        this.hitCount = hitCount;
     }
}
