package com.weldarix.pathing;

import com.weldarix.item.Backpack;
import com.weldarix.c.navigation.Navigator;

public final class ResourceCost {

    public byte kind;
    public byte level;
    public byte flagBits;
    public int limit;
    public int[] ids;
    public byte[] amounts;
    public int maxRange;

    /**
     * How many times this cost can be paid. It is the smallest of getHealth() / limit (skipped
     * when limit <= 0) and each article count / amount. Ten articles at amount 3 allow 3. It stops
     * at the first zero.
     */
    public final int maxAffordable(Navigator navigator) {
        int result = 0;
        Backpack inventory = navigator.stepPath;

        int castCapacity = Integer.MAX_VALUE;
        if (this.limit > 0) {
            castCapacity = navigator.getHealth() / this.limit;
        }

        for (int i = 0; i < this.ids.length; i++) {
            int available = inventory.countArticle(this.ids[i]);
            castCapacity = Math.min(castCapacity, available / this.amounts[i]);
            if (castCapacity == 0) {
                return result;
            }
        }
        result = castCapacity;

        return result;
    }
}
