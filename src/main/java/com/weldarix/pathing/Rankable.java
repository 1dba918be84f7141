/*
 * Values the route comparators read: cost, rank and distance of a candidate.
 */
package com.weldarix.pathing;

public interface Rankable {

    int getRank();

    int getCost();

    int getDistance();
}
