package com.weldarix.c.action;

/**
 * Empty action.
 */
final class NullAction extends Action {
    /**
     * @param evaluateSlot the parameter for the evaluation
     *
     * @return a byte representing the failure code (0 if action can be taken)
     */
    @Override
    public final byte evaluate(Object evaluateSlot) {
        // Always reports success, so an empty slot never counts as a failed use.
        return 0;
    }

    /**
     * @return a number to represent the type of the action
     */
    @Override
    public final int getWeight() {
        return 0;
    }

    /**
     * @return the action as a byte array
     */
    @Override
    public final byte[] toBytes() {
        // A single tag byte 0. load reads only the tag for it, and any unknown tag also maps back
        // to NONE.
        return new byte[] {0};
    }

    /**
     * @return the null cost of the action
     */
    @Override
    public final int getCost() {
        // Fixed at 100, the same value ConfigAction.getCost returns when canAct is false.
        return 100;
    }

    /**
     * @return whether the null action is available (always <code>true</code>)
     */
    @Override
    public final boolean isAvailable() {
        return true;
    }

    /**
     * @return whether the null action is ready (always <code>true</code>)
     */
    @Override
    public final boolean isReady() {
        return true;
    }
}
