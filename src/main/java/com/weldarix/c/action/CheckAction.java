package com.weldarix.c.action;

import com.weldarix.battle.skill.SkillInfo;
import com.weldarix.battle.skill.SkillSlots;
import com.weldarix.battle.skill.Tactic;
import com.weldarix.c.game.GameState;
import com.weldarix.game.unit.Actor;

/**
 * Skill action evaluated at a given position.
 */
public final class CheckAction extends ConfigAction {
    /**
     * Constructor of class <code>CheckAction</code>.
     *
     * @param config the skill info
     */
    public CheckAction(SkillInfo config) {
        super(config);
    }

    /**
     * Evaluates the action according to the current conditions for using it.
     *
     * @param unusedTarget the target position {x, y}
     *
     * @return a byte representing the failure code (0 if action can be taken)
     */
    @Override
    public byte evaluate(Object unusedTarget) {
        // The parameter must be an int array {x, y}. Any other type fails this cast before
        // evaluation starts.
        int[] targetPosition = (int[]) unusedTarget;
        byte byte0 = evaluateState();

        // Aiming checks run only when the state evaluation reports 0. Other codes are returned
        // unchanged.
        if (byte0 == 0) {
            // Retrieve the skill module associated to the skill
            Tactic skillTactic = SkillSlots.instance.get(config.getSkillLevel());

            // Evaluate the action according to the module information
            switch (skillTactic.getPriority()) {
                case 0:
                    byte0 = evaluateSelf(true);
                    break;
                case 1:
                    byte0 = evaluateRange(targetPosition[0], targetPosition[1], true);
                    break;
                case 2:
                    // Tactic category 1 searches with category 0. Every other category searches
                    // with 1.
                    int category = skillTactic.getCategory() == 1 ? 0 : 1;
                    com.weldarix.c.game.Actor target = GameState.INSTANCE.getHud().findTarget(
                            GameState.INSTANCE, targetPosition[0], targetPosition[1], category);
                    if (target == null) {
                        // 7 is the no-target code, the same one ConfigAction uses.
                        byte0 = 7;
                    } else {
                        byte0 = evaluateTarget((Actor) target, true);
                    }
            }
        }

        return byte0;
    }
}
