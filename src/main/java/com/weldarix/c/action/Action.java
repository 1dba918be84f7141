package com.weldarix.c.action;

/**
 * An action that can be evaluated and saved.
 */
public abstract class Action {
    /**
     * Shared empty action. load fills every slot with it before reading, so after load a slot
     * holds this instead of null.
     */
    public static final Action NONE = new NullAction();

    /**
     * Evaluates the action, based on the current conditions for using it.
     *
     * @param param the parameter for the evaluation
     *
     * @return a byte representing the failure code (0 if action can be taken)
     */
    public abstract byte evaluate(Object param);

    /**
     * Returns a number to represent the type of the action.
     *
     * Possible values for this method in the subclasses are 2 (item action),
     * 1 (config action) and 0 (null action).
     * <p/>
     * These values are used in conditions and statements of other methods, which are not
     * polymorphic.
     *
     * @return a number to represent the type of the action
     *
     */
    public abstract int getWeight();

    /**
     * Converts the action instance to a byte array in order to save it for later usage.
     *
     * @return the action as a byte array
     */
    public abstract byte[] toBytes();

    /**
     * Returns the cost of the action.
     *
     * @return the cost of the action
     */
    public abstract int getCost();

    /**
     * Returns whether the action is available.
     *
     * @return whether the action is available
     */
    public abstract boolean isAvailable();

    /**
     * Returns whether the action is ready.
     *
     * @return whether the action is ready
     */
    public abstract boolean isReady();
}
