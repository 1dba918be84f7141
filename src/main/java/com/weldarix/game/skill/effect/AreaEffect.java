/*
 * Spawns a batch of missiles from the caster when perform runs. It uses its own setters plus the
 * inherited direction, range2, maxRange and width settings. The skill level picks the missile
 * count from the values table. mode 0 lays the missiles out along a line from the caster toward
 * the target point; any other mode passes mode to AngleTables.buildRotatedPoints for the layout.
 */
package com.weldarix.game.skill.effect;

import com.weldarix.c.util.AngleTables;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.missile.Missile;

public final class AreaEffect extends BaseEffect {

    protected int[] values; 

    protected int mode; 

    protected int spacing; 

    protected int width; 

    protected int height;

    @Override
    public final void perform(GameStateAccess state, int skillLevel, Actor caster, Actor target, int targetX, int targetY) { 
        int count;
        // Levels 1 to values.length read values[level-1]. Level 0 or a level past the end falls
        // back to values[0], so values needs at least one entry. For example, values {2,3,5} at
        // level 4 gives 2 missiles.
        if(skillLevel > 0 && skillLevel <= this.values.length) {
           count = this.values[skillLevel - 1];
        } else {
           count = this.values[0];
        }

        if(this.mode == 0) {
           // The returned array must hold at least 4 * count values for the loop below.
           int[] points = AngleTables.buildLinePoints(caster.getX(), caster.getY(), targetX, targetY, count, caster.getMoveDirection());
  
           // Four values per missile: start x, start y, end x, end y
           for(int index = 0; index < count; ++index) {
              state.getTertiaryList().add(new Missile(caster, this.direction, this.spacing, points[index * 4], points[index * 4 + 1], caster.getMoveDirection(), this.range2, points[index * 4 + 2], points[index * 4 + 3], this.maxRange, this.width, this.height, state));
           }
        } else {
           // This layout gives two numbers per missile, x then y. A null array spawns nothing.
           int[] points = AngleTables.buildRotatedPoints(count, this.mode, this.maxRange, caster.getX(), caster.getY(), targetX, targetY);
           if(points != null) {
              for(int index = 0; index < count; ++index) {
                 state.getTertiaryList().add(new Missile(caster, this.direction, this.spacing, this.range2, points[index * 2], points[index * 2 + 1], this.maxRange, this.width, this.height, state));
              }
           }
        }

     }

     public final void setValues(int[] values) {
        this.values = values;
     }

     public final void setMode(int mode) {
        this.mode = mode;
     }

     public final void setSpacing(int spacing) {
        this.spacing = spacing;
     }

     public final void setWidth(int width) {
        this.width = width;
     }

     public final void setHeight(int height) {
        this.height = height;
     }

}
