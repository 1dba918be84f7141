/*
 * One reward stage: one reward per level, clamped at the last entry, and zero below minLevel.
 * Example: with rewards {10, 20, 30} and minLevel 1, level 0 gives 0 and level 5 gives 30.
 */
package com.weldarix.item;

public final class Stage {

    protected byte index;
    protected short[] rewards;
    public byte minLevel;

    public final byte getIndex() {
        return this.index;
    }

    public final void setIndex(byte index) {
        this.index = index;
    }

    public final short getReward(int level) {
        if (level < this.minLevel) {
            return 0;
        } else if (level >= this.rewards.length) {
            return this.rewards[this.rewards.length - 1];
        } else {
            return this.rewards[level];
        }
    }

    public final void setRewards(short[] rewards) {
        this.rewards = rewards;
    }
}
