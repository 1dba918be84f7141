/*
 * Orders RouteFinder's heap around a target unit, and the target itself sorts after everything
 * else. Costs below 14400 come before costs at or above it and, among themselves, go by smaller
 * cost. Within the high group, candidates ahead of the target in its move direction win, then
 * smaller distance, then smaller cost. Unlike DirectRouteComparator, rank is never consulted.
 */
package com.weldarix.pathing;

import com.weldarix.collections.ObjectComparator;
import com.weldarix.c.game.Locatable;
import com.weldarix.game.unit.Unit;

final class RouteComparator implements ObjectComparator {

    final RouteFinder outer;
    final Unit target;

    RouteComparator(RouteFinder outer, Unit target) {
        this.outer = outer;
        this.target = target;
    }

    /**
     * Same test as in DirectRouteComparator: direction 0 means smaller y, 1 larger y, 2 smaller x,
     * anything else larger x; ties are not ahead.
     */
    private boolean isAhead(Locatable other) {
        boolean result = true;
        switch (target.getMoveDirection()) {
            case 0: {
                if (other.getY() >= target.getY()) {
                    result = false;
                }
                break;
            }
            case 1: {
                if (other.getY() <= target.getY()) {
                    result = false;
                }
                break;
            }
            case 2: {
                if (other.getX() >= target.getX()) {
                    result = false;
                }
                break;
            }
            default: {
                if (other.getX() <= target.getX()) {
                    result = false;
                }
                break;
            }
        }
        return result;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int result;
        // Compares by identity, so only the target object itself is pushed back, not an equal one.
        if (o1 == target) {
            result = 1;
        } else if (o2 == target) {
            result = -1;
        } else {
            Rankable a = (Rankable) o1;
            Rankable b = (Rankable) o2;
            int aRank = a.getCost();
            int bRank = b.getCost();
            if (aRank < 14400 && bRank >= 14400) {
                result = -1;
            } else if (aRank >= 14400 && bRank < 14400) {
                result = 1;
            } else if (aRank < 14400 && bRank < 14400) {
                result = RouteFinder.compare(aRank, bRank);
            } else {
                boolean aAhead = isAhead((Locatable) o1);
                boolean bAhead = isAhead((Locatable) o2);
                if (aAhead && !bAhead) {
                    result = -1;
                } else if (bAhead && !aAhead) {
                    result = 1;
                } else if (a.getDistance() < b.getDistance()) {
                    result = -1;
                } else if (a.getDistance() > b.getDistance()) {
                    result = 1;
                } else {
                    result = RouteFinder.compare(aRank, bRank);
                }
            }
        }
        return result;
    }
}
