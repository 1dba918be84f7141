/*
 * Orders route candidates for DirectRouteFinder's heap around a target unit: costs below 14400
 * come before costs at or above it. Within the low group, smaller distance wins, then smaller
 * cost. Within the high group, candidates ahead of the target in its move direction win, then
 * smaller rank, smaller distance and smaller cost.
 */
package com.weldarix.pathing;

import com.weldarix.collections.ObjectComparator;
import com.weldarix.c.game.Locatable;
import com.weldarix.game.unit.Unit;

final class DirectRouteComparator implements ObjectComparator {

    final DirectRouteFinder outer;
    final Unit target;

    DirectRouteComparator(DirectRouteFinder outer, Unit target) {
        this.outer = outer;
        this.target = target;
    }

    /**
     * Direction 0 counts smaller y as ahead, 1 larger y, 2 smaller x, and every other value larger
     * x. Equal coordinates are never ahead, so with direction 0 and target y 50, y 40 is ahead and
     * y 50 is not.
     */
    private boolean isAhead(Locatable other) {
        boolean result = true;
        switch (target.getMoveDirection()) {
            case 0: {
                if (other.getY() >= target.getY()) result = false;
                break;
            }
            case 1: {
                if (other.getY() <= target.getY()) result = false;
                break;
            }
            case 2: {
                if (other.getX() >= target.getX()) result = false;
                break;
            }
            default: {
                if (other.getX() <= target.getX()) result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Each element must be both Rankable and Locatable, since the high-cost case casts it to
        // both.
        Rankable a = (Rankable) o1;
        Rankable b = (Rankable) o2;

        int aRank = a.getCost();
        int bRank = b.getCost();
        if (aRank < 14400 && bRank >= 14400) {
            return -1;
        } else if (aRank >= 14400 && bRank < 14400) {
            return 1;
        } else {
            if (aRank >= 14400 && bRank >= 14400) {
                boolean aAhead = this.isAhead((Locatable) o1);
                boolean bAhead = this.isAhead((Locatable) o2);
                if (aAhead && !bAhead) {
                    return -1;
                } else if (bAhead && !aAhead) {
                    return 1;
                } else if (a.getRank() < b.getRank()) {
                    return -1;
                } else if (a.getRank() > b.getRank()) {
                    return 1;
                } else if (a.getDistance() < b.getDistance()) {
                    return -1;
                } else if (a.getDistance() > b.getDistance()) {
                    return 1;
                } else {
                    return RouteFinder.compare(aRank, bRank);
                }
            } else if (a.getDistance() < b.getDistance()) {
                return -1;
            } else if (a.getDistance() > b.getDistance()) {
                return 1;
            } else {
                return RouteFinder.compare(aRank, bRank);
            }
        }
    }
}
