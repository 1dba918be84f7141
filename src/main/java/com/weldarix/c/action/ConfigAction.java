package com.weldarix.c.action;

import com.weldarix.battle.skill.Invocation;
import com.weldarix.battle.skill.SkillInfo;
import com.weldarix.battle.skill.SkillSlots;
import com.weldarix.battle.skill.Tactic;
import com.weldarix.battle.skill.TrackedAction;
import com.weldarix.c.game.GameState;
import com.weldarix.c.geometry.Point;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.pathing.TargetSelector;
import com.weldarix.game.unit.Actor;

/**
 * Action that uses a skill of the player.
 */
public class ConfigAction extends Action {
    /** The skill information of the action. */
    protected SkillInfo config;

    /**
     * Constructor of class <code>ConfigAction</code>.
     *
     * @param config the skill data of the action
     */
    public ConfigAction(SkillInfo config) {
        this.config = config;
    }

    /**
     * Evaluates the action based on the current conditions for using it.
     *
     * @param evaluator the parameter for the evaluation (unused)
     *
     * @return a byte representing the failure code (0 if action can be taken)
     */
    @Override
    public byte evaluate(Object evaluator) {
        // Obtain the skill and action needed info
        Tactic skillTactic = SkillSlots.instance.get(config.getSkillLevel());
        GameState context = GameState.INSTANCE;
        TargetSelector targetLookup = context.getHud();
        // State code 0 means the skill may be used and goes on to aiming. Codes 1 and 2 only allow
        // a target switch, and any other code passes through unchanged.
        byte byte0 = evaluateState();

        // Evaluate the action
        switch (byte0) {
            case 0:
                // Priority selects the aiming mode: 0 is self-centred, 1 aims at a point resolved
                // by the tactic, and 2 aims at an actor. Unknown priorities give -1.
                switch (skillTactic.getPriority()) {
                    case 0:
                        byte0 = evaluateSelf(false);
                        break;

                    case 1:
                        Point position = skillTactic.resolveTarget(context, targetLookup);
                        if (position == null) {
                            byte0 = 7; // no possible target found
                        } else {
                            byte0 = evaluateRange(position.x, position.y, false);
                        }

                        break;

                    case 2:
                        Actor nextTarget = skillTactic.selectTarget(context, targetLookup);
                        if (nextTarget == null) {
                            byte0 = 7; // no possible target found
                        } else {
                            byte0 = evaluateTarget(nextTarget, false);
                        }

                        break;

                    default:
                        byte0 = -1;
                }

                break;

            case 1:
            case 2:
                // For repeatable tactics, a blocked use still moves the selection to the tactic's
                // chosen actor when claimTarget returns 1. The returned code stays 1 or 2.
                if (skillTactic.isRepeatable()) {
                    // Try to switch to the selected target
                    Actor nextTarget = skillTactic.selectTarget(context, targetLookup);
                    if (nextTarget != null) {
                        Navigator player = context.getPlayer();
                        if (player.resolveHit(nextTarget, context) == 1) {
                            // Change the target
                            targetLookup.setTarget(nextTarget);
                            // The HUD and the tracker are updated together so that both point at
                            // the same actor.
                            player.tracker.target = nextTarget;
                        }
                    }
                }
                break;

            default:
                // do nothing
        }

        return byte0;
    }

    /**
     * Evaluates if an self-centered action can be taken.
     *
     * @param onlyEvaluate true when called from a check action
     *
     * @return a byte representing the failure code (0 if action can be taken)
     */
    protected final byte evaluateSelf(boolean onlyEvaluate) {
        byte byte0 = 0;
        Navigator player = GameState.INSTANCE.getPlayer();
        Tactic skillTactic = SkillSlots.instance.get(config.getSkillLevel());
        // moveType is the route's index for the tactic's state. It picks the byte passed on from
        // the player's byte array.
        int moveType = player.route.indexOfEntry(skillTactic.getState());
        TrackedAction moveAction = (TrackedAction) player.getRenderer();

        // When the tracked action is not ready, the request is stored with kind 2 (self) and 0 is
        // returned. A newer request replaces any pending one.
        if (moveAction.isReady(GameState.INSTANCE)) {
            // Taking action immediately if possible
            byte0 = moveAction.startAtSelf(skillTactic, player.getDetails()[moveType],
                                           onlyEvaluate, GameState.INSTANCE);
        } else {
            // Setting the pending request otherwise
            player.pendingRequest = new Invocation(2, skillTactic,
                    player.getDetails()[moveType], null, 0, 0, onlyEvaluate);
        }

        return byte0;
    }

    /**
     * Evaluates if an ranged-range action can be taken.
     *
     * @param targetX the x-coordinate of the point where the action is aimed
     * @param targetY the y-coordinate of the point where the action is aimed
     * @param onlyEvaluate true when called from a check action
     *
     * @return a byte representing the failure code (0 if action can be taken)
     */
    protected final byte evaluateRange(int targetX, int targetY, boolean onlyEvaluate) {
        Navigator player = GameState.INSTANCE.getPlayer();
        Tactic skillTactic = SkillSlots.instance.get(config.getSkillLevel());
        int moveType = player.route.indexOfEntry(skillTactic.getState());
        TrackedAction moveAction = (TrackedAction) player.getRenderer();

        byte byte0;
        // A deferred request uses kind 1 and carries the aim point. 0 is returned while it waits.
        if (moveAction.isReady(GameState.INSTANCE)) {
            // Taking action immediately if possible
            byte0 = moveAction.start(skillTactic, player.getDetails()[moveType],
                                     targetX, targetY, onlyEvaluate, GameState.INSTANCE);
        } else {
            // Setting the pending request otherwise
            player.pendingRequest = new Invocation(1, skillTactic,
                    player.getDetails()[moveType], null, targetX, targetY, onlyEvaluate);
            byte0 = 0;
        }

        return byte0;
    }

