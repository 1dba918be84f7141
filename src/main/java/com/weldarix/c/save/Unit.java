/*
 * Named entry with count, level, score and a status flag.
 */
package com.weldarix.c.save;

public final class Unit {

    /** 是否激活 */
    public boolean isActive() {
        // New units start inactive, since status defaults to 2.
        return status == 1;
    }

    public String name;

    public int count;
    public int level;
    public int score;

    /** 状态，1 表示激活 */
    public int status = 2;
}
