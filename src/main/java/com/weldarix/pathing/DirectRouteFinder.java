/*
 * Narrower form of RouteFinder.findRoutes that keeps only candidates whose resolveHit result is 1:
 * living players and units within the range box, with no widgets. Each kept entry gets its squared
 * distance and weight in the same fields as in the base class, and the heap uses
 * DirectRouteComparator instead.
 */
package com.weldarix.pathing;

import com.weldarix.collections.BinaryHeap;
import com.weldarix.collections.Node;
import com.weldarix.collections.NodeList;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.game.unit.Player;
import com.weldarix.game.unit.Unit;

public final class DirectRouteFinder extends RouteFinder {

    public DirectRouteFinder(int width, int height) {
        super(width, height);
    }

    @Override
    public final BinaryHeap findRoutes(GameStateAccess state, Unit source) {
        BinaryHeap routes = new BinaryHeap(new DirectRouteComparator(this, source));

        NodeList playerList = state.getSecondaryList().list;
        for (Node current = playerList.first(); current != null; current = playerList.next(current)) {
            Player candidate = (Player) current.getValue();
            // Dead players are skipped, so width is always 1 here. The route is evaluated only
            // after the distance is stored.
            if (!candidate.isDead() && this.isNear(source, candidate)) {
                candidate.height = distanceSquared(source, candidate);
                candidate.width = 1;
                if (source.resolveHit(candidate, state) == 1) {
                    routes.add(candidate);
                }
            }
        }

        NodeList unitList = state.getPrimaryList().list;
        for (Node current = unitList.first(); current != null; current = unitList.next(current)) {
            Unit target = (Unit) current.getValue();
            // Here resolveHit runs before tileY and tileX are written, so a unit that fails keeps
            // its old values; the player loop writes first.
            if (this.isNear(source, target) && source.resolveHit(target, state) == 1) {
                target.tileY = distanceSquared(source, target);
                target.tileX = 0;
                routes.add(target);
            }
        }

        return routes;
    }
}