    /**
     * Evaluates if an action can be taken against a certain actor instance.
     *
     * @param target the target of the action
     * @param onlyEvaluate true when called from a check action
     *
     * @return a byte representing the failure code (0 if action can be taken)
     */
    protected final byte evaluateTarget(Actor target, boolean onlyEvaluate) {
        byte byte0 = 0;
        GameState context = GameState.INSTANCE;
        Navigator player = context.getPlayer();
        Tactic skillTactic = SkillSlots.instance.get(config.getSkillLevel());
        int moveType = player.route.indexOfEntry(skillTactic.getState());

        // Change the target
        if (skillTactic.isRepeatable() && target instanceof Actor
                && player.resolveHit(target, context) == 1) {
            context.getHud().setTarget(target);
            player.tracker.target = target;
        }

        // Attempt to take action immediately, or set the pending action otherwise
        TrackedAction moveAction = (TrackedAction) player.getRenderer();

        // A deferred request uses kind 0 and keeps both the actor and its position at the time of
        // this call.
        if (moveAction.isReady(context)) {
            // Taking action immediately if possible
            byte0 = moveAction.startAtTarget(skillTactic, player.getDetails()[moveType], target,
                                             onlyEvaluate, context);
        } else {
            // Setting the pending request otherwise
            player.pendingRequest = new Invocation(0, skillTactic,
                    player.getDetails()[moveType], target,
                    target.getX(), target.getY(), onlyEvaluate);
        }

        return byte0;
    }

    /**
     * Returns a number to represent the type of the action.
     *
     * @return the number of the config action (1)
     */
    @Override
    public final int getWeight() {
        return 1;
    }

    /**
     * Converts the action instance to a byte array in order to save it for later usage.
     *
     * @return the action as a byte array
     */
    @Override
    public final byte[] toBytes() {
        Tactic skillTactic = SkillSlots.instance.get(config.getSkillLevel());
        // Stored as tag 1 plus the tactic state, high byte first, matching readShort and findEntry
        // in load. Only the low 16 bits are kept. Example: state 0x0123 gives {1, 0x01, 0x23}.
        return new byte[] {1, // config action
                           (byte) ((skillTactic.getState() & 0xff00) >> 8),
                           (byte) (skillTactic.getState() & 0xff)
                          };
    }

    /**
     * Returns the cost of the action.
     *
     * @return the cost of the action
     */
    @Override
    public final int getCost() {
        int percent = 100;
        Tactic skillTactic = SkillSlots.instance.get(config.getSkillLevel());
        com.weldarix.battle.skill.Action moveAction = GameState.INSTANCE.getPlayer().getRenderer();

        // The cost stays 100 unless canAct reports that the tactic is tracked.
        if (moveAction.canAct(GameState.INSTANCE, skillTactic)) {
            // Get the cooldown for the move
            long[] cooldown = moveAction.getRecord(skillTactic);
            // cooldown[0] and cooldown[1] serve as start and end. elapsed is the full span, and
            // cooldown[1] minus the current time is the time left.
            long elapsed = cooldown[1] - cooldown[0];
            // Example: with a span of 1000 and 250 left, this gives 100 - 25 = 75, and squaring
            // turns it into 75 * 75 / 100 = 56. The value therefore rises slowly at first and
            // quickly near the end.
            percent = (100 - (int) ((cooldown[1] - GameState.INSTANCE.getElapsedTime()) * percent
                    / elapsed));
            percent = percent * percent / 100;
        }

        return percent;
    }

    /**
     * Returns whether the action is available.
     *
     * @return whether the action is available
     */
    @Override
    public final boolean isAvailable() {
        Navigator player = GameState.INSTANCE.getPlayer();
        // Available only while the player's cost entry for this skill level is positive.
        return (player.getCostAt(config.getSkillLevel()) > 0);
    }

    /**
     * Returns whether the action is ready.
     *
     * @return whether the action is ready
     */
    @Override
    public final boolean isReady() {
        Navigator player = GameState.INSTANCE.getPlayer();
        Tactic skillTactic = SkillSlots.instance.get(config.getSkillLevel());
        // Ready when the player's energy covers the tactic's damage value for this player. Equal
        // values count as ready.
        return player.getMana() >= skillTactic.getDamage(player);
    }

    /**
     * Returns the skill information of the action.
     *
     * @return the skill information of the action
     */
    public final SkillInfo getConfig() {
        return config;
    }

    /**
     * Evaluates the state of the skill.
     *
     * @return a byte representing the failure code (0 if action can be taken)
     */
    protected final byte evaluateState() {
        Navigator player = GameState.INSTANCE.getPlayer();
        Tactic skillTactic = SkillSlots.instance.get(config.getSkillLevel());
        // The cost entry for the skill level goes to checkUse as the energy level. The result code
        // drives the switch in evaluate.
        int energyLevel = player.getCostAt(config.getSkillLevel());
        TrackedAction moveAction = (TrackedAction) player.getRenderer();

        return moveAction.checkUse(GameState.INSTANCE, skillTactic, energyLevel);
    }
}
