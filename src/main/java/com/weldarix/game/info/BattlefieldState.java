package com.weldarix.game.info;

/**
 * One player's row of the battlefield scoreboard, read from BATTLEFIELD_STATE_RES in wire order.
 */
public final class BattlefieldState {
    public int id;
    public String name;
    /** Camp: 1 red, 2 blue. */
    public byte side;
    /** The role type the badge icon shows (0 to 2). */
    public byte status;
    public int killCount;
    public int deathCount;
    /** The four stats a battlefield category (1 to 4) shows in its column, in that order. */
    public int assistCount;
    public int honor;
    public int rank;
    public int reward;
    public int score;
}
